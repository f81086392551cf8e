/*
 * Adapts InMobi banner ads to the MMU banner adapter. handle() starts the timer, reads the account
 * and placement from the netset JSON, initializes the SDK and builds an InMobiBanner with
 * auto-refresh off. It sizes the banner from the width and height fields, centers it, adds it to
 * the host view and loads it. Of the listener's callbacks, only load success and load failure
 * report through sendResult; the others just log. Timeouts and exceptions also end in
 * sendResult(false, ...).
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiBanner.BannerAdListener;
import com.inmobi.sdk.InMobiSdk.LogLevel;
import com.taobao.newxp.network.SDKEntity.Ration;

import org.json.JSONObject;

import java.util.Map;

public class InmobiSdkAdapter extends MMUBannerAdapter {
	public InmobiSdkAdapter(MMUConfigInterface itBridge, Ration ration) {
		super(itBridge, ration);
	}
	
	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG+"Inmobi finish");
		// Drops the banner reference, so a later requestTimeOut() passes null as the view.
		if(mIMAdView!=null){
			mIMAdView= null;
		}
	}

	@Override
	public void handle() {
		MMLog.i(MMLog.ALIMM_TAG+"inmobi handle");
		try {
			super.handle();
		} catch (NullPointerException e) {
			return;
		}
		Activity activity = configCenter.getActivity();
		if(activity == null) {
			// A missing activity is reported as a failed request before any timer starts.
			sendResult(false,null,"activity is null");
			return;
		}
		try {
			// The timer starts before parsing, so a configuration error happens after it is
			// running; the catch reports failure at once.
			startTimer();

			JSONObject jsonObj = new JSONObject(getRation().netset);
			String accountId = jsonObj.getString("ACCOUNT_ID");
			long placementId = jsonObj.getLong("PLACEMENT_ID");

			// Configuring and starting the SDK
			com.inmobi.sdk.InMobiSdk.setLogLevel(LogLevel.DEBUG);
			com.inmobi.sdk.InMobiSdk.init(activity,accountId);
			// The int cast truncates any fraction, e.g. 75.6 pixels becomes 75.
			int bannerW = (int) CMPluginBridge.dipToPixels(width);
			int bannerH = (int) CMPluginBridge.dipToPixels(height);

			mIMAdView = new InMobiBanner(activity,placementId);
			// With auto-refresh off, the banner loads only when load() is called, giving one
			// result per handle() call.
			mIMAdView.setEnableAutoRefresh(false);
			mIMAdView.setListener(new BannerAdListener() {

				@Override
				public void onAdLoadSucceeded(InMobiBanner bannerAd) {
					MMLog.d(MMLog.ALIMM_TAG+"InMobiSDK-> onAdLoadSucceeded, adView: " + bannerAd);
					// On success the banner view itself is handed on with the result.
					sendResult(true,mIMAdView,null);
				}

				@Override
				public void onAdRewardActionCompleted(InMobiBanner bannerAd,Map<Object, Object> rewards) {
					MMLog.d(MMLog.ALIMM_TAG+"InMobiSDK-> onAdRewardActionCompleted, adView: " + bannerAd);
				}

				@Override
				public void onAdDisplayed(InMobiBanner bannerAd) {
					MMLog.i(MMLog.ALIMM_TAG+"InMobiSDK-> onAdDisplayed, adView: " + bannerAd);
				}

				@Override
				public void onAdDismissed(InMobiBanner bannerAd) {
					MMLog.i(MMLog.ALIMM_TAG+"InMobiSDK-> onAdDismissed, adView: " + bannerAd);
				}

				@Override
				public void onAdInteraction(InMobiBanner bannerAd,Map<Object, Object> rewards) {
					MMLog.i(MMLog.ALIMM_TAG+"InMobiSDK-> onAdInteraction, adView: " + bannerAd);
				}

				@Override
				public void onAdLoadFailed(InMobiBanner inMobiBanner,InMobiAdRequestStatus inMobiAdRequestStatus) {
					MMLog.i(MMLog.ALIMM_TAG+"InMobiSDK-> onAdLoadFailed, adView: " + inMobiBanner + " ,errorCode: " + inMobiAdRequestStatus.getMessage());
					sendResult(false,mIMAdView,String.format("ad request fail msg is %s", inMobiAdRequestStatus.getMessage()));

				}

				@Override
				public void onUserLeftApplication(InMobiBanner bannerAd) {
					MMLog.d(MMLog.ALIMM_TAG+"InMobiSDK-> onUserLeftApplication, adView: " + bannerAd);
				}
			});
			RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(bannerW, bannerH);
			// -1 is RelativeLayout.TRUE, which turns on centering in the parent.
			bannerLp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			// The view is attached to the host layout before load() starts.
			mMUConfigInterface.addMogoView(mIMAdView, bannerLp);
			mIMAdView.load();
		} catch (Exception e) {
			MMLog.e(MMLog.ALIMM_TAG+"inmobi err :" + e.getMessage());
			sendResult(false,null,String.format("ad request Exception msg is %s", e.getMessage()));
			return;
		}
	}
	
	/**
	 * Set in handle() and cleared by finish().
	 */
	InMobiBanner mIMAdView;

	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG+"inmobiSdk time out");
		// A timeout is reported as failure, passing the current banner, which may be null after
		// finish().
		sendResult(false,mIMAdView,"ad request timeout");
	}

}
