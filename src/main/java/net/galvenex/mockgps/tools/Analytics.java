package net.galvenex.mockgps.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.a.f;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.g;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.analytics.AnalyticsEvent;

/**
 * Class responsible for handling analytics and ads.
 */
public class Analytics {

    /**
     * Null until initTracker or initInterstitial runs; every user checks for null first.
     */
    private static f tracker = null;
    private static g interstitialAd = null;
    private static long interstitialCounter = 0L;

    public static void maybeShowInterstitial() {
        // The counter grows on every call, even with no ad, so only calls 6, 12, 18 and so on can
        // show one.
        if (++interstitialCounter % 6 == 0 && interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    public static void loadBanner(Activity activity, int adView) {
        final c request = new c.a().a();
        final AdView banner = (AdView) activity.findViewById(adView);
        // The banner becomes visible only from this listener callback.
        banner.setAdListener(new a() {
            @Override
            public void a() {
                banner.setVisibility(View.VISIBLE);
            }
        });
        banner.a(request);
    }

    public static void initTracker(Application context) {
        com.google.android.gms.a.c instance = com.google.android.gms.a.c.a(context.getApplicationContext());
        instance.a(context);
        instance.a(20);
        // The tracker id comes from a string resource.
        tracker = instance.a(context.getString(R.string.analytics_tracker_id));
        tracker.a(true);
    }

    /**
     * Never throws: before initTracker events are only logged, and any Throwable from tracking is
     * logged and dropped.
     */
    public static void trackEvent(AnalyticsEvent event) {
        try {
            if (tracker != null) {
                tracker.a(new com.google.android.gms.a.d.a(event.getCategory(), event.getAction()).a());
            } else {
                Log.d("Analytics", String.format("Event tracking not initialized [%s]", event.toString()));
            }
        } catch (Throwable ignore) {
            Log.d("Analytics", String.format("Event tracking not working [%s]", event.toString()));
        }
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // 0 is the success result code of the availability check
        return com.google.android.gms.common.c.a().a(context) == 0;
    }

    public static void initInterstitial(Context context) {
        interstitialAd = new g(context);
        interstitialAd.a(context.getString(R.string.ad_unit_id_interstitial));
        // Each time this callback fires, a fresh request is made, on top of the first one below.
        interstitialAd.a(new a() {
            @Override
            public void c() {
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    private static void loadInterstitial() {
        // Does nothing until initInterstitial has run.
        if (interstitialAd != null) {
            c request = new c.a().a();
            interstitialAd.a(request);
        }
    }
}
