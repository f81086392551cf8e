/*
 * Creates an AdController on construction and switches its listener and mode to CUSTOM, leaving
 * its status at the DEFAULT that reset sets.
 */
package app.ads;

import app.ads.state.AdController;
import app.ads.state.AdEventListener;
import app.ads.state.AdMode;

public class AdControllerHolder {
	AdController controller = null;
	public AdControllerHolder() {
		controller = new AdController();
		controller.setListener(AdEventListener.CUSTOM);
		controller.setMode(AdMode.CUSTOM);
	}
}
