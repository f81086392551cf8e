/*
 * Interstitial adapter built on Adwo's InterstitialAd. handle() runs the base checks, starts the
 * full request timer and prepares an ad with the netset "appid". Load completion reports success;
 * a load failure, an exception or the timeout reports failure; dismissal reports a close.
 * showInterstitialAd displays the prepared ad and reports the show.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.sixth.adwoad.ErrorCode;
import com.sixth.adwoad.InterstitialAd;
import com.sixth.adwoad.InterstitialAdListener;
import com.taobao.newxp.network.SDKEntity$Ration;

import org.json.JSONObject;

public class AdwoInterstitialAdapter extends MMUInterstitalAdapter implements InterstitialAdListener { 

	private InterstitialAd ad;
	
	public AdwoInterstitialAdapter(MMUConfigInterface mMUConfigInterface,
			SDKEntity$Ration ration) {
		super(mMUConfigInterface, ration);
	}

	@Override
	public void handle() {
		// Catches the base class's NullPointerException for a missing config or activity and
		// returns without reporting a result.
		try {
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Activity activity = configCenter.getActivity();
		if (activity == null) {
			return;
		}
		try {
			startFullTimer();
			JSONObject jsonObject = new JSONObject(getRation().netset);
			String appId=jsonObject.getString("appid");
			ad = new InterstitialAd(activity, appId, false, this);
			// Ad form 0 here, where the splash adapter passes 1.
			ad.setDesireAdForm((byte) 0);
			ad.setDesireAdType((byte) 0);
			ad.prepareAd();
			MMLog.d("FullScreenActivity", "onCreate");
		} catch (Exception e) {
			sendInterstitialRequestResult(false, String.format("ad request fail msg is %s",
					e.getMessage()));
		}
	}
	
	public void sendAdapterCancel() {
		if (ad != null) {
			// Does nothing if handle never created the ad.
			ad.dismiss();
		}
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG,"AdWo finish");
	}
	
	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG,"AdWo Time out");
		sendInterstitialRequestResult(false, "ad request timeout");
	}
	
	@Override
	public SDKEntity$Ration click(){
		return getRation();
	}

	@Override
	public void onFailedToReceiveAd(ErrorCode errorCode) {
		MMLog.d(MMLog.ALIMM_TAG,"AdWo failure, code is " + ((errorCode != null) ? errorCode.getErrorString() : ""));
		sendInterstitialRequestResult(false, String.format("ad request fail msg is %s",
				((errorCode != null) ? errorCode.getErrorString() : "")));
	}

	@Override
	public void onLoadAdComplete() {
		MMLog.i(MMLog.ALIMM_TAG,"adwo onLoadAdComplete");
		// Success is reported on load completion; onReceiveAd only logs.
		sendInterstitialRequestSuccess();
	}

	@Override
	public void onAdDismiss() {
		MMLog.i(MMLog.ALIMM_TAG,"adwo onAdDismiss");
		sendInterstitialCloseed(false);
	}

	@Override
	public void onReceiveAd() {
		MMLog.i(MMLog.ALIMM_TAG,"AdWo onReceiveAd");
	}

	@Override
	public void OnShow() {
		
	}
	
	public void showInterstitialAd() {
		try {
			// If the base check fails, nothing is displayed or reported; ad is the instance
			// prepared in handle.
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		ad.displayAd();
		// The show is reported right after displayAd returns, because OnShow does nothing.
		sendInterstitialShowSucceed();
	}
}
