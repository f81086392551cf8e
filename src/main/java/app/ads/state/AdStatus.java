package app.ads.state;

/**
 * The status of one ad slot; DEFAULT is the status a controller starts with.
 */
public final class AdStatus {
	/**
	 * This is one shared instance. The class defines no equals, so only == identifies it.
	 */
	public static final AdStatus DEFAULT = new AdStatus();
}
