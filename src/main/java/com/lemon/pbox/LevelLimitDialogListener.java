/*
 * OK-button handler of the dialog NextLevelClickListener shows when advancing is refused; it only
 * plays sound 1 and leaves the level index unchanged.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class LevelLimitDialogListener implements android.content.DialogInterface.OnClickListener {

    final NextLevelClickListener listener;

    LevelLimitDialogListener(NextLevelClickListener nextlevelclicklistener) {
        listener = nextlevelclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        listener.mainUI.settings.playSound(1);
    }
}
