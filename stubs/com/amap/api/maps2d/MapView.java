// Stand-in for AMap's 2D map SDK MapView (a map renderer). A FrameLayout that draws a plain
// grid that moves with the camera and the center's coordinates, pans the camera when dragged,
// and keeps the camera across onSaveInstanceState/onCreate.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

import java.util.Locale;

/**
 * Draws only a plain grid that slides with the camera's Web Mercator position, plus the center's
 * coordinates, where the SDK's MapView draws map tiles. A drag pans the camera through AMap.panBy,
 * while onTouchEvent has no pinch or double-tap zoom. The camera survives onSaveInstanceState and
 * onCreate as a five-double array.
 */
public class MapView extends FrameLayout {

    private static final String STATE_KEY = "amap_camera";
    private static final float GRID = 64;

    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_KEY);
        if (saved != null) {
            getMap().camera = new CameraPosition(new LatLng(saved[0], saved[1]),
                    (float) saved[2], (float) saved[3], (float) saved[4]);
        }
    }

    /** Nothing renders in the background here, so resume and pause have nothing to start or stop. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = getMap().camera;
        outState.putDoubleArray(STATE_KEY,
                new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                getMap().panBy(event.getX() - lastX, event.getY() - lastY);
                dragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    getMap().dragEnded();
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AMap m = getMap();
        LatLng target = m.camera.target;
        double size = m.worldSize();
        // The grid is fixed to the world, so it slides as the center moves.
        float offsetX = (float) ((getWidth() / 2f - mercatorX(target.longitude, size)) % GRID + GRID) % GRID;
        float offsetY = (float) ((getHeight() / 2f - mercatorY(target.latitude, size)) % GRID + GRID) % GRID;
        paint.setColor(Color.rgb(0xD6, 0xD2, 0xC8));
        for (float x = offsetX; x < getWidth(); x += GRID) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = offsetY; y < getHeight(); y += GRID) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f", target.latitude, target.longitude),
                paint.getTextSize(), getHeight() - paint.getTextSize(), paint);
    }

    // Web Mercator, in pixels of a world `size` pixels wide.
    static double mercatorX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    static double mercatorY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static double longitudeAt(double x, double size) {
        return x / size * 360 - 180;
    }

    static double latitudeAt(double y, double size) {
        return 90 - 360 * Math.atan(Math.exp(-(0.5 - y / size) * 2 * Math.PI)) / Math.PI;
    }
}
