/*
 * Used through @Config(shadows = ...), it stands in for the LocationManager the service sees.
 * Adding a test provider enables it, each location sent becomes the provider's last known one, and
 * removal drops it.
 */
package net.galvenex.mockgps;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric accepts test providers but records nothing: this keeps them as its providers do, so
 * a test reads the location a test provider got with getLastKnownLocation.
 */
@Implements(LocationManager.class)
public class TestProviderShadow extends ShadowLocationManager {

  @Implementation
  protected void addTestProvider(String provider, boolean requiresNetwork, boolean requiresSatellite,
      boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
      boolean supportsBearing, int powerRequirement, int accuracy) {
    setProviderEnabled(provider, true);
  }

  @Implementation
  protected void setTestProviderLocation(String provider, Location location) {
    // A copy is stored, so later changes to the sender's Location object do not change what the
    // test reads.
    setLastKnownLocation(provider, new Location(location));
  }

  @Implementation
  protected void removeTestProvider(String provider) {
    removeProvider(provider);
  }
}
