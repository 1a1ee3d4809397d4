// Stand-in for AMap's 2D map SDK AMap (a map renderer's controller). It keeps the camera,
// moves it on animateCamera or a drag in the MapView, and reports each change to the
// OnCameraChangeListener on the main looper: onCameraChange as it moves, onCameraChangeFinish
// once it settles.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private static final long ANIMATION_MS = 250;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCameraChangeListener listener;
    private boolean myLocationEnabled;
    /** Starts over Beijing, as the SDK's map does before anything moves it. */
    CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10, 0, 0);

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onCameraChangeFinish(camera);
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.listener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored; no location layer is drawn, unlike the SDK.
        this.myLocationEnabled = enabled;
    }

    public void animateCamera(final CameraUpdate update) {
        handler.removeCallbacks(finish);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // One jump rather than the SDK's frame-by-frame animation.
                moveTo(update.position);
                handler.postDelayed(finish, ANIMATION_MS);
            }
        });
    }

    void moveTo(CameraPosition position) {
        camera = position;
        view.invalidate();
        if (listener != null) {
            listener.onCameraChange(camera);
        }
    }

    /** A drag of dx, dy pixels: the map follows the finger, so the center moves the other way. */
    void panBy(float dx, float dy) {
        double size = worldSize();
        double x = MapView.mercatorX(camera.target.longitude, size) - dx;
        double y = MapView.mercatorY(camera.target.latitude, size) - dy;
        LatLng target = new LatLng(MapView.latitudeAt(y, size), MapView.longitudeAt(x, size));
        moveTo(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    void dragEnded() {
        handler.removeCallbacks(finish);
        handler.post(finish);
    }

    /** The width of the whole world in pixels at this zoom: 256 dp tiles, 2^zoom of them. */
    double worldSize() {
        return 256 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
