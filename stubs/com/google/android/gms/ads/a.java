// Stand-in for the mobile ads listener: a() when an ad has loaded, c() when it was closed.
package com.google.android.gms.ads;

public abstract class a {
  public void a() {
  }

  public void c() {
  }
}
