/*
 * Holds an ad status, an event listener and a mode. Construction and reset set all three to
 * DEFAULT, and the setters replace the listener and the mode.
 */
package app.ads.state;

public final class AdController {
	/**
	 * Written only by reset, so it stays DEFAULT.
	 */
	private AdStatus status;
	private AdEventListener listener;
	private AdMode mode;
	public AdController() {
		reset();
	}
	public void reset() {
		status = AdStatus.DEFAULT;
		listener = AdEventListener.DEFAULT;
		mode = AdMode.DEFAULT;
	}
	public void setListener(AdEventListener handler) {
		this.listener = handler;
	}
	public void setMode(AdMode mode) {
		this.mode = mode;
	}
}
