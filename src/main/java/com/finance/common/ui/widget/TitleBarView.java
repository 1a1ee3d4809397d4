/*
 * A title bar with a back control, a title and a right-hand action that is either text or an
 * image. The constructor inflates the layout, wires the back control to finish the hosting
 * Activity, then applies XML attributes for texts, colors and the right-hand content. Setters let
 * callers change the title, the right-hand content and the click handlers later.
 */
package com.finance.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.AppResources;

public class TitleBarView extends RelativeLayout{
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightImageView;
    private TextView goBackView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.common_view_title_bar, this);

        titleView = (TextView) view.findViewById(AppResources.IdRes.title);
        goBackView = (TextView) view.findViewById(AppResources.IdRes.go_back);
        // Default back action: finishing the Activity, so the view's context must be an Activity;
        // setOnBacklistener replaces this handler.
        goBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });

        rightTextView = (TextView) view.findViewById(AppResources.IdRes.right_text);
        rightImageView = (ImageView) view.findViewById(AppResources.IdRes.right_img);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.TitleBarView, defStyleAttr, 0);

        titleView.setText(typedArray.getString(AppResources.Styleable.TitleBarView_title_text));
        titleView.setTextColor(typedArray.getColor(AppResources.Styleable.TitleBarView_title_color, getResources().getColor(AppResources.ColorRes.black)));

        goBackView.setVisibility(typedArray.getBoolean(AppResources.Styleable.TitleBarView_go_back_visual, true) ? View.VISIBLE : View.GONE);
        // This second setTextColor replaces the first, so a missing title_color attribute yields
        // common_title_color.
        titleView.setTextColor(typedArray.getColor(AppResources.Styleable.TitleBarView_title_color, getResources().getColor(AppResources.ColorRes.common_title_color)));
        goBackView.setTextColor(typedArray.getColor(AppResources.Styleable.TitleBarView_back_color, getResources().getColor(AppResources.ColorRes.common_title_color)));

        // Text is applied before the image, so when both attributes are given the image is the one
        // left visible.
        setRightText(typedArray.getString(AppResources.Styleable.TitleBarView_right_text));
        setRightTextColor(typedArray.getColor(AppResources.Styleable.TitleBarView_right_text_color, getResources().getColor(AppResources.ColorRes.common_title_color)));
        setRightImage(typedArray.getResourceId(AppResources.Styleable.TitleBarView_right_img, 0));

        typedArray.recycle();
    }

    public void setRightImage(int imageRes) {
        // Id 0 is ignored; any other id hides the right text and shows the image instead.
        if (imageRes != 0) {
            rightTextView.setVisibility(GONE);
            rightImageView.setImageResource(imageRes);
            rightImageView.setVisibility(VISIBLE);
        }
    }

    public void setRightText(String rightTextStr) {
        // Empty text is ignored rather than clearing the slot; otherwise it hides the right image
        // and shows the text.
        if (!TextUtils.isEmpty(rightTextStr)) {
            rightImageView.setVisibility(GONE);
            rightTextView.setText(rightTextStr);
            rightTextView.setVisibility(VISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setOnRightClickListener(OnClickListener onClickListener) {
        // Set on both right views, so the handler fires whichever one is visible.
        rightTextView.setOnClickListener(onClickListener);
        rightImageView.setOnClickListener(onClickListener);
    }

    public void setRightTextVisible(boolean visible) {
        // Only the text view is toggled; the right image keeps its visibility.
        if (visible) {
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
    }

    public void setOnBacklistener(OnClickListener onClickListener) {
        goBackView.setOnClickListener(onClickListener);
    }

    public void setTitle(String titleStr) {
        titleView.setText(titleStr);
    }

    public TextView getTitleTv() {
        return titleView;
    }

    public TextView getOperationTv() {
        return rightTextView;
    }

}
