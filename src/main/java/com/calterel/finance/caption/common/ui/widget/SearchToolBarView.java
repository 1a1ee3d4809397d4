/*
 * Rounded search bar pairing an edit field with a hint text; its view fields are bound by
 * annotation processing after inflation. The constructor gives a shared GradientDrawable a white
 * fill and a thin divider-colored stroke. Every measure pass sets its corner radius to half the
 * measured height and applies it as the background.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
// 组合控件 模拟IOS 的SearchBar
public class SearchToolBarView extends RelativeLayout {
    @ViewById
    EditText editText;
    @ViewById
    TextView hintView;
    private int radius;
    private GradientDrawable background = new GradientDrawable();

    public SearchToolBarView(Context context) {
        // The constructors chain down to the three-argument one with null attributes and style 0.
        this(context, null);
    }

    public SearchToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(Color.WHITE);
        //边框宽度必须制定，否则就没有
        background.setStroke(ToastUtils.dp2px(getContext(), 0.5f), getResources().getColor(R.color.common_div_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A height of 80 gives a radius of 40, so both ends are semicircles. This waits for
        // measurement because the height is unknown earlier.
        radius = getMeasuredHeight()/2;
        background.setCornerRadius(radius);
        setBackgroundDrawable(background);
    }

    /**
     * Exactly one of the hint and the edit field is visible.
     */
    public void setEditTextEnable(boolean enable){
        if(enable) {
            hintView.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
        }else {
            hintView.setVisibility(VISIBLE);
            editText.setVisibility(GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }
}
