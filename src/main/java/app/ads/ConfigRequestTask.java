/*
 * Fetches the ad config over HTTP on an AsyncTask worker thread. When it completes, it saves the
 * config, initializes ads once and starts the retry loop. doInBackground returns "error" or null,
 * and onPostExecute passes that result to onConfigFetched.
 */
package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

class ConfigRequestTask extends AsyncTask
{

    final AdManager manager;

    ConfigRequestTask(AdManager manager)
    {
        super();
        this.manager = manager;
    }

    protected String fetchConfig(String... params)
    {
        try
        {
            // The URL is updateUrl, then the package name from loadPackageName, a slash and
            // AdManager.pendingText. parseConfig replaces manager.adItems only when the whole read
            // succeeds.
            HttpURLConnection connection = (HttpURLConnection)(new URL(manager.updateUrl + manager.loadPackageName(manager.context) + "/" + AdManager.pendingText)).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.connect();
            manager.adItems = manager.parseConfig(connection.getInputStream());
        }
        catch(Exception exception)
        {
            Logger.log("checkAD", "\u5F02\u5E38\uFF1A" + exception.getMessage());
            // Any exception, from building the URL, connecting or parsing, yields "error"; success
            // returns null.
            return "error";
        }
        return null;
    }

    protected void onConfigFetched(String result)
    {
        if("error".equals(result))
        {
            Logger.log("checkAD", "\u8BFB\u53D6\u914D\u7F6E\u6570\u636E\u53D1\u751F\u5F02\u5E38");
            String pkgName = manager.context.getPackageName();
            // On failure the flow goes on only when the boolean configsave in the package-named
            // preferences is true. If it is absent or false, nothing is saved and retryTask is not
            // scheduled, so no ads rotate.
            if(manager.context.getSharedPreferences(pkgName, Context.MODE_PRIVATE).getBoolean("configsave", false))
            {
                // Saves whatever adItems held before this fetch, since the failed fetch never
                // assigned a new value.
                manager.saveConfig(manager.adItems);
                // The initialized flag guards initAds, so a later fetch does not set ads up twice.
                if(!manager.initialized)
                    manager.initAds();
                AdManager.mainHandler.postDelayed(AdManager.retryTask, 1000L);
            }
        } else
        {
            manager.saveConfig(manager.adItems);
            if(!manager.initialized)
                manager.initAds();
            // retryTask first runs one second later; after that RetryRunnable reschedules itself.
            AdManager.mainHandler.postDelayed(AdManager.retryTask, 1000L);
        }
    }

    protected Object doInBackground(Object... params)
    {
        return fetchConfig((String[])params);
    }

    protected void onPostExecute(Object result)
    {
        onConfigFetched((String)result);
    }
}
