/*
 * Runs one shared scenario against both the favorites and the history lists, each reached through
 * the navigation drawer. The scenario seeds two places straight into the store, then works only
 * through the list view and its dialogs, and checks the outcome in the adapter, the store and the
 * fragment that replaces the list.
 */
package net.galvenex.mockgps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.activities.MainActivity;
import net.galvenex.mockgps.db.Place;
import net.galvenex.mockgps.db.PlaceStore;
import net.galvenex.mockgps.db.PlaceStore.DatabaseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Favorites and history screens: newest first, a tap opens the map there, delete asks first. */
@RunWith(RobolectricTestRunner.class)
public class PlaceListsTest {

  /**
   * Saves "Old" before "Paris", so with newest first "Paris" is row 0 and "Old" is row 1.
   */
  private static void tapOpensMapAndDeleteRemoves(int navId, DatabaseType type) {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    PlaceStore.savePlace(activity, type, Place.create(new LatLng(1, 2), "Old", "-"));
    PlaceStore.savePlace(activity, type, Place.create(new LatLng(48.85, 2.35), "Paris", "France"));
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
    ShadowLooper.idleMainLooper();

    ListView list = activity.findViewById(R.id.list);
    // Lays out the list so it creates child rows; before layout getChildAt returns null.
    list.layout(0, 0, 320, 480);
    assertEquals("Paris", ((TextView) list.getChildAt(0).findViewById(R.id.first)).getText().toString());
    list.getChildAt(1).findViewById(R.id.delete).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // Cancel leaves both rows; only the positive button deletes, which the store count then
    // confirms.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(2, list.getCount());
    list.getChildAt(1).findViewById(R.id.delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(1, list.getCount());
    assertEquals(1, PlaceStore.getDatabase(activity, type).getAll().size());

    // Clicks the remaining row, Paris, which must open a MapFragment whose arguments carry its
    // coordinates.
    list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    ShadowLooper.idleMainLooper();
    Fragment map = activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    assertTrue(map instanceof MapFragment);
    assertEquals(48.85, map.getArguments().getDouble("latitude"), 0);
    assertEquals(2.35, map.getArguments().getDouble("longitude"), 0);
  }

  @Test
  public void favorites() {
    tapOpensMapAndDeleteRemoves(R.id.nav_favorites, DatabaseType.Favorites);
  }

  @Test
  public void history() {
    tapOpensMapAndDeleteRemoves(R.id.nav_history, DatabaseType.History);
  }
}
