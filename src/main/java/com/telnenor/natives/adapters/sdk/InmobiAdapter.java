/*
 * Loads an InMobi native ad for one ration and reports it to the mediation base class. handle()
 * reads the account id, placement id and an "attr" field map from the ration's netset JSON, starts
 * the InMobi SDK and loads the ad. InmobiListener turns the ad content JSON into one MMUAdInfo
 * whose keys are found through that map, then reports success or failure. Each MMUAdInfo carries
 * an AdapterListener, which binds the InMobi ad to the view it is shown in and reports clicks back
 * through the adapter.
 */
package com.telnenor.natives.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.telnenor.adapters.MMUNativeAdapter;
import com.telnenor.config.MMUAdInfo;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.listener.MMUAdInfoOpenListener;
import com.telnenor.listener.MMUAdInfoStateReporter;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.telnenor.util.MMUFailureMessage;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.InMobiNative.NativeAdListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.InMobiSdk.LogLevel;
import com.taobao.newxp.network.SDKEntity.Ration;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InmobiAdapter extends MMUNativeAdapter {

	public InmobiAdapter(MMUConfigInterface configdata,
			Ration ration) {
		super(configdata, ration);
	}

	public InMobiNative nativeAd;

	@Override
	public void handle() {
		super.handle();
		Activity activity = configData.getActivity();
		if (activity == null) {
			MMLog.e("activity is null!");
			return;
		}
		try {
			// The timer starts before the netset is parsed, so it runs even if the parse step
			// below throws.
			startTimer();
			// The netset must be JSON with ACCOUNT_ID (string), PLACEMENT_ID (long) and attr
			// (string); a missing or mistyped key throws JSONException, which the catch below
			// reports as a request exception.
			JSONObject netset = new JSONObject(getRation().netset);
			String accId = netset.getString("ACCOUNT_ID");
			long plId = netset.getLong("PLACEMENT_ID");
			InMobiSdk.setLogLevel(LogLevel.DEBUG);
			InMobiSdk.init(activity, accId);
			// attr is handed to the listener as a JSON object that maps field names such as icon,
			// title and rating to the keys used in the ad content.
			nativeAd = new InMobiNative(plId, new InmobiListener(this, netset.getString("attr")));
			nativeAd.load();
		} catch (Exception e) {
			MMLog.e(MMLog.ALIMM_TAG, "inmobi fail error:" + e.getMessage());
			sendResult(false, null, String.format(
					MMUFailureMessage.MSG_AD_REQUEST_EXCEPTION, e.getMessage()));
		}
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG, "inmobi finished");
	}

	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG, "inmobi requestTimeOut");
		sendResult(false, null, MMUFailureMessage.MSG_AD_REQUEST_TIMEOUT);
	}

	@Override
	public void clearCache() {
		super.clearCache();
	}

	/**
	 * Receives InMobi load callbacks and reports the outcome through the owning adapter, using the
	 * attr map to read the ad content.
	 */
	static class InmobiListener implements NativeAdListener {

		String attr;
		final InmobiAdapter adapter;

		public InmobiListener(InmobiAdapter adapter, String attr) {
			this.adapter = adapter;
			this.attr = attr;
		}

		@Override
		public void onAdDismissed(InMobiNative arg0) {

		}

		@Override
		public void onAdDisplayed(InMobiNative arg0) {

		}

		@Override
		public void onAdLoadFailed(InMobiNative arg0,
				InMobiAdRequestStatus errorCode) {
			MMLog.e(MMLog.ALIMM_TAG, "inmobi request onAdLoadFailed ,"
					+ "errorCode is" + errorCode.getMessage());
			// String.format puts the status object's toString() into the %s of the fail-code
			// template.
			adapter.sendResult(false, null, String.format(
					MMUFailureMessage.MSG_AD_REQUEST_FAIL_CODE, errorCode));
		}

		@Override
		public void onAdLoadSucceeded(InMobiNative ad) {
			List<MMUAdInfo> adInfos = new ArrayList<MMUAdInfo>();
			MMUAdInfo adInfo = new MMUAdInfo();
			try {
				String title = "";
				String description = "";
				String rating = "";
				String url = null;
				String icon_url = "";
				String screenshots_url = "";

				JSONObject response = null;
				// The ad content is cast to String and parsed as JSON; a non-string value or bad
				// JSON drops to the outer catch and is reported as failure.
				response = new JSONObject((String) ad.getAdContent());
				JSONObject resPonsemapping = new JSONObject(attr);
				// Each field is parsed in its own try, so a missing field is only logged and keeps
				// its default: an empty string, or null for url. For example, if attr has no
				// "rating" key, rating stays "".
				try {
					JSONObject icon = response.getJSONObject(resPonsemapping
							.getString("icon"));
					icon_url = icon.getString("url");
					icon.getString("width");
					icon.getString("height");
				} catch (Exception e) {
					MMLog.e(MMLog.ALIMM_TAG, "inmobi parse icon error:"
							+ e.getMessage());
				}

				try {
					JSONObject screenshots = response.getJSONObject(resPonsemapping
							.getString("screenshots"));
					screenshots_url = screenshots.getString("url");
					screenshots.getString("width");
					screenshots.getString("height");

				} catch (Exception e) {
					MMLog.e(MMLog.ALIMM_TAG,
							"inmobi parse screenshots error:" + e.getMessage());
				}

				try {
					title = response.getString(resPonsemapping.getString("title"));
				} catch (Exception e) {
					MMLog.e(MMLog.ALIMM_TAG, "inmobi parse title error:"
							+ e.getMessage());
				}
				try {
					description = response.getString(resPonsemapping
							.getString("description"));
				} catch (Exception e) {
					MMLog.e(MMLog.ALIMM_TAG, "inmobi parse description error:"
							+ e.getMessage());
				}
				try {
					url = response.getString(resPonsemapping.getString("url"));
				} catch (Exception e) {
					MMLog.e(MMLog.ALIMM_TAG, "inmobi parse url error:"
							+ e.getMessage());
				}
				try {
					response.getString(resPonsemapping.getString("action"));
				} catch (Exception e) {
					MMLog.e(MMLog.ALIMM_TAG, "inmobi parse action error:"
							+ e.getMessage());
				}

				try {
					rating = response.getString(resPonsemapping.getString("rating"));
				} catch (Exception e) {
					MMLog.e(MMLog.ALIMM_TAG, "inmobi parse rating error:"
							+ e.getMessage());
				}

				HashMap<String, Object> adinfoMap = new HashMap<String, Object>();
				adinfoMap.put("ration_name", "inmobi");
				adinfoMap.put("title", title);
				adinfoMap.put("sub_title", description);
				adinfoMap.put("click_url", url);
				adinfoMap.put("click_type", "10");
				adinfoMap.put("rating", rating);
				adinfoMap.put("img_url", screenshots_url);
				adinfoMap.put("icon_url", icon_url);
				adinfoMap.put("model_type", adapter.modelType);
				// Common parameters are added last, so any of them that share a key with the
				// entries above replace those entries.
				adinfoMap.putAll(adapter.getCommonParam());
				// Ties this ad info to the loaded InMobiNative, so later clicks and view binding
				// act on that ad.
				adInfo.setStateReporter(new AdapterListener(adapter, ad));
				adInfo.rtid = adapter.modelType;
				adInfo.setContent(adinfoMap);
				adInfo.buildNetsetNode();
				adInfos.add(adInfo);

				if (adInfos != null && adInfos.size() > 0) {
					 // On success the list, the first item's "ration_netset" value and the JS tool
					 // URL go to sendResultWithFeedViewHeight.
					 String jsUrl =
					 CMPluginBridge.getMMUConfigJSToolUrl(adapter.configData);
					 adapter.sendResultWithFeedViewHeight(adapter.configData.getActivity(),
					 adInfos, adInfos.get(0).getContentValue("ration_netset"),
					 jsUrl);

				} else {
					adapter.sendResult(true, adInfos,
					 null);
				}
			} catch (Exception e) {
				// Reached when the ad content or the attr map can't be parsed, or when building
				// the result throws.
				MMLog.e(MMLog.ALIMM_TAG, "inmobi fail error:"
						+ e.getMessage());
				adapter.sendResult(
						false,
						null,
						String.format(MMUFailureMessage.MSG_AD_REQUEST_EXCEPTION,
								e.getMessage()));
			}
		}

		@Override
		public void onUserLeftApplication(InMobiNative arg0) {
		}

	}

	/**
	 * Handles clicks, view attach and destroy for one loaded InMobi ad on behalf of the adapter.
	 */
	static class AdapterListener implements MMUAdInfoStateReporter {
		final InmobiAdapter adapter;
		private InMobiNative adinfo;

		public AdapterListener(InmobiAdapter adapter, InMobiNative adinfo) {
			this.adapter = adapter;
			this.adinfo = adinfo;
		}

		/**
		 * Counts clicks on this ad info only; it starts at 0, so the first click reports 1.
		 */
		private int clickNumber;

		@Override
		public void onClickAd(MMUAdInfoOpenListener mmuAdInfoOpenListener) {
			// InMobi is told of the click and opens the landing page before the adapter is
			// notified.
			adinfo.reportAdClickAndOpenLandingPage(null);
			clickNumber++;
			adapter.sendonClickAd(adapter.getRation(), clickNumber);
		}

		private ViewGroup viewGroup;

		@Override
		public void onAttachAdView(ViewGroup layout) {
			// The layout is kept so that onDestroy unbinds the same view that was bound here.
			viewGroup = layout;
			InMobiNative.bind(layout, adinfo);
			adapter.sendOnAttachAdView(adapter.getRation());
		}

		@Override
		public void onDestroy() {
			InMobiNative.unbind(viewGroup);
			viewGroup = null;
		}
	}

}
