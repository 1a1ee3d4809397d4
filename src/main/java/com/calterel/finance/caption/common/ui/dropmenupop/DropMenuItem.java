/*
 * One row of the drop-down menu: an icon, a title and a divider from view_drop_menu_item, bound
 * through AndroidAnnotations. DropMenuView fills it with setData and hides the divider on the last
 * row. Its width is forced to a fixed dp size after each measure.
 */
package com.calterel.finance.caption.common.ui.dropmenupop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_drop_menu_item)
public class DropMenuItem extends RelativeLayout{

    @ViewById
    ImageView icon;

    @ViewById
    TextView title;

    @ViewById
    View divider;


    public DropMenuItem(Context context) {
        super(context);
    }

    public DropMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int icon_res , String titleStr){

        icon.setImageResource(icon_res);

        title.setText(titleStr);

    }

    /**
     * INVISIBLE rather than GONE, so the row keeps its height with or without the divider.
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            divider.setVisibility(VISIBLE);
        }else {
            divider.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is written to the layout params after measuring, so it takes effect on the
        // next layout pass, not the size just measured.
        getLayoutParams().width = ToastUtils.dp2px(getContext(),110.0F);
    }
}
