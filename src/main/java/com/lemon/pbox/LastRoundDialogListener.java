package com.lemon.pbox;

import android.content.DialogInterface;

/**
 * The last-round dialog's OK only plays the button sound; the level index was already advanced.
 */
class LastRoundDialogListener implements DialogInterface.OnClickListener {
	LastRoundDialogListener(PanelMoveRunnable runnable) {
		this.runnable = runnable;
	}

	final PanelMoveRunnable runnable;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		runnable.panel.mainUI.settings.playSound(1);
	}
}
