/*
 * Handles the OK button of the dialog PanelView shows when PutDown returns 2; it only plays sound
 * 1.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class BlockListener implements
		android.content.DialogInterface.OnClickListener {
	PanelView panel;
	BlockListener(PanelView panel) {
		this.panel = panel;
	}
	public void onClick(DialogInterface dialog, int which) {
		panel.mainUI.settings.playSound(1);
	}
}
