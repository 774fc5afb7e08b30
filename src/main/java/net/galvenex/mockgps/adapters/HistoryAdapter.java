/*
 * Binds the shared place list to the History store. The constructor loads every stored entry once.
 * Each confirmed deletion removes the place from that same store and sends two analytics events,
 * and the base class then drops the row.
 */
package net.galvenex.mockgps.adapters;

import android.content.Context;

import net.galvenex.mockgps.analytics.AnalyticsEvent;
import net.galvenex.mockgps.db.Place;
import net.galvenex.mockgps.db.PlaceStore;
import net.galvenex.mockgps.tools.Analytics;

/**
 * {@link LocationListAdapter} implementation for history items.
 */

public class HistoryAdapter extends LocationListAdapter {

    public HistoryAdapter(Context context) {
        super(context, PlaceStore.getDatabase(context, PlaceStore.DatabaseType.History).getAll());
    }

    @Override
    void onDeleteItem(Context context, Place place) {
        PlaceStore.getDatabase(context, PlaceStore.DatabaseType.History).remove(place);
        Analytics.trackEvent(AnalyticsEvent.HISTORY_DELETE_BUTTON_CLICKED);
        Analytics.trackEvent(AnalyticsEvent.HISTORY_ITEM_REMOVED);
    }
}
