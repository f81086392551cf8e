package app.ads;

/**
 * Picks a network, asks it to show an ad, then schedules itself again. This keeps the rotation
 * going until an exception stops it.
 */
class RetryRunnable implements Runnable
{

    RetryRunnable()
    {
    }

    public void run()
    {
        try
        {
            // Types 1 to 4 map to baidu, gdt, anwo and inmobi. Any other value shows nothing but
            // still reschedules.
            int type = AdManager.getInstance().pickAdType();
            Logger.log("runnable", (new StringBuilder("\u6839\u636E\u6982\u7387\u968F\u673A==")).append(type).toString());
            Logger.log("runnable", (new StringBuilder("\u767E\u5EA6=")).append(AdManager.baiduFailCount).append("\u6B21").toString());
            Logger.log("runnable", (new StringBuilder("\u5E7F\u70B9\u901A=")).append(AdManager.gdtFailCount).append("\u6B21").toString());
            Logger.log("runnable", (new StringBuilder("\u5B89\u6C83=")).append(AdManager.anwoFailCount).append("\u6B21").toString());
            Logger.log("runnable", (new StringBuilder("inmobi=")).append(AdManager.inmobiFailCount).append("\u6B21").toString());
            switch(type)
            {
            case 1: // '\001'
                AdManager.getInstance().showAdOfType(1);
                // The count goes up on every attempt, before the outcome is known. So it counts
                // tries rather than confirmed failures.
                AdManager.baiduFailCount++;
                break;

            case 2: // '\002'
                AdManager.getInstance().showAdOfType(2);
                AdManager.gdtFailCount++;
                break;

            case 3: // '\003'
                AdManager.getInstance().showAdOfType(3);
                AdManager.anwoFailCount++;
                break;

            case 4: // '\004'
                AdManager.getInstance().showAdOfType(4);
                AdManager.inmobiFailCount++;
                break;
            }
            System.gc();
            // adInterval is parsed on every run. A non-numeric value throws here, and the catch
            // then ends the chain because nothing is rescheduled.
            AdManager.mainHandler.postDelayed(AdManager.retryTask, Long.parseLong(AdManager.adInterval));
        }
        catch(Exception exception)
        {
            Logger.log("Runnable", (new StringBuilder("\u5F02\u5E38\uFF1A")).append(exception.getMessage()).toString());
        }
    }
}
