/*
 * Runs one rotation step. It asks AdManager.pickAdType for a network number, shows that network,
 * counts the attempt and reschedules itself on mainHandler after adInterval milliseconds.
 */
package app.ads;

class RetryRunnable implements Runnable
{

    RetryRunnable()
    {
    }

    public void run()
    {
        try
        {
            int type = AdManager.getInstance().pickAdType();
            Logger.log("runnable", "\u6839\u636E\u6982\u7387\u968F\u673A==" + type);
            Logger.log("runnable", "\u767E\u5EA6=" + AdManager.baiduFailCount + "\u6B21");
            Logger.log("runnable", "\u5E7F\u70B9\u901A=" + AdManager.gdtFailCount + "\u6B21");
            Logger.log("runnable", "\u5B89\u6C83=" + AdManager.anwoFailCount + "\u6B21");
            Logger.log("runnable", "inmobi=" + AdManager.inmobiFailCount + "\u6B21");
            // Each case passes its number to showAdOfType and bumps the matching static counter at
            // pick time, before any render callback arrives. Any other value shows nothing but
            // still reschedules.
            switch(type)
            {
            case 1:
                AdManager.getInstance().showAdOfType(1);
                AdManager.baiduFailCount++;
                break;

            case 2:
                AdManager.getInstance().showAdOfType(2);
                AdManager.gdtFailCount++;
                break;

            case 3:
                AdManager.getInstance().showAdOfType(3);
                AdManager.anwoFailCount++;
                break;

            case 4:
                AdManager.getInstance().showAdOfType(4);
                AdManager.inmobiFailCount++;
                break;
            }
            System.gc();
            // adInterval is a string of milliseconds, so "30000" reschedules in 30 s. If it does
            // not parse, the exception is caught and the loop stops until something posts
            // retryTask again.
            AdManager.mainHandler.postDelayed(AdManager.retryTask, Long.parseLong(AdManager.adInterval));
        }
        catch(Exception exception)
        {
            Logger.log("Runnable", "\u5F02\u5E38\uFF1A" + exception.getMessage());
        }
    }
}
