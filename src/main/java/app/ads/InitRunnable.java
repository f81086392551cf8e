/*
 * Runs after a network's first render and pins the shared close button to the top-right corner of
 * that network's view in mainContainer. It reads the current type from AdManager, gives that view
 * a fixed id and anchors the shared closeParams to it.
 */
package app.ads;

import android.widget.RelativeLayout;

class InitRunnable implements Runnable
{

    InitRunnable()
    {
    }

    public void run()
    {
        try
        {
            // Removing the button first keeps addView from failing because the button already has
            // a parent. If the type is none, the button stays removed.
            AdManager.getInstance().mainContainer.removeView(AdManager.getInstance().closeButton);
            // place the close button at the top-right corner of the current ad view
            if(AdManager.getInstance().getAdType() == AdType.baidu)
            {
                // Each network has its own id, 1001 to 1004, so the layout rules point at the view
                // just shown. For gdt the view gets 1002, and the button aligns to that view's
                // right and top edges.
                AdManager.getInstance().getBaiduView().setId(1001);
                // closeParams is reused across runs, and addRule on the same verb overwrites the
                // earlier anchor. Switching from baidu to anwo therefore moves the anchor from
                // 1001 to 1003.
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1001);
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_TOP, 1001);
                AdManager.getInstance().mainContainer.addView(AdManager.getInstance().closeButton, AdManager.getInstance().closeParams);
            }
            if(AdManager.getInstance().getAdType() == AdType.gdt)
            {
                AdManager.getInstance().getGdtView().setId(1002);
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1002);
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_TOP, 1002);
                AdManager.getInstance().mainContainer.addView(AdManager.getInstance().closeButton, AdManager.getInstance().closeParams);
            }
            if(AdManager.getInstance().getAdType() == AdType.anwo)
            {
                AdManager.getInstance().getAnwoView().setId(1003);
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1003);
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_TOP, 1003);
                AdManager.getInstance().mainContainer.addView(AdManager.getInstance().closeButton, AdManager.getInstance().closeParams);
            }
            if(AdManager.getInstance().getAdType() == AdType.inmobi)
            {
                AdManager.getInstance().getInmobiView().setId(1004);
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1004);
                AdManager.getInstance().closeParams.addRule(RelativeLayout.ALIGN_TOP, 1004);
                AdManager.getInstance().mainContainer.addView(AdManager.getInstance().closeButton, AdManager.getInstance().closeParams);
            }
        }
        catch(Exception exception)
        {
            // Any failure, such as a null view for the current type, is caught and logged, and the
            // button stays off screen.
            Logger.log("runadd", "\u5F02\u5E38\uFF1A" + exception.getMessage());
        }
    }
}
