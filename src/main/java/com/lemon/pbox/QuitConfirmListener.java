/*
 * Dialog button handler that plays sound 1 and then finishes MainUI, doing what
 * ExitConfirmListener2 does but holding MainUI directly.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class QuitConfirmListener implements android.content.DialogInterface.OnClickListener {

    final MainUI mainUI;

    QuitConfirmListener(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        mainUI.settings.playSound(1);
        mainUI.finish();
    }
}
