/*
 * Three callbacks for the host app, called by StateHandler and CloseClickListener.
 */
package app.ads;

public interface AdListener {
	public void onAdShown();
	public void onAdClosed();
	public void onAdClicked();
}
