/*
 * JavaScript in a WebView calls jsCallSetHeight, which passes the height string to the callback;
 * when no callback is set, the call is ignored.
 */
package com.telnenor.util;

import android.webkit.JavascriptInterface;

final class MMUJSToolHeightHook extends MMUJSTool.JSHook {
	
	final MMUJSTool.JsCallBack callBack;
	
	MMUJSToolHeightHook(MMUJSTool.JsCallBack callBack) {
		this.callBack = callBack;
	}
	
	@JavascriptInterface
	public final void jsCallSetHeight(String height) {
		if(callBack != null){
			callBack.jsCallBackHeight(height);
		}
	}
}
