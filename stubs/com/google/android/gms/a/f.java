// Stand-in for the analytics tracker: a hit is "sent" by writing it to the log.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public final class f {
  private final String trackingId;

  f(String trackingId) {
    this.trackingId = trackingId;
  }

  /** Turns exception reports on or off. */
  public void a(boolean enabled) {
  }

  /** Sends a hit. */
  public void a(Map<String, String> hit) {
    Log.i("Tracker", this.trackingId + " " + hit);
  }
}
