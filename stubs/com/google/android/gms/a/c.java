// Stand-in for the analytics service entry point, which can't be had here.
package com.google.android.gms.a;

import android.app.Application;
import android.content.Context;

public final class c {
  private static c instance;

  public static synchronized c a(Context context) {
    if (instance == null) {
      instance = new c();
    }
    return instance;
  }

  /** Turns on activity reports. */
  public void a(Application application) {
  }

  /** Sets the dispatch period in seconds. */
  public void a(int seconds) {
  }

  /** Makes a tracker for the tracking id. */
  public f a(String trackingId) {
    return new f(trackingId);
  }
}
