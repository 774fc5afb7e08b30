/*
 * Each start intent carries a point. The first start installs the GPS test provider and the
 * joystick overlay; later starts only move the point. The tick Runnable then loops on the main
 * looper, stepping the point by the direction fields and pushing it to the provider, while the
 * joystick's button listeners set those fields on the same thread. onDestroy stops the loop and
 * removes the provider and the overlay.
 */
package net.galvenex.mockgps.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.maps.model.LatLng;

import net.galvenex.mockgps.R;
import net.galvenex.mockgps.base.Configuration;
import net.galvenex.mockgps.tools.DragListenerFactory;
import net.galvenex.mockgps.tools.MockLocationFactory;

/**
 * Fakes the GPS position while it runs, also with the app in the background: the GPS test provider
 * gets the point once a second. A floating joystick walks the point at Configuration.speed m/s
 * while one of its direction buttons is held.
 */
public class MockLocationService extends Service {

    /** Metres in one degree of latitude. */
    private static final double METRES_PER_DEGREE = 111320.0;

    /**
     * Posts to the main looper, the thread that touch events arrive on, so the tick and the button
     * listeners share the direction fields without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the test provider has been added. onStartCommand uses this to do setup only once,
     * and onDestroy uses it to skip removal.
     */
    private LocationManager locationManager;
    private WindowManager windowManager;
    /**
     * Stays null when the overlay permission is missing.
     */
    private View joystick;
    private double latitude;
    private double longitude;
    /** -1, 0 or 1: the direction of the button held now. */
    private int northward;
    /**
     * -1, 0 or 1 like northward, with east positive.
     */
    private int eastward;

    private final Runnable tick = new Runnable() {
        public void run() {
            // Adds one second's walk in degrees: at speed 5 this is 5 / 111320 ≈ 0.0000449
            // degrees.
            latitude += northward * Configuration.speed / METRES_PER_DEGREE;
            // A degree of longitude shrinks with cos(latitude). At latitude 60 cos is 0.5, so the
            // same 5 m is about 0.0000898 degrees. The latitude just updated is the one used.
            longitude += eastward * Configuration.speed / (METRES_PER_DEGREE * Math.cos(Math.toRadians(latitude)));
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER,
                    MockLocationFactory.toMockLocation(new LatLng(latitude, longitude)));
            // Reschedules itself, so the point is re-sent every second even when it does not move.
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0.
        this.latitude = intent.getDoubleExtra("latitude", 0);
        this.longitude = intent.getDoubleExtra("longitude", 0);
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            try {
                // Throws SecurityException when this app is not the selected mock-location app. In
                // that case nothing is set up and the service stops.
                this.locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false,
                        true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            } catch (SecurityException notTheMockLocationApp) {
                // Reset so that the next start tries again and onDestroy does not remove a
                // provider that was never added.
                this.locationManager = null;
                stopSelf();
                return START_NOT_STICKY;
            }
            this.locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            showJoystick();
        }
        // Dropping the pending tick before posting keeps a single loop. Without it, every new
        // start would add another loop, and the point would walk faster and be sent more often.
        this.handler.removeCallbacks(this.tick);
        // With no delay, the new point is sent at once.
        this.handler.post(this.tick);
        // After the system kills the service, it is not recreated until another start request
        // comes.
        return START_NOT_STICKY;
    }

    private void showJoystick() {
        // Without the overlay permission on Android 6 and later there is no joystick; the point is
        // still faked but stays put.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.joystick = LayoutInflater.from(this).inflate(R.layout.joystick, null);
        // TYPE_APPLICATION_OVERLAY is required from Android 8 and TYPE_PHONE is used before that.
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-left gravity, x and y are offsets from the screen's top-left corner. These are
        // the same values the drag listener reports and Configuration keeps.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = Configuration.joystickX;
        params.y = Configuration.joystickY;
        this.windowManager.addView(this.joystick, params);
        this.joystick.setOnTouchListener(DragListenerFactory.createDragListener(this.joystick,
                new DragListenerFactory.DragListener() {
                    // Called as the window is dragged. Each change is stored at once, so the next
                    // start opens the joystick where it was left.
                    public void onPositionChanged(int x, int y) {
                        Configuration.joystickX = x;
                        Configuration.joystickY = y;
                        Configuration.save(MockLocationService.this);
                    }
                }));
        // North and east are +1, south and west -1; only one axis moves at a time.
        bindDirection(R.id.north, 1, 0);
        bindDirection(R.id.south, -1, 0);
        bindDirection(R.id.east, 0, 1);
        bindDirection(R.id.west, 0, -1);
    }

    private void bindDirection(int id, final int north, final int east) {
        this.joystick.findViewById(id).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // A press sets the direction, replacing any other. A release or cancel stops all
                // movement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    northward = north;
                    eastward = east;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    northward = 0;
                    eastward = 0;
                }
                // Returning false lets the button's own touch handling run as well.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stopped first so that no tick sends a location after the provider is removed.
        this.handler.removeCallbacks(this.tick);
        if (this.locationManager != null) {
            this.locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        }
        if (this.joystick != null) {
            this.windowManager.removeView(this.joystick);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
