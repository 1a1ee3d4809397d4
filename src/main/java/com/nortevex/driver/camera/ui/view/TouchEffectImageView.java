/*
 * Gives an image view a pressed look by dimming its drawable while a finger is down. It restores
 * the drawable on release, on cancel, or when the finger leaves the view. The touch listener
 * always returns false, so the view's own touch handling and click listeners still run after it.
 */
package com.nortevex.driver.camera.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchEffectImageView extends ImageView implements View.OnTouchListener {
	private Context context;
	public TouchEffectImageView(Context context) {
		super(context);
		this.context = context;
		initAttributes(null);
	}

	public TouchEffectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(attrs);
	}

	public TouchEffectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		initAttributes(attrs);
	}
	
	private void initAttributes(AttributeSet attrs) {
		// Clickable, so the view keeps the gesture after DOWN and gets the UP that restores alpha.
		setClickable(true);
		setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Drawable d = getDrawable();
			if (d == null){
				break;
			}
			// Alpha 100 of 255 is about 39% opacity; a view with no image drawable shows no
			// effect.
			d.setAlpha(100);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			restoreAlpha();
			break;
		case MotionEvent.ACTION_MOVE:
			Rect rect = new Rect();
			v.getDrawingRect(rect);
			// Leaving the bounds only restores; moving back inside does not dim again until the
			// next DOWN.
			if (!rect.contains((int)event.getX(), (int)event.getY())){
				restoreAlpha();
			} 
			break;
		}
		return false;
	}

	private void restoreAlpha() {
		Drawable d = getDrawable();
		if(d != null){
			d.setAlpha(0xff);
		}
	}
	
	/**
	 * Falls back to the background when no image drawable is set; returns null if neither exists.
	 */
	public Drawable getViewDrawable() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			drawable = getBackground();
		}
		return drawable;
	}
}
