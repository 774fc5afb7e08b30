/*
 * Keeps one picked point, set by map taps, by the search item or by the arguments, and shows it as
 * the map marker through moveTo. Teleport records the point in history and starts
 * MockLocationService with it, or moves the point if the service already runs. Stop ends the
 * service, which removes the test provider.
 */
package net.galvenex.mockgps.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.analytics.AnalyticsEvent;
import net.galvenex.mockgps.db.PlaceStore;
import net.galvenex.mockgps.services.MockLocationService;
import net.galvenex.mockgps.tools.Analytics;
import net.galvenex.mockgps.tools.SearchController;

/**
 * The map: a tap or a search result picks the point, "teleport" fakes the GPS there and "stop" ends
 * it. Arguments with "latitude" and "longitude" give the first point.
 */
public class MapFragment extends Fragment {

    private MapView mapView;

    /**
     * Null until a point is picked; teleport does nothing before that.
     */
    private LatLng point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu, which adds the search item, is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        this.mapView = view.findViewById(R.id.map);
        this.mapView.setOnMapClickListener(new MapView.OnMapClickListener() {
            public void onMapClick(LatLng latLng) {
                moveTo(latLng);
            }
        });
        Bundle args = getArguments();
        // Only "latitude" is checked, and a missing "longitude" reads as 0.0. So arguments holding
        // only latitude 48.85 put the point at 48.85, 0.
        if (args != null && args.containsKey("latitude")) {
            // Must run after mapView is set, since moveTo uses it.
            moveTo(new LatLng(args.getDouble("latitude"), args.getDouble("longitude")));
        }
        view.findViewById(R.id.teleport).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The application context is passed, not the activity, for both the history write
                // and the service start.
                teleport(view.getContext().getApplicationContext());
            }
        });
        view.findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Analytics.trackEvent(AnalyticsEvent.MAP_STOP_BUTTON_CLICKED);
                // stopService leads to the service's onDestroy, which removes the GPS test
                // provider.
                view.getContext().stopService(new Intent(view.getContext(), MockLocationService.class));
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map, menu);
        // Search results go through the same moveTo as a map tap.
        SearchController.attach(getContext(), menu.findItem(R.id.search), new SearchController.OnLocationSelectedListener() {
            public void onLocationSelected(LatLng result) {
                moveTo(result);
                Analytics.trackEvent(AnalyticsEvent.MAP_SEARCH_RESULT_CLICKED);
            }
        });
    }

    private void moveTo(LatLng latLng) {
        this.point = latLng;
        this.mapView.setMarker(latLng);
    }

    private void teleport(Context context) {
        if (this.point == null) {
            return;
        }
        Analytics.trackEvent(AnalyticsEvent.MAP_TELEPORT_CLICKED);
        // Every teleport adds a history entry, before the service starts.
        PlaceStore.addPlace(context, PlaceStore.DatabaseType.History, this.point);
        Analytics.maybeShowInterstitial();
        // Sending a new point to a service that already runs only moves it.
        context.startService(new Intent(context, MockLocationService.class)
                .putExtra("latitude", this.point.latitude)
                .putExtra("longitude", this.point.longitude));
    }
}
