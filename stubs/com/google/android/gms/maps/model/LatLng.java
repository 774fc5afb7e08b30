// Stand-in for the maps point: a latitude (a) and longitude (b) in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {
  public final double a;
  public final double b;

  public LatLng(double latitude, double longitude) {
    this.a = latitude;
    this.b = longitude;
  }
}
