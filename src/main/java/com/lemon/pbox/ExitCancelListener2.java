/*
 * Negative-button handler of the dialog built by ExitClickListener: it only plays sound 1,
 * reaching MainUI through the outer listener, so the activity keeps running.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class ExitCancelListener2 implements android.content.DialogInterface.OnClickListener {

    final ExitClickListener listener;

    ExitCancelListener2(ExitClickListener exitclicklistener) {
        listener = exitclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        listener.mainUI.settings.playSound(1);
    }
}
