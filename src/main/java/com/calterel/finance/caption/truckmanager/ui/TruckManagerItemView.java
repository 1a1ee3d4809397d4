/*
 * One row of the management menu, with a left icon, a label, a right icon whose visibility can be
 * set, and a "go" icon that callers get through a getter. The fields are filled by
 * TruckManagerItemView_ after it inflates its layout, so the setters may be called only after
 * that, as TruckManagerFragment does in initItems.
 */
package com.calterel.finance.caption.truckmanager.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class TruckManagerItemView extends RelativeLayout {
    @ViewById
    ImageView iconView;
    @ViewById
    TextView textView;
    @ViewById
    ImageView rightIconView;
    @ViewById
    ImageView rightGoIconView;

    /**
     * These constructors call super directly with null attributes and style 0, rather than
     * chaining to each other.
     */
    public TruckManagerItemView(Context context) {
        super(context, null);
    }

    public TruckManagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TruckManagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void setTruckManagerItemIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    protected void setTruckManagerItemText(String msg) {
        textView.setText(msg);
    }

    protected void setTruckManagerItemRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE.
     */
    protected void setTruckManagerItemRightIconIsShow(int num) {
        rightIconView.setVisibility(num);
    }

    /**
     * Returns the view itself, so callers can change it directly.
     */
    protected ImageView getTruckManagerItemRightGoIcon() {
        return rightGoIconView;
    }
}
