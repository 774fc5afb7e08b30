/*
 * Drives MainActivity under Robolectric through its drawer, back button, broadcasts and a
 * configuration change. It checks which fragment fills R.id.frame, the title, the checked drawer
 * item and the intents started. The helpers run the main looper dry after each step, so posted
 * work such as fragment transactions has run before the asserts.
 */
package net.galvenex.mockgps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.concurrent.TimeUnit;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.settings.FavoritesFragment;
import net.galvenex.mockgps.settings.HistoryFragment;
import net.galvenex.mockgps.settings.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static ActivityController<MainActivity> start(boolean playServices) {
    // Installing a package named com.google.android.gms makes Play services count as present for
    // this run.
    if (playServices) {
      PackageInfo info = new PackageInfo();
      info.packageName = "com.google.android.gms";
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
    // setup takes the activity through create, start and resume and makes it visible.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    ShadowLooper.idleMainLooper();
    return controller;
  }

  /**
   * Acts as a tap on the drawer item, then idles so the resulting screen change has happened.
   */
  private static void select(MainActivity activity, int id) {
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    ShadowLooper.idleMainLooper();
  }

  private static Fragment shown(MainActivity activity) {
    // The fragment now in the container, whichever class it is.
    return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
  }

  /** The tracker is static, so the run without Play services comes first, in this one test. */
  @Test
  public void startsOnTheMapAndOnlyWithPlayServicesTheTrackerAndBanner() {
    MainActivity activity = start(false).get();
    assertTrue(shown(activity) instanceof MapFragment);
    assertEquals("Mock GPS", activity.getTitle().toString());
    // Without Play services the banner is hidden and nothing is logged under "Tracker".
    assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
    assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());

    activity = start(true).get();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
    // The first "Tracker" log must be this history click.
    select(activity, R.id.nav_history);
    assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("history_clicked"));
  }

  @Test
  public void drawerSwapsScreensAndBackReturns() {
    MainActivity activity = start(false).get();
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    NavigationView navigation = activity.findViewById(R.id.nav_view);
    // Map, then Favorites, then History: each pick goes on the back stack, so back later walks the
    // same path in reverse.
    select(activity, R.id.nav_favorites);
    assertTrue(shown(activity) instanceof FavoritesFragment);
    assertEquals("Favorites", activity.getTitle().toString());
    select(activity, R.id.nav_history);
    assertTrue(shown(activity) instanceof HistoryFragment);
    assertTrue(navigation.getMenu().findItem(R.id.nav_history).isChecked());

    // With the drawer open, back only closes it. The second argument skips the opening animation.
    drawer.openDrawer(Gravity.START, false);
    activity.onBackPressed();
    // Lets the posted frames of the closing animation run for a second.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    drawer.computeScroll(); // ends the closing animation, as a drawn frame would
    ShadowLooper.idleMainLooper();
    assertTrue(!drawer.isDrawerOpen(Gravity.START));
    assertTrue(shown(activity) instanceof HistoryFragment);

    // Back pops to Favorites, and the drawer's checked item follows it.
    activity.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertTrue(shown(activity) instanceof FavoritesFragment);
    assertTrue(navigation.getMenu().findItem(R.id.nav_favorites).isChecked());
    activity.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertTrue(shown(activity) instanceof MapFragment);
    // Back on the first screen finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void itemClickedBroadcastOpensTheMapWithItsExtras() {
    MainActivity activity = start(false).get();
    select(activity, R.id.nav_favorites);
    // Only latitude is sent, and from the favorites screen. The receiver must still switch to the
    // map and pass the extra on as an argument.
    LocalBroadcastManager.getInstance(activity)
        .sendBroadcast(new Intent("action_item_clicked").putExtra("latitude", 48.85));
    ShadowLooper.idleMainLooper();
    assertEquals(48.85, shown(activity).getArguments().getDouble("latitude"), 0);
    assertTrue(shown(activity) instanceof MapFragment);
  }

  @Test
  public void rateShareAndMoreAppsSendTheirIntents() {
    MainActivity activity = start(false).get();
    select(activity, R.id.nav_rate);
    // Each drawer action starts exactly one intent; getNextStartedActivity takes them in order.
    Intent rate = shadowOf(activity).getNextStartedActivity();
    assertEquals("market://details?id=net.galvenex.mockgps", rate.getDataString());
    select(activity, R.id.nav_share);
    // Share goes through a chooser, so the send intent is read from its EXTRA_INTENT.
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=net.galvenex.mockgps"));
    select(activity, R.id.nav_more);
    assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    // Nothing else was started.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void configurationChangeRecreatesTheBannerInPlace() {
    ActivityController<MainActivity> controller = start(false);
    View before = controller.get().findViewById(R.id.ad_view);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) before.getLayoutParams();
    // A copy of the current configuration with only the orientation changed.
    Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // Recreates the activity, so a new banner view is expected, with layout params equal to the
    // old ones.
    controller.configurationChange(landscape);
    View after = controller.get().findViewById(R.id.ad_view);
    assertTrue(after != before);
    assertEquals(params, after.getLayoutParams());
  }
}
