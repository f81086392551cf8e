// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a placeholder banner that, once
// attached to a window, reports itself shown, or failed when it has no place id.
package com.baidu.mobads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import standin.Banner;

public class AdView extends RelativeLayout {
	static String appSid;
	final String placeId;
	AdViewListener listener;

	public AdView(Context context, String placeId) {
		super(context);
		this.placeId = placeId;
		addView(Banner.placeholder(context, "Baidu", 0xFF2962FF));
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(() -> {
			if (listener == null) {
				return;
			}
			if (TextUtils.isEmpty(placeId)) {
				listener.onAdFailed("no place id");
			} else {
				listener.onAdShow();
			}
		});
	}
}
