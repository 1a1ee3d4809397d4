package com.calterel.finance.caption.warehousemanage.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws the five-pointed star that marks hot cities in the index bar and the list headers.
 */
public class StarIconRenderer {

    /** Inner radius of the star as a share of its outer radius. */
    private static final float INNER_RATIO = 0.382f;

    /**
     * The horizontal reach of a star point at the given angle (degrees from the vertical), for
     * an outer radius of 1: 72 gives the star's half width.
     */
    public static float scaledWidth(float degrees) {
        // For example, sin 72° is about 0.951, so a star of radius 10 is about 19 wide.
        return (float) Math.sin(Math.toRadians(degrees));
    }

    /**
     * Draws a star centred at (cx, cy) with outer radius r, point up, filled or stroked as the
     * paint's style says.
     */
    public static void drawStar(Canvas canvas, float cx, float cy, Paint paint, float r) {
        Path path = new Path();
        // There are ten vertices 36° apart. Even i sits on the outer radius and odd i on the inner
        // one; i = 0 is the top point.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? r : r * INNER_RATIO;
            double angle = Math.toRadians(i * 36);
            float x = cx + (float) (radius * Math.sin(angle));
            // Cos is subtracted because screen y grows downward, which puts the first point above
            // the centre.
            float y = cy - (float) (radius * Math.cos(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // close joins the last inner vertex back to the top point.
        path.close();
        canvas.drawPath(path, paint);
    }
}
