/*
 * Receives callbacks from a dynamic proxy and turns them, by method name, into messages for
 * AdManager's stateHandler. The first received ad posts code 3, and a failure with a negative
 * error code posts code 7 to start an immediate retry. Screen present and dismiss events are only
 * logged.
 */
package app.ads;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnwoListenerHandler
    implements InvocationHandler
{

    public AnwoListenerHandler()
    {
    }

    public Object invoke(Object proxy, Method method, Object[] args)
        throws IllegalAccessException, InvocationTargetException
    {
        if(method.getName().equals("onReceiveAd"))
        {
            Logger.log("AnwoCallBackHandler", "onReceiveAd");
            // The counter lives on the AdManager singleton, so it persists across calls. Only the
            // call that brings it to exactly 1 posts code 3; later receipts just increment it.
            AdManager.getInstance().anwoTries++;
            if(AdManager.getInstance().anwoTries == 1)
            {
                Log.w("Adwo", "\u5B89\u6C83\u5E7F\u544A\u7B2C\u4E00\u6B21\u88AB\u6E32\u67D3\u51FA\u6765 ");
                // obtainMessage targets stateHandler, and the message is kept in the shared
                // AdManager.message field, which each callback overwrites before sending.
                AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
                AdManager.getInstance().message.arg1 = 3;
                AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
            }
        }
        if(method.getName().equals("onFailedToReceiveAd"))
        {
            Logger.log("AnwoCallBackHandler", "onFailedToReceiveAd");
            // the second callback argument is the error object; read its code reflectively
            int errorCode = ((Integer)AdManager.getInstance().anwoGetErrorCodeMethod.invoke(args[1])).intValue();
            // Only negative codes start a retry: a code of -1 posts 7, while 0 or a positive code
            // falls through and posts nothing.
            if(errorCode < 0)
            {
                Logger.log("AnwoCallBackHandler", "No ad available.-31");
                AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
                AdManager.getInstance().message.arg1 = 7;
                AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
            }
        }
        if(method.getName().equals("onPresentScreen"))
        {
            Logger.log("AnwoCallBackHandler", "onPresentScreen");
        }
        if(method.getName().equals("onDismissScreen"))
        {
            Logger.log("AnwoCallBackHandler", "onDismissScreen");
        }
        // Returns null for every method, which fits void callback methods.
        return null;
    }
}
