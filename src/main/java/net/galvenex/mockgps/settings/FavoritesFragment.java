/*
 * Favorites screen: the shared place list filled by FavoritesAdapter, with each tap reported as
 * FAVORITES_ITEM_CLICKED before the place opens on the map.
 */
package net.galvenex.mockgps.settings;

import android.content.Context;
import android.widget.ListAdapter;

import net.galvenex.mockgps.adapters.FavoritesAdapter;
import net.galvenex.mockgps.analytics.AnalyticsEvent;

public class FavoritesFragment extends PlaceListFragment {

    public FavoritesFragment() {
        super(AnalyticsEvent.FAVORITES_ITEM_CLICKED);
    }

    @Override
    ListAdapter createAdapter(Context context) {
        return new FavoritesAdapter(context);
    }
}
