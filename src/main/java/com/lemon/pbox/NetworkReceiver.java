/*
 * Reacts to connectivity broadcasts to restart ad loading. A connected state is counted in the
 * static MainUI.connectCount, and only the first connection after a reset, with an ad container
 * present, cancels any queued retryTask and schedules a fresh ad request. Any other state resets
 * the count and cancels the queued retry.
 */
package com.lemon.pbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import app.ads.AdManager;
import app.ads.Logger;

public class NetworkReceiver extends BroadcastReceiver
{

    final MainUI mainUI;

    public NetworkReceiver(MainUI mainui)
    {
        mainUI = mainui;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action))
        {
            // Every Wi-Fi state falls to the default case and changes nothing.
            switch(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0))
            {
            default:
                break;
            }
        }
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
        {
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            
            if(NetworkInfo.State.CONNECTED == networkInfo.getState())
            {
              Logger.log("pzf", "\u6709\u7F51\u7EDC\u8FDE\u63A5" + MainUI.connectCount);
              MainUI.connectCount++;
              // A count of 1 marks the first connected broadcast since the count was last set to
              // 0; later ones only log and increment.
              if(MainUI.connectCount == 1 && mainUI.adContainer != null)
              {
                AdManager.getInstance().mainHandler.removeCallbacks(AdManager.getInstance().retryTask);
                AdManager.getInstance().scheduleRequest();
              }
            } else
            {
              Logger.log("pzf", "\u65E0\u7F51\u7EDC\u8FDE\u63A5");
              MainUI.connectCount = 0;
              AdManager.getInstance().mainHandler.removeCallbacks(AdManager.getInstance().retryTask);
            }
        }
    }
}
