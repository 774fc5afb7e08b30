/*
 * Static fields hold the settings in memory for the whole process, and the service reads and
 * writes them directly. load copies the stored values over them, and save writes them back to the
 * "configuration" preferences file.
 */
package net.galvenex.mockgps.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept across starts: the joystick speed in m/s and the joystick window's last position.
 * Loaded once when the app starts.
 */
public class Configuration {

  public static int speed = 5;
  public static int joystickX = 0;
  public static int joystickY = 0;

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
  }

  public static void load(Context context) {
    SharedPreferences preferences = preferences(context);
    // Each key falls back to the field's current value, so until something is saved the defaults
    // 5, 0 and 0 stay.
    speed = preferences.getInt("speed", speed);
    joystickX = preferences.getInt("joystick_x", joystickX);
    joystickY = preferences.getInt("joystick_y", joystickY);
  }

  public static void save(Context context) {
    // apply writes in the background and returns at once.
    preferences(context).edit()
        .putInt("speed", speed)
        .putInt("joystick_x", joystickX)
        .putInt("joystick_y", joystickY)
        .apply();
  }
}
