package com.lemon.pbox;

import android.content.DialogInterface;

/**
 * The last-round dialog's OK only plays the button sound; the last level stays on the board.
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
