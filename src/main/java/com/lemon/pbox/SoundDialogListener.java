/*
 * Dialog button handler that plays sound 1 via MainUI.settings and performs no other work.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class SoundDialogListener implements android.content.DialogInterface.OnClickListener {

    final MainUI mainUI;

    SoundDialogListener(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        mainUI.settings.playSound(1);
    }
}
