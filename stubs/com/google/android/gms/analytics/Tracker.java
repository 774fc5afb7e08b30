// Stand-in for the analytics tracker: a hit is "sent" by writing it to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
  private final String trackingId;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void enableExceptionReporting(boolean enabled) {
  }

  public void send(Map<String, String> hit) {
    // Only logs; the real tracker queues the hit for dispatch.
    Log.i("Tracker", this.trackingId + " " + hit);
  }
}
