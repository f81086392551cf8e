// Stand-in for the Adwo ad SDK (an ad service, not rebuilt): the banner's listener.
package com.sixth.adwoad;

import android.view.View;

public interface AdListener {
	void onReceiveAd(Object ad);

	void onFailedToReceiveAd(View adView, ErrorCode errorCode);
}
