// Stand-in for the mobile ads banner view, which can't be had here: a plain View that "loads" each
// request at once and reports it to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  private AdListener listener;

  public AdView(Context context) {
    this(context, null);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0xFFFFC107);
  }

  /**
   * Ignored here; the real AdView keeps the size and requires it before loadAd.
   */
  public void setAdSize(AdSize size) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /** Loads the request: the listener hears "loaded" at once. */
  public void loadAd(AdRequest request) {
    if (this.listener != null) {
      this.listener.onAdLoaded();
    }
  }

  public void destroy() {
    this.listener = null;
  }
}
