// Stand-in for the mobile ads banner sizes: only the smart banner constant that is used.
package com.google.android.gms.ads;

public final class AdSize {
  public static final AdSize SMART_BANNER = new AdSize();
}
