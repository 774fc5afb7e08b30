// Stand-in for the analytics service entry point, which can't be had here.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public final class GoogleAnalytics {
  private static GoogleAnalytics instance;

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  /**
   * Does nothing here; the real method registers for activity lifecycle reports.
   */
  public void enableAutoActivityReports(Application application) {
  }

  public void setLocalDispatchPeriod(int seconds) {
  }

  public Tracker newTracker(String trackingId) {
    return new Tracker(trackingId);
  }
}
