/*
 * Pill-shaped search bar with a label, a triangle, an edit field and a static text. Its view
 * fields are bound by the generated MenuSearchToolBar_ after inflation, so the setters work only
 * after that binding has run. A shared GradientDrawable gets its fill and thin stroke in the
 * constructor and its corner radius on every measure pass.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class MenuSearchToolBar extends RelativeLayout {
    @ViewById
    TextView cityView;
    @ViewById
    EditText editText;
    @ViewById
    TextView textView;
    @ViewById
    View triangleView;

    private int cornerRadius;
    GradientDrawable background  = new GradientDrawable();

    public void setCity(String city){
        cityView.setText(city);
    }

    public MenuSearchToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(getResources().getColor(R.color.colorPrimary));
        background.setStroke(ToastUtils.dp2px(getContext(), 0.5f),getResources().getColor(R.color.common_div_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure because the height is known only then: a height of 96
        // gives a radius of 48, so both ends are semicircles.
        cornerRadius = getMeasuredHeight() / 2;
        background.setCornerRadius(cornerRadius);
        setBackgroundDrawable(background);
    }

    /**
     * Exactly one of the two views is shown, and GONE frees the hidden one's space.
     */
    public void setEditTextEnable(boolean enable){
        if(enable) {
            textView.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
        }else {
            textView.setVisibility(VISIBLE);
            editText.setVisibility(GONE);
        }
    }

    public void setMenu(String name){
        cityView.setText(name);
    }

    /**
     * The label and the triangle share one listener.
     */
    public void setChooseCityListener(OnClickListener listener){
        cityView.setOnClickListener(listener);
        triangleView.setOnClickListener(listener);
    }

    public EditText getEditText() {
        return editText;
    }
}
