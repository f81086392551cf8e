/*
 * Turns proxied GDT callback methods, by name, into stateHandler message codes. onNoAD posts 6
 * each time and the first onADReceiv posts 2. onADClicked posts 9, and onADClosed posts 10, which
 * ends in the host listener's onAdClosed.
 */
package app.ads;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GdtListenerHandler
    implements InvocationHandler
{

    public GdtListenerHandler()
    {
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
        if(method.getName().equals("onNoAD"))
        {
            Logger.log("GdtCallBackHandler", "onNoAD");
            // Every no-ad callback posts, so StateHandler cancels the pending retryTask and runs
            // it right away to pick another network.
            AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
            AdManager.getInstance().message.arg1 = 6;
            AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
        }
        if(method.getName().equals("onADReceiv"))
        {
            Logger.log("GdtCallBackHandler", "onADReceiv");
            AdManager.getInstance().gdtTries++;
            // gdtTries persists on the singleton. Only the receipt that makes it 1 posts code 2,
            // which moves the GDT view into mainContainer; later receipts post nothing.
            if(AdManager.getInstance().gdtTries == 1)
            {
                Logger.log("gdt", "\u5E7F\u70B9\u901A\u5E7F\u544A\u7B2C\u4E00\u6B21\u88AB\u6E32\u67D3\u51FA\u6765 ");
                AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
                AdManager.getInstance().message.arg1 = 2;
                AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
            }
        }
        if(method.getName().equals("onADClicked"))
        {
            Logger.log("GdtCallBackHandler", "onADClicked");
            AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
            AdManager.getInstance().message.arg1 = 9;
            AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
        }
        if(method.getName().equals("onADClosed"))
        {
            Logger.log("GdtCallBackHandler", "onADClosed");
            AdManager.getInstance().message = AdManager.getInstance().stateHandler.obtainMessage();
            AdManager.getInstance().message.arg1 = 10;
            AdManager.getInstance().stateHandler.sendMessage(AdManager.getInstance().message);
        }
        // Returns null for all methods, matching void callbacks.
        return null;
    }
}
