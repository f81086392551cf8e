package com.lemon.pbox;

import app.ads.AdListener;

class GameCallbackListener
        implements
        AdListener
{

    final MainUI mainUI;

    GameCallbackListener(MainUI mainui)
    {
        mainUI = mainui;
    }

    @Override
    public void onLoaded()
    {
        // Handling of a loaded ad is delegated to the main UI.
        mainUI.handleAdLoaded();
    }

    @Override
    public void onDismissed()
    {
        // Only a flag is set here. The UI reacts to it elsewhere.
        mainUI.adDismissed = true;
    }

    @Override
    public void onFailed()
    {
        // Failures are only counted, and nothing is retried here.
        mainUI.adFailCount++;
    }
}
