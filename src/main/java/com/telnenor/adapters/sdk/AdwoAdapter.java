/*
 * Banner adapter built on the Adwo AdwoAdView. handle() runs the parent's checks, starts the
 * request timer, reads "appid" from netset, builds the view and adds it, centred, to the
 * container. The AdListener callbacks and the timeout all report through sendResult. clearCache
 * destroys the view's first WebView child and drops the view before the parent's cleanup runs.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.config.MMUSize;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.sixth.adwoad.AdListener;
import com.sixth.adwoad.AdwoAdView;
import com.sixth.adwoad.ErrorCode;
import com.taobao.newxp.network.SDKEntity$Ration;

import org.json.JSONObject;

public class AdwoAdapter extends MMUBannerAdapter implements AdListener {
    private AdwoAdView adView;

    public AdwoAdapter(MMUConfigInterface mMUConfigInterface, SDKEntity$Ration ration) {
        super(mMUConfigInterface, ration);
    }
    
    @Override
    public void clearCache() {
    	// Only the first WebView child is destroyed; the view is then cleared and released, errors
    	// are logged, and super.clearCache() still runs.
    	try {
    		MMLog.d(MMLog.ALIMM_TAG+"adwo clear clearCache");
    		if (adView != null) {
    			for (int i = 0; i < adView.getChildCount(); i++){
    				View child = adView.getChildAt(i);
    				if (child instanceof WebView) {
    					((WebView) child).removeAllViews();
    					((WebView) child).destroy();
    					MMLog.d(MMLog.ALIMM_TAG+"adwo clear webview");
    					break;
    				}
    			}
    			adView.removeAllViews();
    			adView = null;
    		}
		} catch (Exception e) {
			MMLog.e(MMLog.ALIMM_TAG+"adwo clear webview e:"+e.getMessage());
		}
    	super.clearCache();
    }

    @Override
    public SDKEntity$Ration click() {
        return getRation();
    }

    @Override
    public void finish() {
        MMLog.d(MMLog.ALIMM_TAG+"AdWo finish");
    }
    
    @Override
    public void handle() {
    	MMLog.i(MMLog.ALIMM_TAG+"adwo handle");
    	try {
    		// A missing config or activity in the parent shows up as NullPointerException and ends
    		// handling without reporting any result.
    		super.handle();
    	} catch (NullPointerException e) {
    		return;
    	}
        Activity activity = configCenter.getActivity();
        if (activity == null) {
            sendResult(false, null,"activity is null");
            return;
        }
        try {
			// The timer starts before the view is built, so requestTimeOut reports a failure if no
			// ad callback arrives.
			startTimer();
			
			JSONObject jsonObject = new JSONObject(getRation().netset);
			String appId=jsonObject.getString("appid");
			
	        adView = new AdwoAdView(activity, appId, false, 0);
	        adView.setListener(this);
	        // Only MMUAutomaticScreen stretches the banner to the screen width; every other size
	        // keeps the view's own width.
	        if(mmuSize == MMUSize.MMUAutomaticScreen){
	        	adView.setBannerMatchScreenWidth(true);
	        } else {
	        	adView.setBannerMatchScreenWidth(false);
	        }
	        
	        RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
	        mMUConfigInterface.addMogoView(adView, layoutParams);
		} catch (Exception e) {
			// adView is still null here if the exception happened before the view was created.
			sendResult(false, adView, String.format("ad request Exception msg is %s",
					e.getMessage()));
		}
    }

    @Override
    public void requestTimeOut() {
        MMLog.e(MMLog.ALIMM_TAG + "AdWo Time out");
        sendResult(false, adView,"ad request timeout");
    }
    
    @Override
	public void onDismissScreen() {}

	@Override
	public void onFailedToReceiveAd(View adView, ErrorCode error) {
        // Reports the stored this.adView rather than the view passed to the callback.
        sendResult(false, this.adView,String.format("ad request fail msg is %s",
        		((error != null) ? error.getErrorString() : "")));
	}

	@Override
	public void onPresentScreen() {}

	@Override
	public void onReceiveAd(Object ad) {
        sendResult(true, adView,null);
	}
}
