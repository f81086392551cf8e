/*
 * Handles the result of a GDT native ad request. Each loaded NativeADDataRef becomes an MMUAdInfo
 * with a content map and a per-ad state reporter. The list is passed to the adapter: a non-empty
 * list goes through sendResultWithFeedViewHeight, and an empty one through sendResult(true, ...).
 * onNoAD reports failure with the numeric error code.
 */
package com.telnenor.natives.adapters.sdk;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class GuangDianTongAdapter$1 implements NativeAD.NativeAdListener
{
  final GuangDianTongAdapter adapter;

  GuangDianTongAdapter$1(GuangDianTongAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  /**
   * Errors tied to an individual ad are ignored; only onNoAD reports a failure.
   */
  public void onADError(NativeADDataRef ref, int errorCode) {}
  
  public void onADLoaded(List<NativeADDataRef> refs)
  {
    ArrayList adInfos = new ArrayList();
    Iterator iterator = refs.iterator();
    for (;;)
    {
      // The result is sent once, after every ref has been converted.
      if (!iterator.hasNext())
      {
        MMLog.d(MMLog.ALIMM_TAG, "gdt request success");
        if ((adInfos != null) && (adInfos.size() > 0))
        {
          String jsToolUrl = CMPluginBridge.getMMUConfigJSToolUrl(this.adapter.configData);
          // Only the first item's ration_netset is passed for the whole list.
          this.adapter.sendResultWithFeedViewHeight(this.adapter.configData.getActivity(), adInfos, ((MMUAdInfo)adInfos.get(0)).getContentValue("ration_netset"), jsToolUrl);
          return;
        }
        // An empty list is reported as success, not as a failure.
        this.adapter.sendResult(true, adInfos, null);
        return;
      }
      NativeADDataRef ref = (NativeADDataRef)iterator.next();
      MMUAdInfo adInfo = new MMUAdInfo();
      HashMap content = new HashMap();
      try
      {
        content.put("ration_name", "广点通");
        content.put("title", ref.getTitle());
        content.put("sub_title", ref.getDesc());
        // click_url stays empty; clicks go to the SDK through the reporter's onClicked call.
        content.put("click_url", "");
        content.put("click_type", "10");
        content.put("rating", "");
        content.put("img_url", ref.getImgUrl());
        content.put("icon_url", ref.getIconUrl());
        content.put("model_type", this.adapter.modelType);
        // The common parameters are added last, so they override any key set above.
        content.putAll(this.adapter.getCommonParam());
      }
      catch (Exception e)
      {
        // If a getter throws, the ad is still added with a partly filled map.
        MMLog.e(MMLog.ALIMM_TAG, "gdt fail error:" + e.getMessage());
      }
      // Each ad gets a reporter bound to its own ref.
      adInfo.setStateReporter(new GuangDianTongAdapter$AdapterListener(this.adapter, ref));
      adInfo.rtid = this.adapter.modelType;
      adInfo.setContent(content);
      adInfo.buildNetsetNode();
      adInfos.add(adInfo);
    }
  }
  
  /**
   * Status changes are ignored.
   */
  public void onADStatusChanged(NativeADDataRef ref) {}
  
  public void onNoAD(int errorCode)
  {
    MMLog.e(MMLog.ALIMM_TAG, "gdt request fail ,errorCode is" + errorCode);
    // The code is formatted as a decimal, e.g. 3 gives "ad request fail code is 3".
    this.adapter.sendResult(false, null, String.format("ad request fail code is %s", new Object[] { Integer.valueOf(errorCode) }));
  }
}
