/*
 * Turns proxied InMobi callback methods, by name, into stateHandler codes. The first
 * onAdLoadSucceeded posts 4, each onAdLoadFailed posts 8 to force a retry, and onAdInteraction
 * posts 9, handled as a click.
 */
package app.ads;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InmobiListenerHandler
    implements InvocationHandler
{

    public InmobiListenerHandler()
    {
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
        if(method.getName().equals("onAdLoadSucceeded"))
        {
            Logger.log("InmobiCallBackHandler", "onAdLoadSucceeded");
            AdManager.getInstance().inmobiTries++;
            // Only the success that raises inmobiTries to 1 posts code 4, so the view swap happens
            // once.
            if(AdManager.getInstance().inmobiTries == 1)
            {
                Log.w("Inmobi", "inmobi\u5E7F\u544A\u7B2C\u4E00\u6B21\u88AB\u6E32\u67D3\u51FA\u6765 ");
                AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
                AdManager.getInstance().message.arg1 = 4;
                AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
            }
        }
        if(method.getName().equals("onAdLoadFailed"))
        {
            // Not counted: each failure makes StateHandler cancel retryTask and run it again
            // immediately.
            AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
            AdManager.getInstance().message.arg1 = 8;
            AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
        }
        if(method.getName().equals("onAdInteraction"))
        {
            Logger.log("InmobiCallBackHandler", "onAdLoadFailed");
            AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
            AdManager.getInstance().message.arg1 = 9;
            AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
        }
        // Returning null fits the void callbacks.
        return null;
    }
}
