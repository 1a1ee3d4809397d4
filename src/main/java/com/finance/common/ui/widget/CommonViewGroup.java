/*
 * A settings-style row with a left image and text, right text and an image, and a divider,
 * inflated from common_widget_view_group. The constructor binds the child views first and then
 * applies the styleable attributes through the same setters that callers use later. Enabled state
 * and the selection helpers all act on the right text's colour, so whichever call runs last
 * decides that colour.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.AppResources;

public class CommonViewGroup extends RelativeLayout {

    ImageView leftImage, rightImage;
    TextView leftText, rightText;

    View divLine;

    /**
     * Serves only as the default for the hide_left_image attribute.
     */
    boolean hideLeftImage = false;

    public CommonViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonViewGroup(Context context, AttributeSet attrs, int defStrule) {
        super(context, attrs, defStrule);

        // Binding must come before attribute handling, because every setter below writes to these
        // child views.
        bindViews(LayoutInflater.from(context).inflate(AppResources.LayoutRes.common_widget_view_group, this));

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.CommonViewGroup, defStrule, 0);

        String leftT = a.getString(AppResources.Styleable.CommonViewGroup_left_text);
        setLeftText(leftT);

        if (a.getBoolean(AppResources.Styleable.CommonViewGroup_hide_left_image, hideLeftImage)) {
            leftImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams leftTextLayoutParam = (LayoutParams) leftText.getLayoutParams();
            // With the image gone, the left text gets a common_margin left margin so it does not
            // touch the edge.
            leftTextLayoutParam.setMargins((int) getResources().getDimension(AppResources.DimenRes.common_margin), 0, 0, 0);
        } else {
            leftImage.setVisibility(View.VISIBLE);
            int leftImageRes = a.getResourceId(AppResources.Styleable.CommonViewGroup_left_image, 0);
            // A resource id of 0 means the attribute is missing, in which case the image from the
            // layout stays.
            if (leftImageRes > 0) {
                leftImage.setImageResource(leftImageRes);
            }
        }

        if (a.getBoolean(AppResources.Styleable.CommonViewGroup_hide_right_image, false)) {
            rightImage.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rightTextLayoutParam = (LayoutParams) rightText.getLayoutParams();
            // With the right image gone, the right text is pinned to the parent's right edge with
            // common_margin spacing.
            rightTextLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightTextLayoutParam.setMargins(0, 0, (int) getResources().getDimension(AppResources.DimenRes.common_margin), 0);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }

        // Enabled state is applied before the text color attribute; that attribute, when given,
        // is read last and replaces the color chosen here.
        setViewEnabled(a.getBoolean(AppResources.Styleable.CommonViewGroup_view_enable, true));
        String rightT = a.getString(AppResources.Styleable.CommonViewGroup_right_text);
        rightText.setText(rightT);

        boolean showDiv = a.getBoolean(AppResources.Styleable.CommonViewGroup_show_div, true);
        if (showDiv) {
            divLine.setVisibility(View.VISIBLE);
        } else {
            divLine.setVisibility(View.GONE);
        }
        // The default gravity is Gravity.RIGHT; it reaches only the right text, through the
        // override below.
        setGravity(a.getInteger(AppResources.Styleable.CommonViewGroup_gravity, Gravity.RIGHT));

        // Without the attribute the color set by setViewEnabled stays.
        int rightTextColor = a.getColor(AppResources.Styleable.CommonViewGroup_right_text_color, rightText.getCurrentTextColor());
        setRightTextColor(rightTextColor);
        a.recycle();
    }

    private void bindViews(View viewGroup) {
        leftImage = (ImageView) viewGroup.findViewById(AppResources.IdRes.left_image);
        leftText = (TextView) viewGroup.findViewById(AppResources.IdRes.left_text);
        rightImage = (ImageView) viewGroup.findViewById(AppResources.IdRes.right_img);
        rightText = (TextView) viewGroup.findViewById(AppResources.IdRes.right_text);
        divLine = viewGroup.findViewById(AppResources.IdRes.div_line);
    }

    @Override
    public void setGravity(int gravity) {
        rightText.setGravity(gravity);
    }

    public void setLeftText(String text) {
        this.leftText.setText(text);
    }

    public void setRightText(String text) {
        this.rightText.setText(text);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public TextView getRightTv() {
        return rightText;
    }

    public void setRightTextToSlectedColor() {
        // The "selected" colour is common_title_color, while the "unselected" colour is
        // common_blue_color, the same one setViewEnabled uses for the enabled state.
        setRightTextColor(getResources().getColor(AppResources.ColorRes.common_title_color));
    }

    public void setRightTextToUnSelectColor() {
        setRightTextColor(getResources().getColor(AppResources.ColorRes.common_blue_color));
    }

    public void setLeftTextColor(int color) {
        this.leftText.setTextColor(color);
    }

    public String getRightTextString() {
        return rightText.getText().toString();
    }

    /**
     * 设置右方整体响应事件
     */
    public void setRightSideClickListener(OnClickListener onClickListener) {
        // The same listener goes on both the text and the image, so a tap on either runs it.
        rightText.setOnClickListener(onClickListener);
        rightImage.setOnClickListener(onClickListener);
    }

    public void setRightTvEnabled(boolean enabled) {
        // Enables or disables the whole row as well as both right-side views.
        setEnabled(enabled);
        rightText.setEnabled(enabled);
        rightImage.setEnabled(enabled);
    }

    public void setViewEnabled(boolean enabled) {
        this.setRightTvEnabled(enabled);
        // Enabled uses common_blue_color and disabled uses common_disable_color; either overwrites
        // any earlier right text colour.
        if (enabled) {
            setRightTextColor(getResources().getColor(AppResources.ColorRes.common_blue_color));
        } else {
            setRightTextColor(getResources().getColor(AppResources.ColorRes.common_disable_color));
        }
    }

}
