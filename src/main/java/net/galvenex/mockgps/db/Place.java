/*
 * Represents a saved location as a timestamp, coordinates, a display name and an address.
 * PlaceDatabase stores it as Gson JSON keyed by toKey, so places at the same coordinates share one
 * row. geocode fills the name and address from the first reverse-geocoding result and falls back
 * to the coordinates when that fails. create takes the name and address from the caller.
 */
package net.galvenex.mockgps.db;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.galvenex.mockgps.base.AppUtils;

public class Place {
  private long timestamp;
  private double latitude;
  private double longitude;
  private String name;
  private String address;

  /**
   * PlaceStore.addPlace calls this on its handler thread, because getFromLocation is a blocking
   * call.
   */
  static Place geocode(Context context, LatLng latLng) {
    Place place = new Place();
    place.timestamp = System.currentTimeMillis();
    place.latitude = latLng.latitude;
    place.longitude = latLng.longitude;
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    try {
      List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
      // A null or empty result is turned into an exception so it reaches the same fallback as a
      // failed lookup. Any RuntimeException from formatting also lands there.
      if (addresses == null || addresses.isEmpty()) {
        throw new RuntimeException();
      }
      Address address = addresses.get(0);
      place.name = AppUtils.formatName(address);
      place.address = AppUtils.formatAddress(address);
    } catch (IOException | RuntimeException exception) {
      // For example, coordinates 55.75, 37.62 give the name "55.75, 37.62" and the address "-".
      place.name = String.format(Locale.getDefault(), "%s, %s", latLng.latitude, latLng.longitude);
      place.address = "-";
    }
    return place;
  }

  public static Place create(LatLng latLng, String name, String address) {
    Place place = new Place();
    place.timestamp = System.currentTimeMillis();
    place.latitude = latLng.latitude;
    place.longitude = latLng.longitude;
    place.name = name;
    place.address = address;
    return place;
  }

  String toKey() {
    // The key uses each double's full string form, so coordinates that differ in any digit produce
    // different keys and different rows.
    return this.latitude + "|" + this.longitude;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public double getLatitude() {
    return this.latitude;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public String getName() {
    return this.name;
  }

  public String getAddress() {
    return this.address;
  }
}
