// Stand-in for the Adwo ad SDK (an ad service, not rebuilt): a placeholder banner that, once
// attached to a window, reports an ad received, or none available when it has no publisher id.
package com.sixth.adwoad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import standin.Banner;

public class AdwoAdView extends RelativeLayout {
	final String pid;
	AdListener listener;

	public AdwoAdView(Context context, String pid, boolean testMode, int refreshSeconds) {
		super(context);
		this.pid = pid;
		addView(Banner.placeholder(context, "Adwo", 0xFFEF6C00));
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(() -> {
			if (listener == null) {
				return;
			}
			if (TextUtils.isEmpty(pid)) {
				listener.onFailedToReceiveAd(this, new ErrorCode(-31));
			} else {
				listener.onReceiveAd(this);
			}
		});
	}
}
