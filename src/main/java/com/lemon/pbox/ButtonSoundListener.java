/*
 * Plays sound 1 from the panel's settings when a dialog button that uses this listener is clicked.
 */
package com.lemon.pbox;

import android.content.DialogInterface;

class ButtonSoundListener implements DialogInterface.OnClickListener {
	ButtonSoundListener(PanelView panelView) {
		this.panel = panelView;
	}

	final PanelView panel;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		panel.mainUI.settings.playSound(1);
	}
}
