/*
 * Declares two ad modes, DEFAULT and CUSTOM, with no behaviour.
 */
package app.ads.state;

public enum AdMode {
	DEFAULT,
	CUSTOM
}
