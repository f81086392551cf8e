package app.ads;

import android.os.Handler;
import android.os.Message;

/**
 * Turns arg1 codes from the network callbacks into UI work. 1 to 4 mean a network rendered its
 * first ad. 5 to 8 mean that network failed. 9 is a click and 10 is a close. The no-arg Handler
 * binds to the looper of the thread that builds it.
 */
class StateHandler extends Handler
{

    final AdManager manager;

    StateHandler(AdManager manager1)
    {
        super();
        manager = manager1;
    }

    public void handleMessage(Message message)
    {
        Logger.log("uihandler", (new StringBuilder("\u6536\u5230\u6D88\u606F\u901A\u77E5")).append(message.arg1).toString());
        try
        {
            switch(message.arg1)
            {
            case 1: // '\001'
                manager.setAdType(AdType.baidu);
                // Delayed by 1500 ms so the ad view is laid out before InitRunnable anchors the
                // close button to it.
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 2: // '\002'
                // Clear both containers before adding the new view, so only one network's view is
                // shown at a time.
                manager.adContainer.removeAllViews();
                manager.mainContainer.removeAllViews();
                manager.mainContainer.addView(manager.getGdtView());
                manager.setAdType(AdType.gdt);
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 3: // '\003'
                manager.adContainer.removeAllViews();
                manager.mainContainer.removeAllViews();
                manager.mainContainer.addView(manager.getAnwoView());
                manager.setAdType(AdType.anwo);
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 4: // '\004'
                manager.adContainer.removeAllViews();
                manager.mainContainer.removeAllViews();
                manager.mainContainer.addView(manager.getInmobiView());
                manager.setAdType(AdType.inmobi);
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 5: // '\005'
                AdManager.getInstance();
                // Cancel any pending retry before posting one, so a failure triggers exactly one
                // immediate retry instead of two overlapping chains.
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.getInstance();
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 6: // '\006'
                AdManager.getInstance();
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.getInstance();
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 7: // '\007'
                AdManager.getInstance();
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.getInstance();
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 8: // '\b'
                AdManager.getInstance();
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.getInstance();
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 9: // '\t'
                manager.listener.onAdClicked();
                break;

            case 10: // '\n'
                manager.listener.onAdClosed();
                break;
            }
        }
        catch(Exception exception)
        {
            // Any exception here, including a null listener, is logged and dropped, so later
            // messages are still handled.
            exception.printStackTrace();
            Logger.log("uihandler", (new StringBuilder("\u5F02\u5E38\uFF1A")).append(exception.getMessage()).toString());
        }
    }
}
