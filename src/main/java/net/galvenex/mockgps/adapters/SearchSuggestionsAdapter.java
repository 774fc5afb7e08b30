/*
 * Turns rows of a geocoding result cursor into search suggestions, each showing two text lines and
 * a star button. For each bound row it rebuilds a Place from the latitude, longitude and both text
 * columns. It checks that Place against the Favorites store to pick a filled or empty star, and
 * the button toggles the place into or out of that store. The cursor is swapped from outside, so
 * this adapter only reads whichever rows it currently holds.
 */
package net.galvenex.mockgps.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.db.Place;
import net.galvenex.mockgps.db.PlaceDatabase;
import net.galvenex.mockgps.db.PlaceStore;
import net.galvenex.mockgps.analytics.AnalyticsEvent;
import net.galvenex.mockgps.tools.Analytics;

/**
 * Adapter responsible for the generation of search view suggestions
 */
public class SearchSuggestionsAdapter extends CursorAdapter {

    public SearchSuggestionsAdapter(Context context, Cursor cursor) {
        // With autoRequery false, the adapter does not requery the cursor on content changes; new
        // results arrive only through a cursor swap.
        super(context, cursor, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.first)).setText(cursor.getString(cursor.getColumnIndex("first_line")));
        ((TextView) view.findViewById(R.id.second)).setText(cursor.getString(cursor.getColumnIndex("second_line")));

        // A new Place is built on every bind from the row's columns, and the click handler below
        // captures this instance.
        final Place place = Place.create(
                new LatLng(
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude"))),
                cursor.getString(cursor.getColumnIndex("first_line")),
                cursor.getString(cursor.getColumnIndex("second_line")));

        final PlaceDatabase favorites = PlaceStore.getDatabase(context, PlaceStore.DatabaseType.Favorites);

        final ImageButton favoriteButton = (ImageButton) view.findViewById(R.id.favorite);
        favoriteButton.setImageResource(favorites.contains(place) ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The favorite state is read again at click time rather than taken from bind time,
                // so the toggle follows the store even if it changed after the row was drawn.
                boolean willRemove = favorites.contains(place);

                if (willRemove) {
                    favorites.remove(place);
                    Analytics.trackEvent(AnalyticsEvent.FAVORITES_ITEM_REMOVED);
                } else {
                    PlaceStore.savePlace(view.getContext(), PlaceStore.DatabaseType.Favorites, place);
                    Analytics.trackEvent(AnalyticsEvent.FAVORITES_ITEM_CREATED);
                }

                // The icon shows the state after the toggle: a place just removed gets the empty
                // star, and a place just saved gets the filled one.
                favoriteButton.setImageResource(willRemove ? R.drawable.ic_star_border_black_24dp : R.drawable.ic_star_black_24dp);
            }
        });
    }
}
