/*
 * Plays sound 1 and shows a confirmation AlertDialog: its positive button finishes MainUI through
 * ExitConfirmListener2, and its negative button only plays the sound through ExitCancelListener2.
 * Both get this listener so they can reach mainUI.
 */
package com.lemon.pbox;

import android.view.View;

class ExitClickListener implements android.view.View.OnClickListener {

    final MainUI mainUI;

    ExitClickListener(MainUI mainui) {
        mainUI = mainui;
    }

    @Override
    public void onClick(View view) {
        mainUI.settings.playSound(1);
        (new android.app.AlertDialog.Builder(mainUI))
                .setTitle(R.string.menu_exit)
                .setMessage(R.string.use_exitquestion)
                .setPositiveButton(R.string.menu_exit,
                        new ExitConfirmListener2(this))
                .setNegativeButton(R.string.app_canel,
                        new ExitCancelListener2(this)).show();
    }
}
