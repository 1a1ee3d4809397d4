/*
 * Reads the current display metrics for screen pixel sizes and converts dp to px.
 */
package com.nortevex.driver.camera.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversion for the camera screen.
 */
public class ScreenUtil {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		// Pixel sizes of the display in its current orientation.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
