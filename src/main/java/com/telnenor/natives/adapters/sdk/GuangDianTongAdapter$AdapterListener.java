/*
 * Reports the lifecycle of one GDT native ad. Attaching a view records an exposure on the ad's ref
 * and notifies the adapter. Each click is passed to the ref with the last attached view and
 * reported to the adapter along with a running count.
 */
package com.telnenor.natives.adapters.sdk;

import android.view.ViewGroup;

import com.telnenor.listener.MMUAdInfoOpenListener;
import com.telnenor.listener.MMUAdInfoStateReporter;
import com.qq.e.ads.nativ.NativeADDataRef;

class GuangDianTongAdapter$AdapterListener
  implements MMUAdInfoStateReporter
{
  /**
   * Counts clicks on this ad only, starting at 0.
   */
  private int clickNumber;
  private NativeADDataRef ref;
  private ViewGroup view;
  final GuangDianTongAdapter adapter;
  
  public GuangDianTongAdapter$AdapterListener(GuangDianTongAdapter adapter, NativeADDataRef ref)
  {
    this.adapter = adapter;
    this.ref = ref;
  }
  
  public void onAttachAdView(ViewGroup view)
  {
    this.view = view;
    // The ref is used without a null check, so the constructor must receive a non-null ref.
    this.ref.onExposured(view);
    this.adapter.sendOnAttachAdView(this.adapter.getRation());
  }
  
  public void onClickAd(MMUAdInfoOpenListener openListener)
  {
    // Passes the view from the last attach, or null if the ad is clicked before any attach.
    this.ref.onClicked(this.view);
    // The running total goes with each click: 1, then 2, and so on.
    this.clickNumber = (1 + this.clickNumber);
    this.adapter.sendonClickAd(this.adapter.getRation(), this.clickNumber);
  }
  
  /**
   * Holds nothing that needs releasing.
   */
  public void onDestroy() {}
}
