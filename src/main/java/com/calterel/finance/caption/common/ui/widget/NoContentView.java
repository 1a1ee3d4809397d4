/*
 * Empty-state placeholder built in code: a vertical LinearLayout centered in this RelativeLayout,
 * holding an image above a line of text. The constructors build it immediately, and setImage and
 * setText only replace the image resource or the text.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

/**
 * Description:  空的布局提示
 */
public class NoContentView extends RelativeLayout {
    private TextView textView;
    private ImageView imageView;

    public NoContentView(Context context) {
        this(context, null);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        // LayoutParams here resolves to RelativeLayout's, which is what allows the
        // CENTER_IN_PARENT rule.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        ll.setLayoutParams(layoutParams);

        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.pic_borrow_money);
        ll.addView(imageView);

        textView = new TextView(getContext());
        textView.setPadding(0, ToastUtils.dp2px(getContext(),20), 0, 0);
        // Dip units, unlike sp, ignore the user's font scale, so the text stays at 14dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        // Centers each line horizontally within the text view's width.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.common_plus_color));
        ll.addView(textView);

        addView(ll);
    }

    public void setImage(int resId){
        imageView.setImageResource(resId);
    }

    public void setText(String text){
        textView.setText(text);
    }
}
