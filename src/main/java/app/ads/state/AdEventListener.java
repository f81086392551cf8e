package app.ads.state;

/**
 * Which listener handles a slot's events.
 */
public enum AdEventListener {
	/**
	 * Declaration order fixes ordinal(): DEFAULT is 0 and CUSTOM is 1.
	 */
	DEFAULT,
	CUSTOM
}
