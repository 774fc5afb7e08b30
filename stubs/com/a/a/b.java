// Stand-in for an outside library that MainActivity.onStart calls with the activity, which no
// registry serves: it does nothing.
package com.a.a;

import android.app.Activity;

public final class b {
  public static void a(Activity activity) {
  }
}
