/*
 * Turns proxied Baidu callback methods, by name, into stateHandler message codes. The first
 * onAdShow posts 1, each onAdFailed posts 5 to force a retry, and each onAdClick posts 9.
 * onAdSwitch and onAdReady are only logged.
 */
package app.ads;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BaiduListenerHandler
    implements InvocationHandler
{

    public BaiduListenerHandler()
    {
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
        if(method.getName().equals("onAdSwitch"))
        {
            Logger.log("BaiduCallBackHandler", "onAdSwitch");
        }
        if(method.getName().equals("onAdShow"))
        {
            Logger.log("BaiduCallBackHandler", "onAdShow");
            AdManager.getInstance().baiduTries++;
            // Unlike failures and clicks, the shown event is reported once: only the call that
            // raises baiduTries to 1 posts code 1.
            if(AdManager.getInstance().baiduTries == 1)
            {
                Logger.log("baidu", "\u767E\u5EA6\u5E7F\u544A\u7B2C\u4E00\u6B21\u88AB\u6E32\u67D3\u51FA\u6765 ");
                AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
                AdManager.getInstance().message.arg1 = 1;
                AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
            }
        }
        if(method.getName().equals("onAdReady"))
        {
            Logger.log("BaiduCallBackHandler", "onAdReady");
        }
        if(method.getName().equals("onAdFailed"))
        {
            Logger.log("BaiduCallBackHandler", "onAdFailed");
            // Sent on every failure with no counter, so each repeated failure makes StateHandler
            // restart retryTask at once.
            AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
            AdManager.getInstance().message.arg1 = 5;
            AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
        }
        if(method.getName().equals("onAdClick"))
        {
            Logger.log("BaiduCallBackHandler", "onAdClick");
            AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
            AdManager.getInstance().message.arg1 = 9;
            AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
        }
        // Returning null suits the void callbacks this handler serves.
        return null;
    }
}
