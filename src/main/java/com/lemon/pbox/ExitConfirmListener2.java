/*
 * Positive-button handler of the exit dialog: plays sound 1, then finishes MainUI through the
 * outer ExitClickListener's reference, requesting the sound before finish.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class ExitConfirmListener2 implements android.content.DialogInterface.OnClickListener {

    final ExitClickListener listener;

    ExitConfirmListener2(ExitClickListener exitclicklistener) {
        listener = exitclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        listener.mainUI.settings.playSound(1);
        listener.mainUI.finish();
    }
}
