/*
 * Button whose background is a rounded rectangle that switches between a normal and a pressed
 * GradientDrawable. The constructor gives both drawables their white and pressed-white fills and
 * registers them in a StateListDrawable. The setters then change these shared drawables in place,
 * so they can run in any order after construction. Stroke width and the two stroke colours are
 * kept in fields because GradientDrawable takes width and colour together in one call.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.finance.common.AppResources;

/**
 * A button drawn as a rounded rectangle whose border and fill follow its pressed state.
 */
public class StateButton extends Button {
    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private int normalStrokeColor = Color.TRANSPARENT;
    private int pressedStrokeColor = Color.TRANSPARENT;
    private int strokeWidth;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normal.setColor(getResources().getColor(AppResources.ColorRes.white));
        pressed.setColor(getResources().getColor(AppResources.ColorRes.common_white_pressed_color));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it has to follow the pressed entry; added
        // first, it would also win while the button is pressed.
        background.addState(new int[0], normal);
        setBackground(background);
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        // Uses the current width, which stays 0 until setNormalStrokeWidth is called.
        normal.setStroke(strokeWidth, normalStrokeColor);
    }

    public void setPressedStrokeColor(int color) {
        pressedStrokeColor = color;
        pressed.setStroke(strokeWidth, pressedStrokeColor);
    }

    /**
     * Border width in px, for both states.
     */
    public void setNormalStrokeWidth(int width) {
        // Both drawables are stroked again so each keeps its own colour at the new width.
        strokeWidth = width;
        normal.setStroke(strokeWidth, normalStrokeColor);
        pressed.setStroke(strokeWidth, pressedStrokeColor);
    }

    /**
     * The same radius goes to both states so the shape does not jump when the button is pressed.
     */
    public void setRadius(float radius) {
        normal.setCornerRadius(radius);
        pressed.setCornerRadius(radius);
    }
}
