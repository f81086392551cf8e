/*
 * Base class for native (feed) ad adapters. The constructor casts the config center to
 * MMUFeedProperties, and handle() reads an optional "rtid" from the ration's netset JSON into
 * modelType. Request results reach the core listener through sendResult, which delivers at most
 * one success or failure. sendResultWithFeedViewHeight either defers that report to a JavaScript
 * callback or first writes default feed sizes into each ad. Clicks and shows are passed straight
 * to the listener.
 */
package com.telnenor.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.MMUFeedProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.util.MMUFailureMessage;
import com.telnenor.util.MMUFailureMessage$TYPE;
import com.telnenor.util.MMUJSTool;
import com.taobao.newxp.network.SDKEntity$Ration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class MMUNativeAdapter extends MMUAdapter {
    protected MMUConfigInterface mMUConfigInterface; //Feed广告核心配置信息
    /**
     * 15 * 1000 = 15000 ms.
     */
    protected static int TIMEOUT_TIME = 15*1000;//请求超时时间(毫秒)
    protected int reqAD; //Feed区域请求的广告数
    public int modelType = 0;
    public MMUFeedProperties configData;//Feed广告配置信息
    // 是否发送请求广告成功或失败
    private boolean isSendRequestSuccessOrFailure = true;
    public MMUNativeAdapter(MMUConfigInterface mMUConfigInterface,
                            SDKEntity$Ration ration) {
        super(mMUConfigInterface, ration);
        this.mMUConfigInterface = mMUConfigInterface;
        // Throws ClassCastException if the config center is not an MMUFeedProperties.
        configData=(MMUFeedProperties)mMUConfigInterface.getMMUConfigCenter();
    }
    
    public Map<String, ?> getCommonParam() {
    	HashMap<String, String> map = new HashMap<String, String>();
    	try {
    		// Parses netset as JSON; if "ctuz" is missing, the map keeps only "_ctu", and if
    		// parsing fails it stays empty, but it is never null.
    		JSONObject jsonObject = new JSONObject(getRation().netset);
    		map.put("_ctu", jsonObject.getString("ctu"));
    		map.put("_ctuz",  jsonObject.getString("ctuz"));
		} catch (Exception e) {
			MMLog.e("setModelType e "+e.getMessage());
		}
    	
    	return map;
    }
    
    public abstract void finish();
    
    public void handle() {
        if(configData == null){
            MMLog.e("configData is null!");
            return;
        }
        
        try {
            JSONObject jsonObject = new JSONObject(getRation().netset);
            // "rtid" is optional; without it modelType keeps its current value, 0 by default.
            if(jsonObject.has("rtid")){
            	modelType = jsonObject.getInt("rtid");
            }
        } catch (Exception e) {
        	MMLog.e("setModelType e "+e.getMessage());
        }

    }
    
    /**
     * 最长请求广告时间
     */
    public void startTimer() {
    	MMLog.i("startTimer time:"+getReqTimeOut());
        startTimer(getReqTimeOut());
    }

    public int getReqAD() {
        return reqAD;
    }

    public void setReqAD(int reqAD) {
        this.reqAD = reqAD;
    }
    /**
     * 通知核心广告已展示
     */
    public void sendOnAttachAdView(SDKEntity$Ration ration){
        if(mmuBaseCoreListener != null){
            mmuBaseCoreListener.onAdShow(null);
        }
    }

    /**
     * 发送核心请求结果
     *
     * @param isSuccess 是否请求成功
     * @param adInfoList 广告信息
     */
    public void sendResult(boolean isSuccess, List<MMUAdInfo> adInfoList, String msg) {
        // The timer stops even when the result below is dropped.
        shoutdownTimer();
        // With no live activity, nothing is reported and the one-shot flag stays true, so a later
        // call can still deliver a result.
        if(configData==null||configData.getActivity()==null||configData.getActivity().isFinishing()){
            return;
        }
        if(mmuBaseCoreListener!=null&&isSendRequestSuccessOrFailure){
        	if (!isSuccess) {//请求失败
        		MMUFailureMessage failure = new MMUFailureMessage(MMUFailureMessage$TYPE.AdPlatform_Fail, msg);
        		mmuBaseCoreListener.requestAdFail(failure);
        	}else{//请求成功
        		mmuBaseCoreListener.requestAdSuccess(adInfoList);
        	}
        	isSendRequestSuccessOrFailure = false;
        }else{
        	MMLog.e("Do not send,isSendRequstSuccessOrFailure is " + isSendRequestSuccessOrFailure);
        }
    }

    /**
     * 请求成功后发送结果
     *
     * 两个js参数都不为空时，通过js回调发送结果并返回true；
     * 否则以默认宽高写入广告信息后发送结果并返回false
     *
     * @param context
     * @param adInfoList
     */
    public Boolean sendResultWithFeedViewHeight(Context context, List<MMUAdInfo> adInfoList, String jsFunction, String jsParam) {
    	// When both strings are non-empty, the method returns true at once and reports success
    	// only when the JS callback fires; the callback's value is ignored.
    	if (!TextUtils.isEmpty(jsFunction) && !TextUtils.isEmpty(jsParam)) {
        	MMUJSTool.loadJsFun(context, jsParam, jsFunction , new ValueCallback<String>() {
    			@Override
    			public void onReceiveValue(String value) {
    				sendResult(true, adInfoList, null);
    			}
    		});
    		return true;
    	}else {
    		// A null list skips the loop; each ad's content gets the configured width and a fixed
    		// height of "200".
    		for (int i = 0; adInfoList != null && i < adInfoList.size(); i++) {
    			MMUAdInfo adInfo = adInfoList.get(i);
    			adInfo.getContent().put("feed_width", getFeedWidth());
    			adInfo.getContent().put("feed_height", "200");
    		}
    		sendResult(true, adInfoList, null);
    		return false;
        }
    }

    /**
     * 发送Feed广告点击到核心
     *
     * @param ration
     * @param position
     */
    public void sendonClickAd(SDKEntity$Ration ration, int position) {
        if(mmuBaseCoreListener != null){
            mmuBaseCoreListener.onClick(ration);
        }
    }

    /**
     * Takes the width from an "WxH" ad size: "320x50" gives "320", while "320" alone or a null
     * size (its exception is caught) gives "100".
     */
    final String getFeedWidth() {
        String feedWidth = "100";
        try {
            String[] spAdSize = configData.getAdSize().split("x");
            if (spAdSize != null && spAdSize.length == 2) {
                feedWidth = spAdSize[0];
            }
        } catch (Exception e) {
        }
        return feedWidth;
    }
    
    public void setModelType(int mt){
    	modelType = mt;
    }
    
	@Override
	public abstract void requestTimeOut();
	
	@Override
	public SDKEntity$Ration click() {
		return null;
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
}
