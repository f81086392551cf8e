/*
 * Reports the lifecycle of one Baidu native ad. It forwards attach and click events to the SDK
 * response as an impression and a click, and to the adapter as attach and click reports. It also
 * keeps a click count for this ad.
 */
package com.telnenor.natives.adapters.sdk;

import android.view.ViewGroup;

import com.telnenor.listener.MMUAdInfoOpenListener;
import com.telnenor.listener.MMUAdInfoStateReporter;
import com.baidu.mobad.feeds.NativeResponse;

class BaiduAdapter$AdapterListener
  implements MMUAdInfoStateReporter
{
  /**
   * Counts clicks on this ad only; it starts at 0, so the first click reports 1.
   */
  private int clickNumber;
  NativeResponse nativeResponse;
  ViewGroup viewGroup;
  final BaiduAdapter adapter;
  
  public BaiduAdapter$AdapterListener(BaiduAdapter adapter, NativeResponse nativeResponse)
  {
    this.adapter = adapter;
    this.nativeResponse = nativeResponse;
  }
  
  public void onAttachAdView(ViewGroup viewGroup)
  {
    // The view is kept so a later click can pass it to handleClick; a click before any attach
    // passes null.
    this.viewGroup = viewGroup;
    if (this.nativeResponse != null) {
      this.nativeResponse.recordImpression(viewGroup);
    }
    this.adapter.sendOnAttachAdView(this.adapter.getRation());
  }
  
  public void onClickAd(MMUAdInfoOpenListener openListener)
  {
    if (this.nativeResponse != null) {
      this.nativeResponse.handleClick(this.viewGroup);
    }
    // Each click sends the running total: 1, then 2, then 3.
    this.clickNumber = (1 + this.clickNumber);
    this.adapter.sendonClickAd(this.adapter.getRation(), this.clickNumber);
  }
  
  /**
   * Holds nothing that needs releasing.
   */
  public void onDestroy() {}
}
