// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): the banner's listener.
package com.baidu.mobads;

public interface AdViewListener {
	void onAdShow();

	void onAdFailed(String reason);
}
