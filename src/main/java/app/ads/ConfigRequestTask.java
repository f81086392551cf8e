package app.ads;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the ad configuration in the background, then saves it and starts the retry rotation on
 * the main thread.
 */
class ConfigRequestTask extends AsyncTask
{

    final AdManager manager;

    ConfigRequestTask(AdManager manager1)
    {
        super();
        manager = manager1;
    }

    /**
     * Returns null on success and "error" on any failure. The parsed result goes into
     * manager.adItems rather than into the return value.
     */
    protected String fetchConfig(String... astring)
    {
        String s;
        try
        {
            s = null;
            // The URL is updateUrl followed by the package name, "/", and pendingText.
            HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL((new StringBuilder(String.valueOf(manager.updateUrl))).append(manager.loadPackageName(manager.context)).append("/").append(AdManager.pendingText).toString())).openConnection();
            httpurlconnection.setDoInput(true);
            httpurlconnection.setDoOutput(false);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.connect();
            manager.adItems = manager.parseConfig(httpurlconnection.getInputStream());
        }
        catch(Exception exception)
        {
            Logger.log("checkAD", (new StringBuilder("\u5F02\u5E38\uFF1A")).append(exception.getMessage()).toString());
            return "error";
        }
        return s;
    }

    protected void onConfigFetched(String s)
    {
        // After a failed fetch, the app only continues if the "configsave" flag in the
        // package-named preferences is true. Otherwise no retry chain is started.
        if("error".equals(s))
        {
            Logger.log("checkAD", "\u8BFB\u53D6\u914D\u7F6E\u6570\u636E\u53D1\u751F\u5F02\u5E38");
            String s1 = manager.context.getPackageName().toString();
            if(manager.context.getSharedPreferences(s1, 0).getBoolean("configsave", false))
            {
                manager.saveConfig(manager.adItems);
                // initAds runs only once per manager. Later successful fetches just save and
                // reschedule.
                if(!manager.initialized)
                    manager.initAds();
                // The first rotation runs 1 s later. RetryRunnable then uses adInterval.
                AdManager.mainHandler.postDelayed(AdManager.retryTask, 1000L);
            }
        } else
        {
            manager.saveConfig(manager.adItems);
            if(!manager.initialized)
                manager.initAds();
            AdManager.mainHandler.postDelayed(AdManager.retryTask, 1000L);
        }
    }

    protected Object doInBackground(Object... aobj)
    {
        return fetchConfig((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onConfigFetched((String)obj);
    }
}
