/*
 * An empty-state panel, inflated from view_default_empty, that shows one image and one message.
 * setData replaces both.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.AppResources;

public class DefaultEmptyView extends RelativeLayout {

    ImageView imageView;
    TextView textView;

    public DefaultEmptyView(Context context) {
        this(context, null);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Asks to fill its parent in both directions.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_default_empty, this);
        imageView = (ImageView) view.findViewById(AppResources.IdRes.default_image);
        textView = (TextView) view.findViewById(AppResources.IdRes.default_text);
    }

    public void setData(int resId, String msg) {
        imageView.setImageResource(resId);
        textView.setText(msg);
    }

}
