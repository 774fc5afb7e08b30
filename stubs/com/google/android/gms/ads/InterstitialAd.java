// Stand-in for the mobile ads interstitial: a request loads it at once; showing it closes it again.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    // Loads at once and synchronously; the real one loads over the network and reports later.
    this.loaded = true;
    if (this.listener != null) {
      this.listener.onAdLoaded();
    }
  }

  public boolean isLoaded() {
    return this.loaded;
  }

  /** Shows the loaded ad, which the user closes at once. */
  public void show() {
    this.loaded = false;
    Log.i("Ads", "interstitial shown");
    if (this.listener != null) {
      this.listener.onAdClosed();
    }
  }
}
