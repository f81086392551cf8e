/*
 * Plays sound 1 on the next-round tip's OK; the next level was already loaded before the dialog
 * showed.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class NextRoundDialogListener implements DialogInterface.OnClickListener {
	NextRoundDialogListener(PanelMoveRunnable runnable) {
		this.runnable = runnable;
	}

	final PanelMoveRunnable runnable;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		runnable.panel.mainUI.settings.playSound(1);
	}
}
