package com.lemon.pbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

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
        String s = intent.getAction();
        if("android.net.wifi.WIFI_STATE_CHANGED".equals(s))
        {
            switch(intent.getIntExtra("wifi_state", 0))
            {
            default:
                break;
            }
        }
        if("android.net.conn.CONNECTIVITY_CHANGE".equals(s))
        {
            // The return value is ignored, so this call has no effect on the logic below.
            context.getSystemService("connectivity");
            NetworkInfo networkinfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
            
            // This dereferences the extra without a null check, so a connectivity broadcast
            // without networkInfo would throw here.
            if(android.net.NetworkInfo.State.CONNECTED == networkinfo.getState())
            {
              Logger.log("pzf", (new StringBuilder()).append("\u6709\u7F51\u7EDC\u8FDE\u63A5").append(MainUI.connectCount).toString());
              // connectCount is static and shared. It counts connected events since the last
              // disconnect.
              MainUI.connectCount++;
              // An ad load starts only on the first connected event after a reset and only when an
              // ad container exists. Any pending retry is cancelled first so two loads do not
              // overlap.
              if(MainUI.connectCount == 1 && mainUI.adContainer != null)
              {
                AdManager.getInstance().mainHandler.removeCallbacks(AdManager.getInstance().retryTask);
                AdManager.getInstance().scheduleRequest();
              }
            } else
            {
              Logger.log("pzf", "\u65E0\u7F51\u7EDC\u8FDE\u63A5");
              // Losing the connection resets the count, so the next connection triggers a fresh
              // load, and any pending retry is dropped.
              MainUI.connectCount = 0;
              AdManager.getInstance().mainHandler.removeCallbacks(AdManager.getInstance().retryTask);
            }
        }
    }
}
