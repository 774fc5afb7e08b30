/*
 * Drives MainActivity under Robolectric through its map screen: tapping a point, teleporting,
 * stopping, searching by name and showing ads. A Geocoder shadow answers every name search with
 * one address at 10, 20, gives no address for a point, and records each query. Helpers start the
 * activity, build a MockLocationService from the start request the app made, and run queued work
 * on background loopers before the main one. Each test then checks the faked GPS location, the
 * window manager's views, the place stores, started intents or the "Ads" log.
 */
package net.galvenex.mockgps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.TestProviderShadow;
import net.galvenex.mockgps.activities.MainActivity;
import net.galvenex.mockgps.base.AppUtils;
import net.galvenex.mockgps.db.Place;
import net.galvenex.mockgps.db.PlaceStore;
import net.galvenex.mockgps.db.PlaceStore.DatabaseType;
import net.galvenex.mockgps.services.MockLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestProviderShadow.class, MapFragmentTest.SearchShadow.class})
public class MapFragmentTest {

  /**
   * Robolectric's Geocoder doesn't search by name: this one finds each query at 10, 20, and no
   * place at a point.
   */
  @Implements(Geocoder.class)
  public static class SearchShadow {
    /**
     * Synchronized because the search runs on a handler thread while the test reads the list; it
     * records every name searched, in order.
     */
    static final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static boolean isPresent() {
      // Reports a geocoder as available, so app code that checks first goes on to search.
      return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
      // No address for any point, so the first test expects the tapped place to be named by its
      // coordinates.
      return Collections.emptyList();
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
      queries.add(name);
      Address address = new Address(Locale.US);
      address.setFeatureName(name);
      address.setAddressLine(0, "Main street");
      address.setLatitude(10);
      address.setLongitude(20);
      return Collections.singletonList(address);
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  private final LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);

  // setup() takes the activity through create, start, resume and visible; idling afterwards runs
  // what those steps posted to the main looper.
  private MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** Runs what the background threads and then the main thread have due. */
  private static void idleAll() {
    // Background loopers go first so that results they post to the main looper are handled by the
    // final idle.
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      if (looper != Looper.getMainLooper()) {
        shadowOf(looper).idle();
      }
    }
    ShadowLooper.idleMainLooper();
  }

  private static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down and up share one time and point; the MapView stub reacts to the up event only.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Starts the service that the app asked for, as Android would. */
  private ServiceController<MockLocationService> runStartedService() {
    // Takes and removes the oldest start request the app made; Robolectric records such requests
    // without creating the service.
    Intent intent = shadowOf(app).getNextStartedService();
    ServiceController<MockLocationService> service = Robolectric.buildService(MockLocationService.class, intent);
    // Flags 0 and start id 1, as for a first start; idling then delivers what onStartCommand
    // posted.
    service.create().startCommand(0, 1);
    ShadowLooper.idleMainLooper();
    return service;
  }

  @Test
  public void tapAndTeleportFakesTheGpsThereAndSavesItToHistory() {
    MainActivity activity = start();
    View map = activity.findViewById(R.id.map);
    // At 360 by 180 pixels one pixel is one degree: x 270 gives 270 - 180 = 90 E, y 45 gives 90 -
    // 45 = 45 N.
    map.layout(0, 0, 360, 180);
    tap(map, 270, 45); // a quarter down, three quarters across: 45 N, 90 E
    activity.findViewById(R.id.teleport).performClick();
    runStartedService();
    // Runs work queued on any looper before the location and history are read.
    idleAll();

    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    assertEquals(45, location.getLatitude(), 1e-9);
    assertEquals(90, location.getLongitude(), 1e-9);
    Place place = PlaceStore.getDatabase(app, DatabaseType.History).getAll().get(0);
    assertEquals("45.0, 90.0", place.getName());
  }

  @Test
  public void stopEndsTheFaking() {
    // Grants the overlay permission, so the joystick window can be added.
    ShadowSettings.setCanDrawOverlays(true);
    ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));
    MainActivity activity = start();
    int windowsBefore = windows.getViews().size();
    tap(activity.findViewById(R.id.map), 10, 10);
    activity.findViewById(R.id.teleport).performClick();
    ServiceController<MockLocationService> service = runStartedService();
    assertTrue(locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER));
    assertEquals(windowsBefore + 1, windows.getViews().size()); // the joystick

    activity.findViewById(R.id.stop).performClick();
    assertEquals(MockLocationService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    // Robolectric only records the stop request; destroying the controller runs onDestroy, which
    // the next two checks rely on to remove the test provider and the joystick.
    service.destroy();
    assertFalse(locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER));
    assertEquals(windowsBefore, windows.getViews().size());
  }

  @Test
  public void searchSuggestsPlacesMovesThePointAndStarsFavorites() throws InterruptedException {
    MainActivity activity = start();
    activity.invalidateOptionsMenu(); // the menu is made anew, as after a rotation
    ShadowLooper.idleMainLooper();
    // Counts live threads with the app's handler-thread name; after the menu is rebuilt exactly
    // one must remain, so an old search thread has to quit.
    int searchThreads = 0;
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.getName().equals(AppUtils.getHandlerThreadName())) {
        thread.join(500); // time for a quit one to end
        searchThreads += thread.isAlive() ? 1 : 0;
      }
    }
    assertEquals(1, searchThreads);
    MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
    item.expandActionView();
    SearchView search = (SearchView) item.getActionView();
    search.setQuery("Par", false);
    search.setQuery("Paris", false);
    // Advances the main clock 750 ms; since the geocoder then sees only "Paris", the earlier "Par"
    // must never have been searched.
    ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
    idleAll();
    assertEquals(Collections.singletonList("Paris"), SearchShadow.queries);

    CursorAdapter suggestions = search.getSuggestionsAdapter();
    Cursor cursor = suggestions.getCursor();
    assertEquals(1, cursor.getCount());
    cursor.moveToFirst();
    assertEquals("Paris", cursor.getString(cursor.getColumnIndex("first_line")));
    assertEquals("Main street", cursor.getString(cursor.getColumnIndex("second_line")));

    // Builds a row outside the dropdown so its star can be clicked; the first click saves a
    // favorite and the second removes it.
    View row = suggestions.getView(0, null, new FrameLayout(activity));
    row.findViewById(R.id.favorite).performClick();
    assertEquals("Paris", PlaceStore.getDatabase(app, DatabaseType.Favorites).getAll().get(0).getName());
    row.findViewById(R.id.favorite).performClick();
    assertTrue(PlaceStore.getDatabase(app, DatabaseType.Favorites).getAll().isEmpty());

    AutoCompleteTextView text = search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
    // Invokes the suggestion click for row 0 directly, as picking it would, which moves the point
    // to the shadow's 10, 20.
    text.getOnItemClickListener().onItemClick(null, null, 0, 0);
    activity.findViewById(R.id.teleport).performClick();
    Intent teleport = shadowOf(app).getNextStartedService();
    assertEquals(10, teleport.getDoubleExtra("latitude", 0), 0);
    assertEquals(20, teleport.getDoubleExtra("longitude", 0), 0);
  }

  @Test
  public void everySixthTeleportShowsTheInterstitial() {
    PackageInfo playServices = new PackageInfo();
    // The Play services package name, so the availability stub returns 0.
    playServices.packageName = "com.google.android.gms";
    shadowOf(app.getPackageManager()).installPackage(playServices);
    MainActivity activity = start();
    tap(activity.findViewById(R.id.map), 10, 10);
    List<Integer> shownAt = new ArrayList<>();
    for (int i = 0; i < 12; i++) {
      activity.findViewById(R.id.teleport).performClick();
      // A new "Ads" log line means the interstitial was shown on this click, so its loop index is
      // recorded.
      if (ShadowLog.getLogsForTag("Ads").size() > shownAt.size()) {
        shownAt.add(i);
      }
    }
    assertEquals(2, shownAt.size());
    // Twelve clicks must hold exactly two shows six clicks apart, such as at indexes 5 and 11.
    assertEquals(6, shownAt.get(1) - shownAt.get(0));
  }
}
