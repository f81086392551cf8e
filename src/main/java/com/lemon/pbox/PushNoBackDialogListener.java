/*
 * Plays sound 1 from the panel's settings when OK is pressed on the push tip, shown for Move
 * result 0.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class PushNoBackDialogListener implements DialogInterface.OnClickListener {
	PushNoBackDialogListener(PanelMoveRunnable runnable) {
		this.runnable = runnable;
	}

	final PanelMoveRunnable runnable;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		runnable.panel.mainUI.settings.playSound(1);
	}
}
