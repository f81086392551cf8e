/*
 * Banner adapter built on the com.qq.e BannerView. handle() runs the parent's checks, starts the
 * timer and rejects large and medium banner sizes. It then reads "appid" and "pid" from netset,
 * builds the banner, maps its listener callbacks to result, exposure and click reports, and loads
 * it. Finally it adds the banner, centred, at a size chosen from mmuSize. clearCache destroys the
 * banner and releases it before the parent's cleanup runs.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.config.MMUSize;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.SDKSrcConfig;
import com.taobao.newxp.network.SDKEntity$Ration;

import org.json.JSONObject;

/**
 * com.qq.e GDT
 */
public class GuangDianTongAdapter extends MMUBannerAdapter {
    /**
     * Layout width and height in pixels, or -2 for automatic sizing.
     */
    private double px320, px50;
	BannerView banner;

    public GuangDianTongAdapter(MMUConfigInterface mMUConfigInterface,
                                SDKEntity$Ration ration) {
        super(mMUConfigInterface, ration);
    }

    @Override
    public void clearCache() {
    	if (banner != null){
    		banner.removeAllViews();
    		banner.destroy();
    		banner = null;
    	}
    	super.clearCache();
    }
    
    @Override
    public SDKEntity$Ration click() {
    	return getRation();
    }
    
    @Override
    public void finish() {
        MMLog.d(MMLog.ALIMM_TAG+"GuangDianTong finish");
    }

    @Override
    public void handle() {
    	MMLog.d(MMLog.ALIMM_TAG+"GuangDianTong handle");
    	try {
    		// A missing config or activity in the parent ends handling without reporting a result.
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
    		startTimer();
    		
    		// Unsupported sizes are reported as failures after the timer has started, before any
    		// BannerView is created.
    		if (mmuSize == MMUSize.MMULargerBanner || mmuSize == MMUSize.MMUMediumBanner) {
    			sendResult(false, null,String.format("ad request Exception msg is %s",
						"not support size"));
    			return;
    		}
    		
    		JSONObject jsonObject = new JSONObject(getRation().netset);
            String appId=jsonObject.getString("appid");
            String pid=jsonObject.getString("pid");
            
            // Sets the SDK source value before the banner is created.
            SDKSrcConfig.setSdkSrc("ADSMOGO");
    		
    		banner = new BannerView(activity, ADSize.BANNER, appId, pid);
    		
    		banner.setRefresh(0);

    		banner.setADListener(new BannerADListener() {

    			@Override
    			public void onNoAD() {
    				sendResult(false, banner,String.format("ad request fail msg is %s",
    						"reason not sure"));
    			}

    			public void onADReceiv() {
    				sendResult(true, banner,null);
    			};

    			@Override
    			public void onADExposure() {
    				// An exposure is reported as the ad being shown, using the adapter's own
    				// ration.
    				sendonAttachAdView(getRation());
    			}

    			@Override
    			public void onADClosed() {
    			}

    			@Override
    			public void onADClicked() {
    				sendonClickAd(getRation(), 0);
    			}
    		});
    		
    		// Loading starts before the banner is added to the container; the listener reports the
    		// outcome.
    		banner.loadAD();
    		
    		if(mmuSize == MMUSize.MMUAutomaticScreen){
                // -2 is the value of RelativeLayout.LayoutParams.WRAP_CONTENT, so the banner sizes
                // itself.
                px320 = -2;
                px50 = -2;
            }else if (mmuSize == MMUSize.MMUBanner) {
    			// MMUBanner and every other accepted size both use 320x50 dp, converted to pixels
    			// and truncated by the int cast.
    			px320 = (int)CMPluginBridge.dipToPixels(320);
    			px50 = (int)CMPluginBridge.dipToPixels(50);
    		}else{
    			px320 = (int)CMPluginBridge.dipToPixels(320);
    			px50 = (int)CMPluginBridge.dipToPixels(50);
    		}

    		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) px320,(int) px50);
    		
    		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            mMUConfigInterface.addMogoView(banner, layoutParams);
    		
        } catch (Exception e) {
        	MMLog.e(MMLog.ALIMM_TAG+"gdt fail error:"+e.getMessage());
            // banner may still be null if the exception happened before it was created.
            sendResult(false, banner,String.format("ad request Exception msg is %s",
    				e.getMessage()));
        }
    }
    
    @Override
    public void requestTimeOut() {
        MMLog.e(MMLog.ALIMM_TAG+"gdt requestTimeOut");
        // Timeouts report a failure through the same sendResult path as the listener callbacks.
        sendResult(false, banner,"ad request timeout");
    }
}
