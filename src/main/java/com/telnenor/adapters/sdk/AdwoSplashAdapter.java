/*
 * Splash adapter built on Adwo's InterstitialAd with ad form 1. handle() resolves its own config
 * and activity and returns silently if either is missing, then starts the splash timer and
 * prepares the ad using the netset "appid". A completed load is displayed at once and reported as
 * a success followed by a show. Failures, timeouts and exceptions go through sendReqFailAndClose.
 * finish and requestTimeOut dismiss the ad and clear display.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import com.telnenor.adapters.MMUSplashAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.WelcomeProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.sixth.adwoad.ErrorCode;
import com.sixth.adwoad.InterstitialAd;
import com.sixth.adwoad.InterstitialAdListener;
import com.taobao.newxp.network.SDKEntity$Ration;

import org.json.JSONObject;

public class AdwoSplashAdapter extends MMUSplashAdapter implements
		InterstitialAdListener {

	private InterstitialAd display;
	boolean isSucces = false;
	private MMUConfigInterface mMUConfigInterface;
	private WelcomeProperties configCenter;

	public AdwoSplashAdapter(MMUConfigInterface mMUConfigInterface,
			SDKEntity$Ration ration) {
		super(mMUConfigInterface, ration);
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG,"adwoSplash finish");
		if (display != null) {
			display.dismiss();
			display = null;
		}
	}
	
	public SDKEntity$Ration click(){
		return null;
	}

    @Override
    public void handle() {
        MMLog.d(MMLog.ALIMM_TAG,"adwo splash handle");
        try {
            // Reset on every handle call.
            isSucces = false;
            mMUConfigInterface = mMUConfigInterfaceReference.get();
            // A missing config or activity returns before the timer starts, so no result is
            // reported.
            if (mMUConfigInterface == null)
                return;
            configCenter = (WelcomeProperties) mMUConfigInterface
                    .getMMUConfigCenter();
            if (configCenter == null)
                return;
            Activity context = configCenter.getActivity();
            if (context == null) {
                return;
            }
            // The timer starts before the ad is built, so a load that never completes ends in
            // requestTimeOut.
            startSplashTimer();
            JSONObject jsonObject = new JSONObject(getRation().netset);
            String appId = jsonObject.getString("appid");
            display = new InterstitialAd(context, appId, false, this);
            display.setDesireAdForm((byte) 1);
            display.setDesireAdType((byte) 0);
            display.prepareAd();
        } catch (Exception e) {
            MMLog.e(MMLog.ALIMM_TAG,"adwo splash err" + e);
            // The timer stops before the failure is reported, so the timeout cannot report a
            // second failure.
            shoutdownTimer();
            sendReqFailAndClose(String.format("ad request Exception msg is %s",e.getMessage()));
        }
    }
	
	
	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG,"AdWo splash Time out");
		// The ad is dismissed and cleared before the failure report, so onLoadAdComplete has
		// nothing left to display.
		if (display != null) {
			display.dismiss();
			display = null;
		}
		sendReqFailAndClose("ad request timeout");
	}

	@Override
	public void onFailedToReceiveAd(ErrorCode errorCode) {
		MMLog.e(MMLog.ALIMM_TAG,"adwo splash onFailedToReceiveAd: " + errorCode);
		sendReqFailAndClose(String.format("ad request fail msg is %s",
				((errorCode != null) ? errorCode.getErrorString() : "")));
	}

	@Override
	public void onLoadAdComplete() {
		MMLog.i(MMLog.ALIMM_TAG,"adwo splash onLoadAdComplete");
		// The timer stops first, so requestTimeOut cannot fire once loading has finished.
		shoutdownTimer();
		// display is null once the timeout fired or finish ran; the late ad is then dropped.
		if (display == null) {
			return;
		}
		display.displayAd();
		// Success is reported before the show, in that order.
		sendRequestSuccess(null);
		sendAdShow();
	}

	@Override
	public void onAdDismiss() {
		MMLog.d(MMLog.ALIMM_TAG,"adwo splash onSplashDismiss");
		// A dismissal by the user or the SDK is reported as the splash closing.
		sendAdClosed();
	}

	@Override
	public void onReceiveAd() {
		MMLog.i(MMLog.ALIMM_TAG,"adwo splash onReceiveAd");
	}

	@Override
	public void OnShow() {
		
	}

}
