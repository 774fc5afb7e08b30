/*
 * Builds the settings screen from an XML preference resource and wires four of its items each time
 * the fragment starts. These are a joystick speed picker, two confirmations that empty the
 * favorites or history store, and a shortcut to the system location settings. The view's context,
 * saved when the view is created, serves every dialog and store call, so the handlers bound in
 * onStart rely on onViewCreated having run first. Each click sends its analytics event as soon as
 * its dialog is shown, whether or not the user confirms.
 */
package net.galvenex.mockgps.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.Locale;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.analytics.AnalyticsEvent;
import net.galvenex.mockgps.base.Configuration;
import net.galvenex.mockgps.db.PlaceStore;
import net.galvenex.mockgps.tools.Analytics;

/**
 * Fragment responsible for the generation of the preference UI.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Set in onViewCreated and read by every dialog and store call below; it is null until then.
     */
    private Context context;

    // Loads the preference hierarchy from XML
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }

    // Keeps the view's context for the dialogs
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = view.getContext();
    }

    // Binds the click handlers of the preferences
    @Override
    public void onStart() {
        super.onStart();

        // The key must exist in the preference XML, because the lookup result is used without a
        // null check.
        final Preference speedPreference = findPreference("speed");
        // Shows the current Configuration.speed each time the fragment starts.
        speedPreference.setSummary(formatSpeed(Configuration.speed));
        speedPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                final NumberPicker picker = new NumberPicker(context);
                // Speed is limited to whole values from 1 to 25 m/s.
                picker.setMinValue(1);
                picker.setMaxValue(25);
                picker.setValue(Configuration.speed);

                final FrameLayout parent = new FrameLayout(context);
                // Wrapping the picker in a FrameLayout with CENTER gravity lets it sit centred at
                // its natural size inside the dialog.
                parent.addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

                new AlertDialog.Builder(context)
                        .setTitle(preference.getTitle() + " (m/s)")
                        .setView(parent)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK stores the value: it is written to the shared
                                // Configuration, persisted, and the summary is redrawn. Cancel
                                // leaves all three untouched.
                                Configuration.speed = picker.getValue();
                                Configuration.save(context);
                                speedPreference.setSummary(formatSpeed(Configuration.speed));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                // Tracked when the dialog opens, before the user makes any choice.
                Analytics.trackEvent(AnalyticsEvent.SETTINGS_JOYSTICK_SPEED_CLICKED);
                return true;
            }
        });

        final Preference clearFavoritesItem = findPreference("clean_favorites");
        clearFavoritesItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                new AlertDialog.Builder(context)
                        .setTitle(preference.getTitle())
                        .setMessage(R.string.dialog_delete_message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the whole Favorites store at once.
                                PlaceStore.getDatabase(context, PlaceStore.DatabaseType.Favorites).clear();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                Analytics.trackEvent(AnalyticsEvent.SETTINGS_DELETE_FAVORITES_CLICKED);
                return true;
            }
        });

        final Preference clearHistoryItem = findPreference("clean_history");
        clearHistoryItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                new AlertDialog.Builder(context)
                        .setTitle(preference.getTitle())
                        .setMessage(R.string.dialog_delete_message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the whole History store at once.
                                PlaceStore.getDatabase(context, PlaceStore.DatabaseType.History).clear();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                Analytics.trackEvent(AnalyticsEvent.SETTINGS_DELETE_HISTORY_CLICKED);
                return true;
            }
        });

        final Preference openLocationSettings = findPreference("open_location_settings");
        openLocationSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // If no activity handles the location settings action, the exception is swallowed
                // and only the event below is sent.
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // NEW_TASK starts the system settings screen in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SettingsFragment.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {}
                Analytics.trackEvent(AnalyticsEvent.SETTINGS_OPEN_LOCATION_SETTINGS_CLICKED);
                return true;
            }
        });
    }

    private static String formatSpeed(int speed) {
        // Locale.US keeps the decimal point a dot. Metres per second times 3.6 gives km/h, so 5
        // becomes "5 m/s | 18.0 km/h".
        return String.format(Locale.US, "%d m/s | %.1f km/h", speed, speed * 3.6);
    }
}
