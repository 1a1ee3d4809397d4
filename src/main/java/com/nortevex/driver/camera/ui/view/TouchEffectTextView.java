/*
 * Gives a text view a pressed look. On touch down the text takes touchColor and its compound
 * drawables are dimmed or tinted; release, cancel or leaving the view restores both. The colors,
 * the drawable mode and whether the effect is on come from XML attributes, with the field
 * initializers as defaults. The listener returns false, so normal click handling still runs.
 */
package com.nortevex.driver.camera.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nortevex.driver.camera.CameraResources;

public class TouchEffectTextView extends TextView implements View.OnTouchListener {
	protected Context context;
	protected int touchColor = Color.parseColor("#0082cc");
	/**
	 * -1 marks a color not captured yet, and the first DOWN stores the real one. Opaque white is
	 * also -1, so white text is simply read again on each DOWN with the same result.
	 */
	protected int originalTextColor = -1;
	protected boolean canTouch = true;
	/**
	 * 0 dims the compound drawables and 1 tints them with filterColor; any other value leaves them
	 * untouched, and only the text color changes.
	 */
	protected int drawableMode = 0;
	protected int filterColor = Color.parseColor("#0082cc");

	public TouchEffectTextView(Context context) {
		super(context);
		this.context = context;
		initAttributes(null);
	}

	public TouchEffectTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(attrs);
	}

	public TouchEffectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		this.context = context;
		initAttributes(attrs);
	}
	
	private void initAttributes(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				CameraResources.Styleable.TouchEffectTextView);

		touchColor = a
				.getColor(CameraResources.Styleable.TouchEffectTextView_touchColor, touchColor);
		canTouch = a.getBoolean(CameraResources.Styleable.TouchEffectTextView_canTouch, true);
		drawableMode = a.getInt(CameraResources.Styleable.TouchEffectTextView_drawableMode, drawableMode);
		filterColor = a.getColor(CameraResources.Styleable.TouchEffectTextView_filterColor,filterColor);

		// Returns the TypedArray to the system; the values read above are already copied into
		// fields.
		a.recycle();

		setClickable(true);
		setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (canTouch) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Captured once so that repeated presses restore the color from before the first
				// press, not touchColor.
				if (originalTextColor == -1){
					originalTextColor = getCurrentTextColor();
				}
				setTextColor(touchColor);
				applyPressedEffect();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				setTextColor(originalTextColor);
				clearPressedEffect();
				break;
			case MotionEvent.ACTION_MOVE:
				Rect rect = new Rect();
				v.getDrawingRect(rect);
				// Dragging out restores at once; coming back inside does not apply the effect
				// again until the next DOWN.
				if (!rect.contains((int)event.getX(), (int)event.getY())){
					setTextColor(originalTextColor);
					clearPressedEffect();
				} 
				break;
			}
		}
		return false;
	}
	
	private void applyPressedEffect() {
		// The array order is left, top, right, bottom; each slot is null where no drawable is set.
		Drawable drawables[] = getCompoundDrawables();
		if (drawableMode == 0) {
			if(drawables[0] != null) {
				// Alpha 100 of 255 is about 39% opacity, undone when clearPressedEffect sets 255.
				drawables[0].setAlpha(100);
			}
			if(drawables[1] != null) {
				drawables[1].setAlpha(100);
			}
			if(drawables[2] != null) {
				drawables[2].setAlpha(100);
			}
			if(drawables[3] != null) {
				drawables[3].setAlpha(100);
			}
		} else if (drawableMode == 1) {
			if(drawables[0] != null){setColorFilter(drawables[0]);}
			if(drawables[1] != null){setColorFilter(drawables[1]);}
			if(drawables[2] != null){setColorFilter(drawables[2]);}
			if(drawables[3] != null){setColorFilter(drawables[3]);}
		}
	}

	private void clearPressedEffect() {
		Drawable drawables[] = getCompoundDrawables();
		if (drawableMode == 0) {
			if(drawables[0] != null) {
				drawables[0].setAlpha(255);
			}
			if(drawables[1] != null) {
				drawables[1].setAlpha(255);
			}
			if(drawables[2] != null) {
				drawables[2].setAlpha(255);
			}
			if(drawables[3] != null) {
				drawables[3].setAlpha(255);
			}
		} else if (drawableMode == 1) {
			if(drawables[0] != null){clearDrawableFilter(drawables[0]);}
			if(drawables[1] != null){clearDrawableFilter(drawables[1]);}
			if(drawables[2] != null){clearDrawableFilter(drawables[2]);}
			if(drawables[3] != null){clearDrawableFilter(drawables[3]);}
		}
	}
	
	private void setColorFilter(Drawable drawable) {
		// SRC_IN keeps the drawable's shape and alpha but paints every visible pixel in
		// filterColor.
		drawable.setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
	}
	
	private void clearDrawableFilter(Drawable drawable) {
		// Removes any color filter on the drawable, including one set outside this class.
		drawable.clearColorFilter();
	}
	
	/**
	 * Checked on every touch event; while false, text and drawables are left as they are.
	 */
	public void setCanTouch(boolean canTouch){
		this.canTouch = canTouch;
	}
	
	/**
	 * Takes effect on the next DOWN; a press in progress keeps the color already set.
	 */
	public void setTouchColor(int color){
		this.touchColor = color;
	}
}
