// Stand-in for the GDT ad SDK (an ad service, not rebuilt): a placeholder banner that, asked to
// load, reports an ad received, or none when it has no position id.
package com.qq.e.ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import standin.Banner;

public class BannerView extends FrameLayout {
	final String posId;
	BannerADListener listener;

	public BannerView(Context context, ADSize size, String appId, String posId) {
		super(context);
		this.posId = posId;
		addView(Banner.placeholder(context, "GDT", 0xFF2E7D32));
	}

	public void setADListener(BannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		post(() -> {
			if (listener == null) {
				return;
			}
			if (TextUtils.isEmpty(posId)) {
				listener.onNoAD(-1);
			} else {
				listener.onADReceiv();
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
