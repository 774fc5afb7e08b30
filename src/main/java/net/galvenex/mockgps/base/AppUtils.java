/*
 * Static helpers shared by the screens: fixed thread names, two ways of turning an Address into
 * display text, and three drawer actions. Each drawer action builds an Intent and hands it to
 * start, which drops the case where no app can open it.
 */
package net.galvenex.mockgps.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;

import net.galvenex.mockgps.R;

/**
 * Names of the background threads, address formatting and the store intents of the drawer.
 */
public class AppUtils {

  public static String getThreadName() {
    return "mockgps-places";
  }

  public static String getHandlerThreadName() {
    return "mockgps-search";
  }

  /**
   * The feature name, e.g. "Red Square", or the first address line when there is none.
   */
  public static String formatName(Address address) {
    String name = address.getFeatureName();
    return name != null ? name : address.getAddressLine(0);
  }

  /**
   * The address lines joined by ", ".
   */
  public static String formatAddress(Address address) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
      builder.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
    }
    return builder.toString();
  }

  public static void rateApp(Activity activity) {
    // The market: link opens the store page for this app's own package name.
    start(activity, new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + activity.getPackageName())));
  }

  public static void shareApp(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getPackageName()));
    // The send intent is wrapped in a chooser, so it travels as the chooser's EXTRA_INTENT.
    start(activity, Intent.createChooser(intent, activity.getString(R.string.nav_share)));
  }

  public static void showMoreApps(Activity activity) {
    start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Galvenex")));
  }

  private static void start(Activity activity, Intent intent) {
    try {
      // With no store or share target installed, startActivity throws ActivityNotFoundException.
      // It is swallowed, so the drawer item does nothing.
      activity.startActivity(intent);
    } catch (ActivityNotFoundException ignore) {
    }
  }
}
