// Stand-in for the InMobi ad SDK (an ad service, not rebuilt): it starts only with an account id.
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

public class InMobiSdk {
	static String accountId;

	public static void init(Context context, String id) {
		if (TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException("no account id");
		}
		accountId = id;
	}
}
