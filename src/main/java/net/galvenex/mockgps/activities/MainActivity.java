/*
 * Hosts the app's single drawer screen. Menu taps, local broadcasts and the back button all route
 * through showFragment, which swaps one fragment into the frame container, sets the title, logs an
 * analytics event and records the menu id. That id stack, rather than the fragment manager, drives
 * back navigation. A local broadcast with action "action_item_clicked" reopens the map and passes
 * the intent's extras as fragment arguments. Tracking, the banner and the interstitial start only
 * when the Play services check passes, and the banner view is rebuilt on each configuration
 * change.
 */
package net.galvenex.mockgps.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Stack;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.analytics.AnalyticsEvent;
import net.galvenex.mockgps.base.AppUtils;
import net.galvenex.mockgps.settings.FavoritesFragment;
import net.galvenex.mockgps.settings.HistoryFragment;
import net.galvenex.mockgps.settings.MapFragment;
import net.galvenex.mockgps.settings.SettingsFragment;
import net.galvenex.mockgps.tools.Analytics;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

  private DrawerLayout drawerLayout;

  private NavigationView navigationView;

  /**
   * Holds the menu ids of the screens shown, with the current screen on top, and no id appears
   * twice in a row. Access is synchronized on the stack itself.
   */
  private final Stack<Integer> backStack = new Stack<>();

  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private final BroadcastReceiver itemClickReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      showFragment(R.id.nav_map, intent.getExtras());
    }
  };

  /**
   * Returns false, changing nothing, for any id other than the four fragment destinations, so the
   * caller can handle the remaining menu entries.
   */
  private boolean showFragment(int id, Bundle args) {
    Fragment fragment;
    switch (id) {
      case R.id.nav_map:
        fragment = new MapFragment();
        setTitle(R.string.app_name);
        Analytics.trackEvent(AnalyticsEvent.MENU_MAP_CLICKED);
        break;
      case R.id.nav_favorites:
        fragment = new FavoritesFragment();
        Analytics.trackEvent(AnalyticsEvent.MENU_FAVORITES_CLICKED);
        setTitle(R.string.nav_favorites);
        break;
      case R.id.nav_history:
        fragment = new HistoryFragment();
        Analytics.trackEvent(AnalyticsEvent.MENU_HISTORY_CLICKED);
        setTitle(R.string.nav_history);
        break;
      case R.id.nav_settings:
        fragment = new SettingsFragment();
        Analytics.trackEvent(AnalyticsEvent.MENU_SETTINGS_CLICKED);
        setTitle(R.string.nav_settings);
        break;
      default:
        return false;
    }
    fragment.setArguments(args);
    // The transaction is not added to the fragment manager's back stack, so onBackPressed must
    // replay this id stack itself.
    getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    synchronized (this.backStack) {
      // The Integer from lastElement is unboxed, so values are compared. For example, opening
      // favorites twice after the map leaves [map, favorites].
      if (this.backStack.empty() || this.backStack.lastElement() != id) {
        this.backStack.push(id);
      }
    }
    // Checks the drawer item even when the navigation came from a broadcast or the back button.
    this.navigationView.getMenu().findItem(id).setChecked(true);
    return true;
  }

  private boolean navigateTo(int id) {
    return this.showFragment(id, null);
  }

  /**
   * Replaces the banner with a fresh view at the same position, with the same id and layout
   * params, so loadBanner can find it by R.id.ad_view. The new view starts hidden.
   */
  private void updateAdView() {
    AdView adView = (AdView) this.findViewById(R.id.ad_view);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
    RelativeLayout parent = (RelativeLayout) adView.getParent();
    parent.removeView(adView);
    adView.destroy();
    adView = new AdView(this);
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId(getString(R.string.ad_unit_id_banner));
    adView.setId(R.id.ad_view);
    adView.setLayoutParams(layoutParams);
    adView.setVisibility(View.GONE);
    parent.addView(adView);
    if (Analytics.isPlayServicesAvailable(this)) {
      Analytics.loadBanner(this, R.id.ad_view);
    }
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (!this.navigateTo(id)) {
      switch (id) {
        case R.id.nav_rate:
          AppUtils.rateApp(this);
          Analytics.trackEvent(AnalyticsEvent.MENU_RATE_APP_CLICKED);
          break;
        case R.id.nav_share:
          AppUtils.shareApp(this);
          Analytics.trackEvent(AnalyticsEvent.MENU_SHARE_APP_CLICKED);
          break;
        case R.id.nav_more:
          AppUtils.showMoreApps(this);
          Analytics.trackEvent(AnalyticsEvent.MENU_MORE_APPS_CLICKED);
          break;
        // Unknown ids return false without calling closeDrawer(START).
        default:
          return false;
      }
    }
    // Closes the drawer after any item that was handled.
    this.drawerLayout.closeDrawer(Gravity.START);
    return true;
  }

  @Override
  public void onBackPressed() {
    if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
      this.drawerLayout.closeDrawer(Gravity.START);
    } else {
      synchronized (this.backStack) {
        // With only the current screen recorded, or none, back falls through to the default
        // behaviour.
        if (this.backStack.size() < 2) {
          super.onBackPressed();
        } else {
          // Drops the current screen, then pops the previous one, which navigateTo pushes again.
          // For example, [map, favorites, history] becomes [map], then [map, favorites].
          this.backStack.pop();
          this.navigateTo(this.backStack.pop());
        }
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateAdView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_main);

    Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
    this.setSupportActionBar(toolbar);

    this.navigationView = (NavigationView) this.findViewById(R.id.nav_view);
    this.navigationView.setNavigationItemSelectedListener(this);
    this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

    // Empty strings serve as the open and close descriptions. syncState makes the toolbar icon
    // match the drawer's state.
    android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
        this, this.drawerLayout, toolbar, R.string.empty, R.string.empty);
    this.drawerLayout.addDrawerListener(toggle);
    toggle.syncState();

    LocalBroadcastManager.getInstance(this).registerReceiver(this.itemClickReceiver, new IntentFilter("action_item_clicked"));

    // The map becomes the bottom of the stack, so back from the map leaves the activity.
    this.navigateTo(R.id.nav_map);
    if (Analytics.isPlayServicesAvailable(this)) {
      Analytics.initTracker(this.getApplication());
      Analytics.loadBanner(this, R.id.ad_view);
      Analytics.initInterstitial(this);
    }
  }

  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.itemClickReceiver);
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    com.a.a.b.a(this);
  }
}
