/*
 * History screen: the shared place list filled by HistoryAdapter, with each tap reported as
 * HISTORY_ITEM_CLICKED before the place opens on the map.
 */
package net.galvenex.mockgps.settings;

import android.content.Context;
import android.widget.ListAdapter;

import net.galvenex.mockgps.adapters.HistoryAdapter;
import net.galvenex.mockgps.analytics.AnalyticsEvent;

public class HistoryFragment extends PlaceListFragment {

    public HistoryFragment() {
        super(AnalyticsEvent.HISTORY_ITEM_CLICKED);
    }

    @Override
    ListAdapter createAdapter(Context context) {
        return new HistoryAdapter(context);
    }
}
