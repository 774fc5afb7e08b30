// Stand-in for the maps renderer, which can't be had here: the plainest map view. The whole world
// spans the view (longitude across, latitude down); it draws the chosen point on a plain background
// and turns a tap into the LatLng under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnMapClickListener listener;
  private LatLng marker;

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0xFFB3E5FC);
    this.paint.setColor(0xFFD32F2F);
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    this.listener = listener;
  }

  public void setMarker(LatLng point) {
    this.marker = point;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (this.marker != null) {
      float x = (float) ((this.marker.longitude + 180) / 360 * getWidth());
      float y = (float) ((90 - this.marker.latitude) / 180 * getHeight());
      canvas.drawCircle(x, y, 10 * getResources().getDisplayMetrics().density, this.paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP && this.listener != null) {
      // Linear, not Mercator as in the real maps: in a 360 by 180 view, a tap at 270, 45 gives 45
      // N, 90 E.
      this.listener.onMapClick(new LatLng(
          90 - event.getY() / getHeight() * 180, event.getX() / getWidth() * 360 - 180));
    }
    return true;
  }
}
