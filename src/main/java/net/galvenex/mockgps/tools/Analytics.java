/*
 * Holds process-wide analytics and ad state in static fields: one event tracker, one interstitial
 * ad and a call counter. initTracker and initInterstitial must run first. Until then trackEvent
 * only logs and maybeShowInterstitial shows nothing. Once initialised, the interstitial requests a
 * new ad after each close, so one can be ready for a later show.
 */
package net.galvenex.mockgps.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GoogleApiAvailability;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.analytics.AnalyticsEvent;

/**
 * Class responsible for handling analytics and ads.
 */
public class Analytics {

    private static Tracker tracker = null;
    private static InterstitialAd interstitialAd = null;
    /**
     * Counts every call to maybeShowInterstitial, whether or not an ad is shown.
     */
    private static long interstitialCounter = 0L;

    public static void maybeShowInterstitial() {
        // The counter is raised before the test, so calls 6, 12, 18 and so on qualify, and only
        // when an ad is loaded. A qualifying call that finds no ad is not retried on the next
        // call.
        if (++interstitialCounter % 6 == 0 && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void loadBanner(Activity activity, int adView) {
        final AdRequest request = new AdRequest.Builder().build();
        final AdView banner = (AdView) activity.findViewById(adView);
        // The banner is made visible only once an ad has loaded; until then it keeps the
        // visibility given by its layout.
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banner.setVisibility(View.VISIBLE);
            }
        });
        banner.loadAd(request);
    }

    public static void initTracker(Application context) {
        GoogleAnalytics instance = GoogleAnalytics.getInstance(context.getApplicationContext());
        instance.enableAutoActivityReports(context);
        // Hits are batched and dispatched every 20 seconds.
        instance.setLocalDispatchPeriod(20);
        tracker = instance.newTracker(context.getString(R.string.analytics_tracker_id));
        tracker.enableExceptionReporting(true);
    }

    public static void trackEvent(AnalyticsEvent event) {
        // Errors thrown while building or sending the hit are caught and logged instead of passed
        // to the caller.
        try {
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder(event.getCategory(), event.getAction()).build());
            } else {
                Log.d("Analytics", String.format("Event tracking not initialized [%s]", event.toString()));
            }
        } catch (Throwable ignore) {
            Log.d("Analytics", String.format("Event tracking not working [%s]", event.toString()));
        }
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // 0 is the success result code of the availability check
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static void initInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_unit_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one is closed, so one can be loaded before the
                // next qualifying call.
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    private static void loadInterstitial() {
        // Skips the request when initInterstitial has not yet created the ad.
        if (interstitialAd != null) {
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
    }
}
