/*
 * Applies a typeface loaded from the asset "iconfont/iconfont.ttf" to a plain TextView. Each
 * constructor loads the asset again, so every instance creates its own Typeface. There is no
 * one-argument constructor, so code that builds it directly must pass an AttributeSet, which may
 * be null.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithIconFont extends TextView {

    public TextViewWithIconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        setTypeface(typeface);
    }

    public TextViewWithIconFont(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        setTypeface(typeface);

    }

}
