/*
 * Plays sound 1 from the panel's settings when OK is pressed on the jump-wall tip, shown for Move
 * result 4.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class JumpWallDialogListener implements DialogInterface.OnClickListener {
	JumpWallDialogListener(PanelMoveRunnable runnable) {
		this.runnable = runnable;
	}

	final PanelMoveRunnable runnable;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		runnable.panel.mainUI.settings.playSound(1);
	}
}
