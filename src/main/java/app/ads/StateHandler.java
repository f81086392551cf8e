/*
 * Drives the ad state machine on its Handler's looper, switching on message.arg1 sent by the
 * network callback handlers. Codes 1 to 4 mark a network's first render: that view becomes
 * current, InitRunnable is scheduled to place the close button, and the host is told the ad is
 * shown. Codes 5 to 8 are failures that restart the rotation now, and codes 9 and 10 forward
 * clicks and closes.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;

class StateHandler extends Handler
{

    final AdManager manager;

    StateHandler(AdManager manager)
    {
        // super() binds this handler to the looper of the thread that constructs it, so that
        // thread must have a looper.
        super();
        this.manager = manager;
    }

    public void handleMessage(Message message)
    {
        Logger.log("uihandler", "\u6536\u5230\u6D88\u606F\u901A\u77E5" + message.arg1);
        try
        {
            switch(message.arg1)
            {
            // The Baidu case only sets the type and schedules initTask; unlike codes 2 to 4, it
            // does not swap views.
            case 1:
                manager.setAdType(AdType.baidu);
                // initTask runs 1500 ms later through manager.handler, after the type is set, so
                // InitRunnable anchors the button to this network's view.
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 2:
                // Both containers are cleared before the GDT view is added, so only one network's
                // view remains.
                manager.adContainer.removeAllViews();
                manager.mainContainer.removeAllViews();
                manager.mainContainer.addView(manager.getGdtView());
                manager.setAdType(AdType.gdt);
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 3:
                manager.adContainer.removeAllViews();
                manager.mainContainer.removeAllViews();
                manager.mainContainer.addView(manager.getAnwoView());
                manager.setAdType(AdType.anwo);
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 4:
                manager.adContainer.removeAllViews();
                manager.mainContainer.removeAllViews();
                manager.mainContainer.addView(manager.getInmobiView());
                manager.setAdType(AdType.inmobi);
                manager.handler.postDelayed(AdManager.initTask, 1500L);
                manager.listener.onAdShown();
                break;

            case 5:
                // removeCallbacks drops the already scheduled run, so posting now leaves one
                // retryTask queued, not two. The next network is then picked at once instead of
                // after adInterval.
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 6:
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 7:
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 8:
                AdManager.mainHandler.removeCallbacks(AdManager.retryTask);
                AdManager.mainHandler.post(AdManager.retryTask);
                break;

            case 9:
                manager.listener.onAdClicked();
                break;

            case 10:
                manager.listener.onAdClosed();
                break;
            }
        }
        catch(Exception exception)
        {
            // Exceptions are printed and logged, and the handler goes on to process later
            // messages.
            exception.printStackTrace();
            Logger.log("uihandler", "\u5F02\u5E38\uFF1A" + exception.getMessage());
        }
    }
}
