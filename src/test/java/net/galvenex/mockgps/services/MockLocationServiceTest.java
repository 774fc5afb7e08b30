/*
 * Starts the service under Robolectric with TestProviderShadow, so the faked position can be read
 * back with getLastKnownLocation. It then presses or drags the joystick window and steps the main
 * looper's clock to check movement and the saved position.
 */
package net.galvenex.mockgps.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.TestProviderShadow;
import net.galvenex.mockgps.base.Configuration;
import net.galvenex.mockgps.tools.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The joystick of the running service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class MockLocationServiceTest {

  private final Application app = RuntimeEnvironment.getApplication();

  private View startJoystick() {
    // Grants the overlay permission; otherwise showJoystick would add no window.
    ShadowSettings.setCanDrawOverlays(true);
    Intent intent = new Intent(app, MockLocationService.class).putExtra("latitude", 50.0).putExtra("longitude", 30.0);
    ServiceController<MockLocationService> service = Robolectric.buildService(MockLocationService.class, intent);
    // create, then onStartCommand. Idling runs the first tick, posted without delay, which sends
    // 50, 30.
    service.create().startCommand(0, 1);
    ShadowLooper.idleMainLooper();
    List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews();
    // The newest window is this start's joystick; the drag test starts a second service and needs
    // that one's window.
    return windows.get(windows.size() - 1);
  }

  private static void touch(View view, int action, float x, float y) {
    // Down time, event time and meta state are all 0.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  @Test
  public void holdingNorthWalksAtTheSetSpeed() {
    // Static, so it also holds for later tests in this process.
    Configuration.speed = 10;
    View north = startJoystick().findViewById(R.id.north);
    touch(north, MotionEvent.ACTION_DOWN, 1, 1);
    // Ticks at 1, 2 and 3 s each add 10 / 111320 degrees of latitude.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    touch(north, MotionEvent.ACTION_UP, 1, 1);
    // Two more ticks after release leave the point where it is, so the total is 3 steps: 50 + 30 /
    // 111320 ≈ 50.00027.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

    Location location = ((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    assertEquals(50 + 3 * 10 / 111320.0, location.getLatitude(), 1e-9); // 111320 m in a degree
    // Eastward stays 0, so the longitude never changes.
    assertEquals(30, location.getLongitude(), 1e-9);
  }

  @Test
  public void draggingStaysInsideTheScreenAndIsKeptForTheNextStart() {
    View joystick = startJoystick();
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) joystick.getLayoutParams();
    int startX = params.x;
    int startY = params.y;
    touch(joystick, MotionEvent.ACTION_DOWN, 0, 0);
    // A drag far past the edge is clamped so the window's right edge meets the screen's.
    touch(joystick, MotionEvent.ACTION_MOVE, 100000, 100000);
    assertEquals(ScreenUtils.getScreenSize(app).x - joystick.getWidth(), params.x);
    // The offset is measured from the down point, so moving to 10, 20 puts the window 10 and 20
    // pixels from where it started.
    touch(joystick, MotionEvent.ACTION_MOVE, 10, 20); // back within the same drag: it follows again
    touch(joystick, MotionEvent.ACTION_UP, 10, 20);
    assertEquals(startX + 10, params.x);
    assertEquals(startY + 20, params.y);

    // Cleared in memory, so only a stored value can bring the position back through load.
    Configuration.joystickX = 0;
    Configuration.load(app);
    assertEquals(startX + 10, ((WindowManager.LayoutParams) startJoystick().getLayoutParams()).x);
  }
}
