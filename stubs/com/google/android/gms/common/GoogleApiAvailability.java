// Stand-in for the Play services availability check: 0 (success) only where the Play services
// package is installed on the device, else 1 (missing).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GoogleApiAvailability {
  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    try {
      // Presence only; the real check also reports outdated or disabled packages.
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return 0;
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
  }
}
