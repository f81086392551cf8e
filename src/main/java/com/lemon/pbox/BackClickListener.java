/*
 * On a view click, plays sound 1, calls MainUI.ToBack, then invalidates gameView so the board is
 * redrawn after that call's changes.
 */
package com.lemon.pbox;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

    final MainUI mainUI;

    BackClickListener(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void onClick(View view) {
        mainUI.settings.playSound(1);
        mainUI.ToBack();
        mainUI.gameView.invalidate();
    }
}
