/*
 * Requests a banner ad for the current ration. handle() gets the config interface, activity and
 * config center through weak references and stops without reporting if any of them is gone. It
 * rejects any ad type other than 2, starts the timer, turns the size code into a pixel width and
 * height, and passes the ration key, a callback and that size to ad.a. sendResult stops the timer
 * and reports to the core listener, and requestTimeOut sends a timer expiry down the same failure
 * path.
 */
package com.lemon.subutil.adp.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lemon.subutil.adp.SubutilAdapter;
import com.lemon.subutil.controller.adsmogoconfigsource.SubutilConfigCenter;
import com.lemon.subutil.itl.SubutilConfigInterface;
import com.lemon.subutil.model.obj.Ration;
import com.lemon.subutil.util.L;
import com.lemon.subutil.util.SubutilScreenCalc;
import com.mediav.ads.sdk.a.ad;
import com.mediav.ads.sdk.a.z;

import java.lang.ref.WeakReference;

public class MediaVAdapter extends SubutilAdapter {

	/**
	 * Released and cleared by clearCache, and passed as the view to requestAdFail when the request
	 * times out.
	 */
	z bannerAd;
	/**
	 * 父窗口的参数
	 */
	private RelativeLayout.LayoutParams adViewLayoutParams;

	private Activity activity;
	private SubutilConfigCenter configCenter;
	private SubutilConfigInterface adsMogoConfigInterface;

	public MediaVAdapter(SubutilConfigInterface adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "MediaV handle");
		adsMogoConfigInterface = (SubutilConfigInterface) adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> wf = adsMogoConfigInterface.getActivityReference();
			if (wf != null) {
				activity = wf.get();
				if(activity != null) {
					configCenter = adsMogoConfigInterface.getSubutilConfigCenter();
					if (configCenter != null) {
						try {
							// 2 = banner
							if (configCenter.getAdType() == 2) {
								// Started before the request is made; every sendResult call stops
								// it through shoutdownTimer.
								startTimer();
								int width = 0;
								int height = 0;
								double density = SubutilScreenCalc.getDensity(activity);
								// Codes 0, 1 and 2 give fixed sizes of 320x50, 468x60 and 729x90,
								// each scaled by density; any other code except 3 leaves width and
								// height at 0.
								if(configCenter.getAdSize() == 0) {
									width = SubutilScreenCalc.convertToScreenPixels(320,
											density);
									height = SubutilScreenCalc.convertToScreenPixels(50,
											density);
									adViewLayoutParams = new RelativeLayout.LayoutParams(width,
											height);
								}
								else if(configCenter.getAdSize() == 1) {
									width = SubutilScreenCalc.convertToScreenPixels(468,
											density);
									height = SubutilScreenCalc.convertToScreenPixels(60,
											density);
								}
								else if(configCenter.getAdSize() == 2) {
									width = SubutilScreenCalc.convertToScreenPixels(729,
											density);
									height = SubutilScreenCalc.convertToScreenPixels(90,
											density);
								}
								else if(configCenter.getAdSize() == 3) {
									// screen-wide banner: shorter screen side, height at 0.15625 of width
									int[] wAndH = SubutilScreenCalc.getWidthAndHeight(activity);
									if(wAndH.length == 2) {
										// Example: a 1280x720 screen gives width 720 and height
										// (int)(720*0.15625) = 112.
										if(wAndH[0] > wAndH[1]) {
											width = wAndH[1];
										}
										else {
											width = wAndH[0];
										}
										height = (int)(width*0.15625f);
									}
									else {
										L.e("AdsMOGO SDK", "wAndH is err");
										sendResult(false, null);
									}
								}
								L.i("AdsMOGO SDK", "width:"+width+",height:"+height+"," + configCenter.getAdSize());
								// These params are built from whichever size was chosen, replacing
								// any built above, and center the ad in its parent.
								adViewLayoutParams = new RelativeLayout.LayoutParams(width,
										height);
								adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
										RelativeLayout.TRUE);
								// The callback is built with this adapter; sendResult is
								// package-visible and final.
								ad.a(activity, getRation().key,
										new a(this), width,
										height);
							} else {
								L.e("AdsMOGO SDK", "nonsupport type");
								sendResult(false, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							sendResult(false, null);
						}
					}
				}
			}
		}
	}

	@Override
	public void finish() {
	}

	@Override
	public Ration click() {
		return getRation();
	}

	/**
	 * The timer is always stopped first. Nothing is reported if the activity is gone or finishing,
	 * or if the listener is already null. Clearing the listener at the end turns later calls, such
	 * as a timeout after a callback, into no-ops.
	 */
	final void sendResult(boolean isSucceed, ViewGroup viewGroup) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		if (!isSucceed) {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener = null;
			}
			adsMogoCoreListener.requestAdFail(viewGroup);
		}
		else {
			adsMogoCoreListener.requestAdSuccess(viewGroup, getRation().type);
		}
		adsMogoCoreListener = null;
	}

	@Override
	public void clearCache() {
		if (bannerAd != null) {
			// f() is called before the reference is dropped; the superclass then clears its own
			// state.
			bannerAd.f();
			bannerAd = null;
		}
		super.clearCache();
	}

	@Override
	public void requestTimeOut() {
		sendResult(false, bannerAd);
		L.e("AdsMOGO SDK", "MediaV time out");
	}

}
