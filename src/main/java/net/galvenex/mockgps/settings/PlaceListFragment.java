/*
 * Subclasses supply the adapter and the analytics event. This class builds the list view around
 * them and turns each tap into a local broadcast, so the list screens hold no reference to the
 * activity or the map.
 */
package net.galvenex.mockgps.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.analytics.AnalyticsEvent;
import net.galvenex.mockgps.db.Place;
import net.galvenex.mockgps.tools.Analytics;

/**
 * A list of places, newest first. A tap sends "action_item_clicked" with the place's coordinates,
 * which MainActivity opens in the map.
 */
abstract class PlaceListFragment extends Fragment {

    /**
     * Sent once per tap, before the broadcast.
     */
    private final AnalyticsEvent itemClickedEvent;

    PlaceListFragment(AnalyticsEvent itemClickedEvent) {
        this.itemClickedEvent = itemClickedEvent;
    }

    abstract ListAdapter createAdapter(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        // A new adapter is made each time the view is created.
        list.setAdapter(createAdapter(getContext()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items must be Place objects, or this cast fails.
                Place place = (Place) parent.getItemAtPosition(position);
                Analytics.trackEvent(itemClickedEvent);
                // LocalBroadcastManager keeps the intent inside this process. The receiver must
                // listen for exactly "action_item_clicked" and read the "latitude" and "longitude"
                // extras.
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_item_clicked")
                        .putExtra("latitude", place.getLatitude())
                        .putExtra("longitude", place.getLongitude()));
            }
        });
        return list;
    }
}
