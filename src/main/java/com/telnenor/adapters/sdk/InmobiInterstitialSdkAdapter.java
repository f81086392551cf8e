/*
 * Adapts InMobi interstitial ads to the MMU interstitial adapter. handle() reads ACCOUNT_ID and
 * PLACEMENT_ID from the ration's netset JSON, starts the full timer, initializes the InMobi SDK,
 * then creates and loads an InMobiInterstitial. The SDK listener turns load success, display,
 * leaving the app and dismissal into the base class's send calls. Load failure, timeout and
 * exceptions all become sendInterstitialRequestResult(false, ...). showInterstitialAd() shows the
 * stored interstitial only once it reports ready, so it must follow a successful load.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiInterstitial.InterstitialAdListener;
import com.inmobi.sdk.InMobiSdk.LogLevel;
import com.taobao.newxp.network.SDKEntity.Ration;

import org.json.JSONObject;

import java.util.Map;

public class InmobiInterstitialSdkAdapter extends MMUInterstitalAdapter {
	public InmobiInterstitialSdkAdapter(MMUConfigInterface itBridge, Ration ration) {
		super(itBridge, ration);
	}
	
	/**
	 * Returns the current ration so the caller can attribute the click to this ad source.
	 */
	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG, "Inmobi finish");
	}

	@Override
	public void handle() {
		// If the base handle throws, the request is dropped without reporting any result; the
		// exception is only printed.
		try{
			super.handle();
		} catch(Exception e) {
			e.printStackTrace();
			return;
		}
		
		// With no activity the method returns silently, before the timer is started and without
		// reporting a result.
		Activity activity = configCenter.getActivity();
		if (activity == null) {
			return;
		}

		try {
			// A missing ACCOUNT_ID or a non-numeric PLACEMENT_ID makes JSONObject throw, so the
			// catch below reports failure before the timer starts.
			JSONObject jsonObj = new JSONObject(getRation().netset);
			String accountId = jsonObj.getString("ACCOUNT_ID");
			long placementId = jsonObj.getLong("PLACEMENT_ID");
			// The timer starts only after the configuration has parsed; on expiry,
			// requestTimeOut() reports the timeout.
			startFullTimer();
			// Configuring and starting the SDK
			com.inmobi.sdk.InMobiSdk.setLogLevel(LogLevel.DEBUG);
			com.inmobi.sdk.InMobiSdk.init(activity,accountId);

			final InMobiInterstitial interstitial = new InMobiInterstitial(activity, placementId,
					new InterstitialAdListener() {
						@Override
						public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
							MMLog.i(MMLog.ALIMM_TAG, "InMobiSDK-> onAdLoadSucceeded, adInterstitial: " + inMobiInterstitial);
							sendInterstitialRequestSuccess();
						}

						@Override
						public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

						}

						@Override
						public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
							MMLog.i(MMLog.ALIMM_TAG, "InMobiSDK-> onAdDisplayed, adInterstitial: " + inMobiInterstitial);
							sendInterstitialShowSucceed();
						}

						@Override
						public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

						}

						@Override
						public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
							MMLog.i(MMLog.ALIMM_TAG, "InMobiSDK-> onUserLeftApplication, adInterstitial: " + inMobiInterstitial);
							// Leaving the application is what this adapter counts as a click.
							sendInterstitialClickCount();
						}

						@Override
						public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
							MMLog.i(MMLog.ALIMM_TAG, "InMobiSDK-> onDismissInterstitialScreen, adInterstitial: " + inMobiInterstitial);
							sendInterstitialCloseed(false);
						}

						@Override
						public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {

							MMLog.i(MMLog.ALIMM_TAG, "InMobiSDK-> onAdRequestFailed, onAdLoadFailed: " + inMobiInterstitial + " ,errorCode: " + inMobiAdRequestStatus.getMessage());
							sendInterstitialRequestResult(false,String.format("ad request fail code is %s", inMobiAdRequestStatus.getMessage()));
						}
					});
			// The load result arrives later through the listener, so the interstitial is kept for
			// showInterstitialAd().
			mIMAdInterstitial = interstitial;
			mIMAdInterstitial.load();
		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false,String.format("ad request Exception msg is %s", e.getMessage()));
			MMLog.e(MMLog.ALIMM_TAG, "Inmobi err :" + e);
		}
	}

	/**
	 * Null until handle() gets as far as construction, and replaced on each later handle() call.
	 */
	InMobiInterstitial mIMAdInterstitial;

	@Override
	public void showInterstitialAd() {
		try{
			super.showInterstitialAd();
		} catch(Exception e) {
			e.printStackTrace();
			return;
		}

		// A missing interstitial and one that is not yet loaded are both reported as a failed
		// request.
		if (mIMAdInterstitial != null && mIMAdInterstitial.isReady()) {
			mIMAdInterstitial.show();
		} else {
			sendInterstitialRequestResult(false,String.format("ad request fail msg is %s", "Inmobi mIMAdInterstitial is null"));
		}
	}


	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG, "inmobiSdk time out");
		// A timeout is reported the same way as a failed request.
		sendInterstitialRequestResult(false,"ad request timeout");
	}

	/**
	 * Cancelling needs no InMobi-specific work here.
	 */
	@Override
	public void sendAdapterCancel() {

	}

}
