/*
 * Handles the result of a Baidu native feed request. On load, each NativeResponse becomes an
 * MMUAdInfo holding a content map and its own state reporter. The finished list is passed to the
 * adapter: a non-empty list goes through sendResultWithFeedViewHeight, and an empty one through
 * sendResult(true, ...). A request failure is reported with the SDK error code.
 */
package com.telnenor.natives.adapters.sdk;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class BaiduAdapter$1 implements BaiduNative.BaiduNativeNetworkListener
{
  final BaiduAdapter adapter;

  BaiduAdapter$1(BaiduAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onNativeFail(NativeErrorCode errorCode)
  {
    // The error code is formatted through its toString().
    this.adapter.sendResult(false, null, String.format("ad request fail msg is %s", new Object[] { errorCode }));
  }
  
  public void onNativeLoad(List<NativeResponse> responses)
  {
    ArrayList adInfos = new ArrayList();
    Iterator iterator = responses.iterator();
    // Results are sent only when the iterator is exhausted, so the adapter gets one report after
    // every response has been converted.
    for (;;)
    {
      if (!iterator.hasNext())
      {
        MMLog.d(MMLog.ALIMM_TAG, "baidu request success");
        // Only the first item's ration_netset is passed along with the whole list.
        if ((adInfos != null) && (adInfos.size() > 0))
        {
          String jsToolUrl = CMPluginBridge.getMMUConfigJSToolUrl(this.adapter.configData);
          this.adapter.sendResultWithFeedViewHeight(this.adapter.configData.getActivity(), adInfos, ((MMUAdInfo)adInfos.get(0)).getContentValue("ration_netset"), jsToolUrl);
          return;
        }
        // An empty response list counts as success with an empty list, not as a failure.
        this.adapter.sendResult(true, adInfos, null);
        return;
      }
      NativeResponse response = (NativeResponse)iterator.next();
      MMUAdInfo adInfo = new MMUAdInfo();
      HashMap content = new HashMap();
      try
      {
        content.put("ration_name", "百度");
        content.put("title", response.getTitle());
        content.put("sub_title", response.getDesc());
        // click_url stays empty; clicks reach the SDK through the reporter's onClickAd instead.
        content.put("click_url", "");
        content.put("click_type", "10");
        content.put("rating", "");
        content.put("img_url", response.getImageUrl());
        content.put("icon_url", response.getIconUrl());
        content.put("model_type", this.adapter.modelType);
        // The common parameters go in last, so they overwrite any keys set above.
        content.putAll(this.adapter.getCommonParam());
      }
      catch (Exception e)
      {
        // If a getter throws, the ad is still added, with whatever part of the map was filled.
        MMLog.e(MMLog.ALIMM_TAG, "gdt fail error:" + e.getMessage());
      }
      // Each ad gets its own reporter bound to its own response, so impressions and clicks are
      // tracked per ad.
      adInfo.setStateReporter(new BaiduAdapter$AdapterListener(this.adapter, response));
      adInfo.rtid = this.adapter.modelType;
      adInfo.setContent(content);
      adInfo.buildNetsetNode();
      adInfos.add(adInfo);
    }
  }
}
