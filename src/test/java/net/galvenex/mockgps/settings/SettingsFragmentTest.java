/*
 * Opens the settings screen from the navigation drawer and checks three kinds of preference
 * through the dialogs they open: speed, clearing favorites and history, and opening the system
 * location settings. Small helpers click a preference and take the dialog Robolectric saw last,
 * press one of its buttons and idle the main looper, and dig the NumberPicker out of a dialog's
 * view tree.
 */
package net.galvenex.mockgps.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.android.gms.maps.model.LatLng;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.activities.MainActivity;
import net.galvenex.mockgps.base.Configuration;
import net.galvenex.mockgps.db.Place;
import net.galvenex.mockgps.db.PlaceStore;
import net.galvenex.mockgps.db.PlaceStore.DatabaseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

  /**
   * Depth-first search of the view tree; returns the first NumberPicker met, or null if there is
   * none.
   */
  private static NumberPicker findPicker(View view) {
    if (view instanceof NumberPicker) {
      return (NumberPicker) view;
    }
    // The loop condition also checks that the view is a ViewGroup, so a leaf view simply ends the
    // loop.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      NumberPicker picker = findPicker(((ViewGroup) view).getChildAt(i));
      if (picker != null) {
        return picker;
      }
    }
    return null;
  }

  private static AlertDialog click(Preference preference) {
    preference.performClick();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void answer(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void speedClearingAndLocationSettings() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
    ShadowLooper.idleMainLooper();
    SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    assertEquals("Settings", activity.getTitle().toString());

    Preference speed = settings.findPreference("speed");
    AlertDialog dialog = click(speed);
    findPicker(dialog.getWindow().getDecorView()).setValue(9);
    answer(dialog, DialogInterface.BUTTON_NEGATIVE);
    // Cancel keeps the earlier value of 5 even though the picker showed 9.
    assertEquals(5, Configuration.speed);
    dialog = click(speed);
    findPicker(dialog.getWindow().getDecorView()).setValue(7);
    answer(dialog, DialogInterface.BUTTON_POSITIVE);
    // The summary shows meters per second and km/h, which is 3.6 times that: 7 x 3.6 = 25.2.
    assertEquals("7 m/s | 25.2 km/h", speed.getSummary().toString());
    // Resetting the field and reloading shows that 7 was saved, not just held in memory.
    Configuration.speed = 5;
    Configuration.load(activity);
    assertEquals(7, Configuration.speed);

    PlaceStore.savePlace(activity, DatabaseType.Favorites, Place.create(new LatLng(1, 2), "a", "-"));
    PlaceStore.savePlace(activity, DatabaseType.History, Place.create(new LatLng(1, 2), "a", "-"));
    // Cancel keeps the favorite; confirming clears only favorites and leaves history to its own
    // preference.
    answer(click(settings.findPreference("clean_favorites")), DialogInterface.BUTTON_NEGATIVE);
    assertEquals(1, PlaceStore.getDatabase(activity, DatabaseType.Favorites).getAll().size());
    answer(click(settings.findPreference("clean_favorites")), DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, PlaceStore.getDatabase(activity, DatabaseType.Favorites).getAll().size());
    assertEquals(1, PlaceStore.getDatabase(activity, DatabaseType.History).getAll().size());
    answer(click(settings.findPreference("clean_history")), DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, PlaceStore.getDatabase(activity, DatabaseType.History).getAll().size());

    settings.findPreference("open_location_settings").performClick();
    // The preference starts the system's location source settings screen, seen as the next started
    // activity.
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
  }
}
