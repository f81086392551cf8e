// Stand-in for the InMobi ad SDK (an ad service, not rebuilt): a placeholder banner that, asked to
// load, reports the load succeeded.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import standin.Banner;

public class InMobiBanner extends RelativeLayout {
	final long placementId;
	BannerAdListener listener;
	int refreshInterval;

	public InMobiBanner(Context context, long placementId) {
		super(context);
		this.placementId = placementId;
		addView(Banner.placeholder(context, "InMobi", 0xFF6A1B9A));
	}

	public void setListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public void load() {
		post(() -> {
			if (listener != null) {
				listener.onAdLoadSucceeded(this);
			}
		});
	}

	public interface BannerAdListener {
		void onAdLoadSucceeded(InMobiBanner ad);
	}
}
