/*
 * Wires a menu search view to the platform geocoder. Typed text is sent to a background handler
 * thread once 750 ms pass with no further typing, or at once on submit. That thread looks up to 20
 * addresses and posts a new cursor back to the UI thread for the suggestions adapter. Tapping a
 * suggestion reads its coordinates from that cursor, passes them to the listener and collapses the
 * search item. One static handler thread is shared across instances, and attaching again stops the
 * previous one.
 */
package net.galvenex.mockgps.tools;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.galvenex.mockgps.adapters.SearchSuggestionsAdapter;
import net.galvenex.mockgps.base.AddressCursor;
import net.galvenex.mockgps.base.AppUtils;

/**
 * Controls the behavior of the search view.
 */
public class SearchController {

    private final SearchSuggestionsAdapter searchAdapter;
    private final SearchView searchView;
    private final Geocoder geocoder;
    private final Handler handler;
    private final OnLocationSelectedListener listener;
    /**
     * Static so that a later attach can quit the thread started by the instance before it.
     */
    private static HandlerThread handlerThread;

    /**
     * Only attach creates instances; each starts its own handler thread, so geocoding runs off the
     * UI thread, and quits the one of the menu created before.
     */
    private SearchController(Context context, final MenuItem searchItem, OnLocationSelectedListener listener) {
        this.searchAdapter = new SearchSuggestionsAdapter(context, new AddressCursor());
        this.geocoder = new Geocoder(context, Locale.getDefault());
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread(AppUtils.getHandlerThreadName());
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                geocodeQuery((String) msg.obj);
            }
        };
        // setupSearchView reads searchAdapter, so the adapter must be created before this call.
        this.searchView = setupSearchView(searchItem);
        this.listener = listener;
    }

    private SearchView setupSearchView(final MenuItem searchItem) {
        final SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSuggestionsAdapter(searchAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // Removing any pending message 100 before sending drops a delayed query from
                // typing, so only the submitted text is geocoded.
                synchronized (handler) {
                    handler.removeMessages(100);
                    handler.sendMessage(handler.obtainMessage(100, query));
                    return true;
                }
            }

            public boolean onQueryTextChange(String query) {
                synchronized (handler) {
                    handler.removeMessages(100);
                    // Each change cancels the pending query and schedules the new text 750 ms
                    // later. Typing "par" and then "pari" within 750 ms therefore geocodes only
                    // "pari".
                    handler.sendMessageDelayed(handler.obtainMessage(100, query), 750L);
                    return true;
                }
            }
        });

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            public boolean onSuggestionSelect(int i) {
                // Returning true marks the event as handled, so the view skips its default
                // behaviour.
                return true;
            }

            public boolean onSuggestionClick(int i) {
                Cursor cursor = searchAdapter.getCursor();
                // If the position lies past the cursor's end, no location is reported, but the
                // search still collapses.
                if (cursor.moveToPosition(i)) {
                    double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
                    double lon = cursor.getDouble(cursor.getColumnIndex("longitude"));
                    if (listener != null) {
                        listener.onLocationSelected(new LatLng(lat, lon));
                    }
                }
                MenuItemCompat.collapseActionView(searchItem);
                return true;
            }
        });
        return searchView;
    }

    public static void attach(Context context, MenuItem searchItem, OnLocationSelectedListener listener) {
        // The new instance is not returned; the listeners it registers on the search view hold it.
        new SearchController(context, searchItem, listener);
    }

    private void geocodeQuery(String query) {
        // Without a geocoder backend on the device the query does nothing.
        if (Geocoder.isPresent()) {
            try {
                final List<Address> results = geocoder.getFromLocationName(query, 20);
                // An empty result or an IOException leaves the previous suggestions on screen.
                if (results != null && !results.isEmpty()) {
                    // The cursor swap is posted to the view so it runs on the UI thread;
                    // changeCursor also closes the old cursor.
                    searchView.post(new Runnable() {
                        public void run() {
                            searchAdapter.changeCursor(new AddressCursor(results));
                        }
                    });
                }
            } catch (IOException ignore) {
            }
        }
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(LatLng result);
    }
}
