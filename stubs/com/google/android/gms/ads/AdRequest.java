// Stand-in for the mobile ads request and its builder, which carry nothing here.
package com.google.android.gms.ads;

public final class AdRequest {
  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
