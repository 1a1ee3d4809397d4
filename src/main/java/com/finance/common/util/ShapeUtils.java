/*
 * Builds StateListDrawable button backgrounds from three rounded rectangles, one for pressed, one
 * for disabled and one for every other state, each with a 4-pixel stroke. The two presets take
 * their colours from resources: a white outline button with a blue border, and a solid blue button
 * whose border matches its fill.
 */
package com.finance.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;

import com.finance.common.R;

public class ShapeUtils {
    public static StateListDrawable createSelector(Context context,
                                                   @ColorInt int normalFill,
                                                   @ColorInt int normalStroke,
                                                   @ColorInt int pressedFill,
                                                   @ColorInt int pressedStroke,
                                                   @ColorInt int disabledFill,
                                                   @ColorInt int disabledStroke,
                                                   float radius) {
        StateListDrawable drawable = new StateListDrawable();
        int pressed = android.R.attr.state_pressed;
        // An empty state set matches any state, so it serves as the fallback entry.
        int[] normal = new int[0];
        // A negative attribute id in a state set means that state is absent, so this entry matches
        // views that are not enabled.
        int disabled = -android.R.attr.state_enabled;
        GradientDrawable pressD = new GradientDrawable();
        pressD.setShape(GradientDrawable.RECTANGLE);
        // Stroke width is 4 raw pixels, not dp, so it covers less physical width on denser
        // screens.
        pressD.setStroke(4, pressedStroke);
        pressD.setCornerRadius(radius);
        pressD.setColor(pressedFill);
        GradientDrawable normalD = new GradientDrawable();
        normalD.setShape(GradientDrawable.RECTANGLE);
        normalD.setStroke(4, normalStroke);
        normalD.setCornerRadius(radius);
        normalD.setColor(normalFill);
        GradientDrawable disabledD = new GradientDrawable();
        disabledD.setShape(GradientDrawable.RECTANGLE);
        disabledD.setStroke(4, disabledStroke);
        disabledD.setCornerRadius(radius);
        disabledD.setColor(disabledFill);
        // The first matching entry wins, so the empty normal set must be added last or it would
        // hide the others; pressed is checked before disabled, so a pressed view that is disabled
        // would show the pressed shape.
        drawable.addState(new int[]{pressed}, pressD);
        drawable.addState(new int[]{disabled}, disabledD);
        drawable.addState(normal, normalD);
        return drawable;
    }
    /**
     * 描边白色按钮
     */
    public static StateListDrawable createOutlineSelector(Context context, float radius) {
        return createSelector(context,
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.common_blue_color),
                context.getResources().getColor(R.color.common_white_pressed_color),
                context.getResources().getColor(R.color.common_blue_color),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.common_disable_color),
                radius);
    }
    /**
     * 纯色蓝按钮
     */
    public static StateListDrawable createSolidBlueSelector(Context context, float radius) {
        return createSelector(context, context.getResources().getColor(R.color.common_blue_color),
                context.getResources().getColor(R.color.common_blue_color),
                context.getResources().getColor(R.color.common_blue_pressed_color),
                context.getResources().getColor(R.color.common_blue_pressed_color),
                context.getResources().getColor(R.color.common_disable_color),
                context.getResources().getColor(R.color.common_disable_color),
                radius);
    }
}
