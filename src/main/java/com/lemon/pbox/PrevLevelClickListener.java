/*
 * Steps back one level and reloads it; at index 0 the index stays put, but loadLevel still runs
 * and reloads level 0.
 */
package com.lemon.pbox;

import android.view.View;

class PrevLevelClickListener implements android.view.View.OnClickListener {

    final MainUI mainUI;

    PrevLevelClickListener(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void onClick(View view) {
        mainUI.settings.playSound(1);
        int index = mainUI.GetIndex();
        if (index > 0) {
            index--;
            mainUI.SetIndex(index);
            mainUI.gameView.invalidate();
        }
        mainUI.loadLevel();
    }
}
