/*
 * Dialog button handler that calls shareHelper.share(1) on MainUI; unlike the sibling dialog
 * listeners, it plays no sound.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class ShareDialogListener implements android.content.DialogInterface.OnClickListener {

    final MainUI mainUI;

    ShareDialogListener(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        mainUI.shareHelper.share(1);
    }
}
