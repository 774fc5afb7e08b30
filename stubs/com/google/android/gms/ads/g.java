// Stand-in for the mobile ads interstitial: a request loads it at once; showing it closes it again.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class g {
  private a listener;
  private boolean loaded;

  public g(Context context) {
  }

  /** Sets the ad unit id. */
  public void a(String adUnitId) {
  }

  /** Sets the listener. */
  public void a(a listener) {
    this.listener = listener;
  }

  /** Loads the request. */
  public void a(c request) {
    this.loaded = true;
    if (this.listener != null) {
      this.listener.a();
    }
  }

  /** Whether an ad is loaded. */
  public boolean a() {
    return this.loaded;
  }

  /** Shows the loaded ad, which the user closes at once. */
  public void b() {
    this.loaded = false;
    Log.i("Ads", "interstitial shown");
    if (this.listener != null) {
      this.listener.c();
    }
  }
}
