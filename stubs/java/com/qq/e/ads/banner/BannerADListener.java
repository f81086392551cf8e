// Stand-in for the GDT ad SDK (an ad service, not rebuilt): the banner's listener.
package com.qq.e.ads.banner;

public interface BannerADListener {
	void onNoAD(int errorCode);

	void onADReceiv();
}
