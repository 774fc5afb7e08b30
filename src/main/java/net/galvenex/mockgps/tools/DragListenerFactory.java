/*
 * Makes a touch listener that drags a window-level view across the screen. On press it records the
 * view's window position and the raw finger position. Each move adds the finger's offset to that
 * start, clamps the result so the view stays fully on screen, and pushes the new layout to the
 * window manager. On release it reports the final position to an optional callback. The target's
 * layout params must be WindowManager.LayoutParams, and the listener changes that same object in
 * place.
 */
package net.galvenex.mockgps.tools;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Factory class that returns an implementation of a floating view drag listener.
 */
public class DragListenerFactory {

    public static View.OnTouchListener createDragListener(final View target, final DragListener listener) {
        return new View.OnTouchListener() {
            // Read once when the listener is created, so the target must already carry window
            // layout params then, or the cast fails inside createDragListener.
            private final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) target.getLayoutParams();
            private int initialX;
            private int initialY;
            // Raw coordinates are screen based, so the measured offset does not shift while the
            // view itself moves under the finger.
            private float initialTouchY;
            private float initialTouchX;

            public boolean onTouch(View view, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            initialX = layoutParams.x;
                            initialY = layoutParams.y;
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (listener != null) {
                                // Reports the position clamped by the last move; a tap without any
                                // move reports the unchanged start.
                                listener.onPositionChanged(layoutParams.x, layoutParams.y);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Update the position when the view is dragged, kept inside the screen
                            Context context = view.getContext();
                            Point screenSize = ScreenUtils.getScreenSize(context);
                            // Offset from the press: with a start x of 100, a press at raw 300 and
                            // a finger now at 450, newX = 100 + 150 = 250.
                            int newX = initialX + (int) (event.getRawX() - initialTouchX);
                            int newY = initialY + (int) (event.getRawY() - initialTouchY);

                            // The left and top edges clamp at 0, so the view cannot leave the
                            // screen on those sides.
                            if (newX <= 0) {
                                layoutParams.x = 0;
                            } else if (newX > screenSize.x - view.getWidth()) {
                                // The limit is screen size minus view size, e.g. 1080 - 200 = 880.
                                layoutParams.x = screenSize.x - view.getWidth();
                            } else {
                                layoutParams.x = newX;
                            }

                            if (newY <= 0) {
                                layoutParams.y = 0;
                            } else if (newY > screenSize.y - view.getHeight()) {
                                layoutParams.y = screenSize.y - view.getHeight();
                            } else {
                                layoutParams.y = newY;
                            }

                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(view, layoutParams);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed, and the touch is still reported as
                    // handled.
                    e.printStackTrace();
                }
                // Returning true consumes every touch, so the view's own touch handling does not
                // run.
                return true;
            }
        };
    }

    public interface DragListener {
        /**
         * Called on each release with the clamped window coordinates.
         */
        void onPositionChanged(int x, int y);
    }

}
