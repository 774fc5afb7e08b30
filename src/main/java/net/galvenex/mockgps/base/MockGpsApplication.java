/*
 * Application.onCreate runs before any activity or service is created, so the settings are ready
 * for them.
 */
package net.galvenex.mockgps.base;

import android.app.Application;

/**
 * Loads the {@link Configuration} once, when the app starts.
 */
public class MockGpsApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Configuration.load(this);
  }
}
