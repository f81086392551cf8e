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
    public void onAdShown()
    {
        // Handling of a loaded ad is delegated to the main UI.
        mainUI.handleAdLoaded();
    }

    @Override
    public void onAdClosed()
    {
        // The flag keeps the banner hidden; handleAdLoaded applies it at once.
        mainUI.adDismissed = true;
        mainUI.handleAdLoaded();
    }

    @Override
    public void onAdClicked()
    {
        // Clicks are only counted, and nothing else happens here.
        mainUI.adFailCount++;
    }
}
