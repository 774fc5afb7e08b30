// Stand-in for the mobile ads request and its builder, which carry nothing here.
package com.google.android.gms.ads;

public final class c {
  public static final class a {
    public c a() {
      return new c();
    }
  }
}
