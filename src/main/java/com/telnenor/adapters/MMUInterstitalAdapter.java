/*
 * Base class for interstitial ad adapters. It tracks whether a request succeeded, whether the
 * loaded ad has gone stale, and whether the core listener has already had a result, so only the
 * first success or failure is reported normally. handle() resolves the config center and its
 * activity and throws NullPointerException if either is missing, so subclasses call it first.
 * Results pass through sendInterstitialRequestResult, which stops the timers and starts a
 * stale-dated timer on success. The show, close and cancel paths stop both timers and clear
 * requestSucceed.
 */
package com.telnenor.adapters;

import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.util.MMUFailureMessage;
import com.telnenor.util.MMUFailureMessage$TYPE;
import com.taobao.newxp.network.SDKEntity$Ration;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MMUInterstitalAdapter extends MMUAdapter{

	/**
	 * Set by sendInterstitialRequestResult, and cleared by show, close, cancelTimer and
	 * showInterstitialAd; startStaleDatedTimer reads it.
	 */
	private boolean requestSucceed = false;
	private boolean staleDated = false;// 插播是否过期
	private boolean supportLoad = true;
	private boolean ended = false;
	private Timer staleDatedTimer;
	/**
	 * Minutes until a loaded ad counts as stale; for example, 5 schedules the timer at 5 * 1000 *
	 * 60 = 300000 ms, and the default -1 turns the timer off.
	 */
	protected static int STALE_DATED = -1;// 超过这个时间(分钟)，调用显示抛回过期,如果为-1,不采用这种策略
	protected MMUConfigInterface mMUConfigInterface;
	protected InsertProperties configCenter;
	/**
	 * Once true, every later call to sendInterstitialRequestResult goes to requestAdFailAndEnd,
	 * even when its result is true.
	 */
	protected boolean isSendResult=false;//是否已经通知广告请求成功/失败
	
	public MMUInterstitalAdapter(MMUConfigInterface mMUConfigInterface,
			SDKEntity$Ration ration) {
		super(mMUConfigInterface, ration);
	}

	public abstract void sendAdapterCancel();
	
	public void handle() {
		// configCenter is assigned only here, so showInterstitialAd throws until handle has run
		// successfully.
		mMUConfigInterface = mMUConfigInterfaceReference.get();
		if (mMUConfigInterface == null) {
			throw new NullPointerException("mMUConfigInterface == null");
		}
		configCenter = (InsertProperties) mMUConfigInterface.getMMUConfigCenter();
		
		if (configCenter == null) {
			throw new NullPointerException("configCenter == null");
		}
		if (configCenter.getActivity() == null) {
			throw new NullPointerException("activity == null");
		}
	}

	/**
	 * 发送核心广告平台请求成功消息
	 * */
	public void sendInterstitialRequestSuccess() {
		sendInterstitialRequestResult(true, null);
	}

	public void coreSendInterstitialFailure() {
		String msg = "core call fail";
		sendInterstitialRequestResult(false,
				String.format("ad request fail msg is %s", msg));
	}

	/**
	 * 发送核心广告平台请求结果消息
	 * */

	public void sendInterstitialRequestResult(boolean result, String msg) {
		// Both timers stop before anything is reported, so a pending timeout cannot produce a
		// second report after this one.
		setRequestSucceed(result);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		MMUFailureMessage failure = null;
		// The first result for this adapter uses the normal fail or success callbacks; a failure
		// also sets ended.
		if(mmuBaseCoreListener!= null&& !isSendResult){
			if (!result) { // 广告平台请求失败
				ended = true;
				failure = new MMUFailureMessage(MMUFailureMessage$TYPE.AdPlatform_Fail, msg);
				mmuBaseCoreListener.requestAdFail(failure);
			}else{
				mmuBaseCoreListener.requestAdSuccess(null, getRation().type);
				// The stale timer starts only after a success has been reported, and never on
				// failure.
				startStaleDatedTimer();
			}
			isSendResult = true;
		}else if(mmuBaseCoreListener != null){
			failure = new MMUFailureMessage(MMUFailureMessage$TYPE.AdPlatform_Fail, msg);
			mmuBaseCoreListener.requestAdFailAndEnd(failure);
		}
	}

	/**
	 * 发送核心广告平台插播展示成功消息
	 * */
	public void sendInterstitialShowSucceed() {// 展示调用
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		// ended makes sure onAdShow fires at most once, unless ended is reset below.
		if (ended!=true) {
			ended=true;
			if(mmuBaseCoreListener!= null){
				mmuBaseCoreListener.onAdShow(null);
			}
		}
		ended=true;
		
		// 广点通(type 103)重置结束标记
		try {
			// For ration type 103, ended is reset so that a later show call reports onAdShow
			// again; any exception from getRation is ignored.
			if(getRation()!=null&&getRation().type==103){
				ended=false;
				MMLog.d("show type is gdt");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 发送核心广告关闭消息
	 * */
	public void sendInterstitialCloseed(boolean automatically) {
		ended = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();
		if (mmuBaseCoreListener != null) {
			mmuBaseCoreListener.onAdClosed();
		}
	}
	
	/**
	 * 发送核心广告平台插播点击数
	 * */
	public void sendInterstitialClickCount() {
		MMLog.d("sendInterstitialClickCount");
		try {
			if(mmuBaseCoreListener!= null){
				mmuBaseCoreListener.onClick(getRation());
			}
		} catch (Exception e) {
			e	.printStackTrace();
		}
	}
	
	public boolean isSupportLoad() {
		return supportLoad;
	}

	public void setSupportLoad(boolean supportLoad) {
		this.supportLoad = supportLoad;
	}
	
	public boolean isRequestSucceed() {
		return requestSucceed;
	}
	
	public void setRequestSucceed(boolean requestSucceed) {
		this.requestSucceed = requestSucceed;
	}
	
	protected void startStaleDatedTimer() {
		
		// Skips when the ad is already stale and no successful request is pending.
		if ((staleDated == true) && (requestSucceed == false)) {
			return;
		}

		// The timer is off when loading is not supported or STALE_DATED is zero or negative.
		if(supportLoad == false||STALE_DATED<=0){
			return;
		}
		MMLog.d("startStaleDatedTimer");
		// Cancels any earlier timer so that only one stale timer is ever pending.
		shoutdownStaleDatedTimer();
		staleDatedTimer = new Timer();
		staleDatedTimer.schedule(new TimerTask() {
			public void run() {
				// Runs on the Timer's own background thread, not on the thread that started it.
				onStaleDatedTimeOut();
			}
		}, STALE_DATED * 1000 * 60);
	}

	protected void onStaleDatedTimeOut() {
	
		MMLog.d("onStaleDatedTimeOut");
		setStaleDated(true);
		if (mmuBaseCoreListener != null) {
			mmuBaseCoreListener.onInterstitialStaleDated("");
		}
	}

	protected void shoutdownStaleDatedTimer() {
		if (staleDatedTimer != null) {
			MMLog.i("shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}
	
	/**
	 * 最长请求广告时间
	 * */
	public void startFullTimer() {
		// Arms the parent's request timer with the limit from getReqTimeOut().
		startTimer(getReqTimeOut());
	}

	public boolean isStaleDated() {
		return staleDated;
	}

	public void setStaleDated(boolean staleDated) {
		this.staleDated = staleDated;
	}
	
	public void finish() {
	}
	
	public void requestTimeOut() {
	}
	
	public void cancelTimer() {
		
		// Clears the request state and stops both the request timer and the stale timer without
		// reporting anything to the listener.
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
	}
	
	public void changeCurrentActivity() {
		
	}
	
	public SDKEntity$Ration click(){
		return null;
	}
	
	/**
	 * 显示插播广告
	 * 
	 * */
	public void showInterstitialAd() {
		// These checks only pass after handle() has set configCenter; on success the pending
		// request flag is cleared before a subclass displays the ad.
		if (configCenter == null) {
			throw new NullPointerException("configCenter == null");
		}
		if (configCenter.getActivity() == null) {
			throw new NullPointerException("activity == null");
		}
		setRequestSucceed(false);
	}
	
	/**
	 * 关闭广告
	 */
	public void closeInterstitialAD(){
		
	}
}
