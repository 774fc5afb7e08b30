/*
 * Produces GPS-provider Location objects for given coordinates. A single static template holds a
 * fixed accuracy, altitude, bearing and satellites extra. Each call overwrites its coordinates and
 * times and returns that same instance, so all callers share one object and a later call changes
 * what an earlier caller holds.
 */
package net.galvenex.mockgps.tools;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;

/**
 * Responsible for creating {@link Location} objects.
 */
public class MockLocationFactory {

    private static final Location template = new Location(LocationManager.GPS_PROVIDER);
    static {
        template.setAccuracy(2.0f);
        template.setAltitude(55.0);
        template.setBearing(1.0f);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 7);
        template.setExtras(extras);
    }

    public static Location toMockLocation(LatLng latLng) {
        template.setLatitude(latLng.latitude);
        template.setLongitude(latLng.longitude);
        template.setTime(System.currentTimeMillis());

        // The elapsed-realtime setter exists only from API 17 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            template.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
        return template;
    }



}
