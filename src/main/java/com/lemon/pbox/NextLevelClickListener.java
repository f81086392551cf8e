/*
 * Advances to the next level unless MainUI's getUnpassedCount reports 10 or more for the current
 * index; in that case a tip dialog appears and the index stays. Otherwise the index rises by one,
 * up to 229, and loadLevel runs, so at 229 the same level reloads.
 */
package com.lemon.pbox;

import android.view.View;

class NextLevelClickListener implements android.view.View.OnClickListener {

    final MainUI mainUI;

    NextLevelClickListener(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void onClick(View view) {
        mainUI.settings.playSound(1);
        int index = mainUI.GetIndex();
        if (mainUI.getUnpassedCount(index) >= 10) {
            (new android.app.AlertDialog.Builder(mainUI))
                    .setTitle(R.string.use_tiptitle)
                    .setMessage(R.string.use_has10nopass)
                    .setPositiveButton(R.string.app_ok,
                            new LevelLimitDialogListener(this))
                    .show();
        } else {
            if (index < 229) {
                index++;
                mainUI.SetIndex(index);
                mainUI.gameView.invalidate();
            }
            mainUI.loadLevel();
        }
    }
}
