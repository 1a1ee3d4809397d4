// Stand-in for AMap's location SDK AMapLocationClient (a positioning device). It reports a
// configured position through the listener on the main looper, like the SDK's callbacks.
// The position: AMapLocationClient.position set by a test, else the system property
// "stub_location" ("latitude,longitude", e.g. -Dstub_location=31.2304,121.4737), else
// Hangzhou's Wulin Square (杭州 武林广场).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The position this device reports as {latitude, longitude}; null reads "stub_location". */
    public static double[] position;

    private static final double[] DEFAULT_POSITION = {30.2716, 120.1640};
    private static final long INTERVAL_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            double[] at = currentPosition();
            if (listener != null) {
                // Always error code 0 here; the SDK can report failures with nonzero codes.
                listener.onLocationChanged(new AMapLocation(at[0], at[1], 0, "success"));
            }
            if (!option.onceLocation) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    /**
     * Context ignored, unlike the SDK.
     */
    public AMapLocationClient(Context context) {
    }

    static double[] currentPosition() {
        if (position != null) {
            return position;
        }
        String property = System.getProperty("stub_location");
        if (property != null && property.contains(",")) {
            String[] parts = property.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        }
        return DEFAULT_POSITION;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
