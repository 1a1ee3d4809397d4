/*
 * Header row holding a status image, a message and an apply-time text. LendProcessHeaderView_
 * assigns the views after inflation, and the only constructor is the (Context, AttributeSet) one
 * that layout inflation calls.
 */
package com.calterel.finance.caption.lendprocess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class LendProcessHeaderView
        extends RelativeLayout {

    private Context context;
    @ViewById
    ImageView statusImage;

    @ViewById
    TextView messageView;

    @ViewById
    TextView applyTimeView;

    public LendProcessHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

}
