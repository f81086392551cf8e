/*
 * Loads an interstitial ad and later shows it. handle() resolves the config interface, activity
 * and config center in the same way as the banner adapter and accepts only ad type 128. It then
 * starts the full-screen timer, creates the ad object with the ration key and a callback holding
 * this adapter, and calls h() on it. showInterstitialAd calls g() and reports that the ad was
 * shown, or reports a failed request if no ad object exists.
 */
package com.lemon.subutil.adp.sdk;

import android.app.Activity;

import com.lemon.subutil.adp.SubutilAdapter;
import com.lemon.subutil.controller.adsmogoconfigsource.SubutilConfigCenter;
import com.lemon.subutil.itl.SubutilConfigInterface;
import com.lemon.subutil.model.obj.Ration;
import com.lemon.subutil.util.L;
import com.mediav.ads.sdk.a.aa;
import com.mediav.ads.sdk.a.ad;

import java.lang.ref.WeakReference;

public class MediaVInterstitialAdapter extends SubutilAdapter {

	private aa interstitialAd;
	private Activity activity;
	private SubutilConfigCenter configCenter;
	private SubutilConfigInterface adsMogoConfigInterface;

	public MediaVInterstitialAdapter(SubutilConfigInterface adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "MediaV Interstitial handle");
		adsMogoConfigInterface = (SubutilConfigInterface) adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> wf = adsMogoConfigInterface.getActivityReference();
			if (wf != null) {
				activity = wf.get();
				if(activity != null) {
					configCenter = adsMogoConfigInterface.getSubutilConfigCenter();
					if (configCenter != null) {
						try {
							// 128 = full-screen / interstitial
							if(configCenter.getAdType() == 128) {
								// The timer is started before the ad object is created; on expiry,
								// requestTimeOut reports a failed request.
								startFullTimer();
								interstitialAd = ad.a(activity, getRation().key,
										new b(this));
								interstitialAd.h();
							}
							else {
								L.e("AdsMOGO SDK", "nonsupport type");
								sendInterstitialRequestResult(false);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							sendInterstitialRequestResult(false);
						}
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		// The guard only covers handle never creating the object; the reference stays assigned
		// after f().
		if (interstitialAd != null) {
			interstitialAd.f();
		}
		L.i("AdsMOGO SDK", "MediaV Interstitial finish");
	}

	@Override
	public Ration click() {
		// Unlike the banner adapter, which returns its ration, this returns null.
		return null;
	}

	@Override
	public void showInterstitialAd() {
		// The superclass step runs before g() and before success is reported.
		super.showInterstitialAd();
		if(interstitialAd != null) {
			interstitialAd.g();
			sendInterstitialShowSucceed();
			L.i("AdsMOGO SDK", "MediaV Interstitial show Success");
		}
		else {
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "MediaV Interstitial show interstitialAd is null");
		}
	}

	@Override
	public void requestTimeOut() {
		sendInterstitialRequestResult(false);
		L.e("AdsMOGO SDK", "MediaV Interstitial time out");
	}
}
