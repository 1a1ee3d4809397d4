/*
 * Placeholder for an empty list that shows an image, a message and an action label for one of
 * three kinds, "task", "warehouse" or "driver". A tap on its add area opens the matching create,
 * add or invite screen. setEmptyDisplayView stores the kind in displayType and onAddClick reads it
 * back, so a tap does nothing until the setter has been given a kind. View fields are filled by
 * EmptyDisplayView_ once its layout is inflated, and the setter needs them set.
 */
package com.calterel.finance.caption.truckmanager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.createtask.ui.CreateTaskActivity_;
import com.calterel.finance.caption.invatedriver.ui.InvateDriverActivity_;
import com.calterel.finance.caption.warehousemanage.ui.AddWarehouseActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class EmptyDisplayView extends RelativeLayout {
    @ViewById
    ImageView icon;
    @ViewById
    TextView messageText;
    @ViewById
    TextView addText;

    /**
     * Last non-empty kind passed to setEmptyDisplayView; it stays null until the first call.
     */
    private String displayType;

    public EmptyDisplayView(Context context) {
        // Both shorter constructors chain to the three-argument one with null attributes and style
        // 0.
        this(context, null);
    }

    public EmptyDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmptyDisplayView(String type) {
        Resources resources = getResources();

        // A null or empty kind is ignored, keeping the previous content and the previous kind.
        if(TextUtils.isEmpty(type))
            return;

        // Stored before matching, so an unrecognised kind is kept too, leaving the view's texts
        // unchanged and making taps do nothing.
        displayType=type;
        if("task".equals(type)){
            addText.setText(resources.getString(R.string.add_line));
            icon.setImageDrawable(resources.getDrawable(R.drawable.pic_person_line));
            messageText.setText(resources.getString(R.string.empty_line));
        }else if("warehouse".equals(type)){
            addText.setText(resources.getString(R.string.add_warehouse));
            icon.setImageDrawable(resources.getDrawable(R.drawable.pic_person_warehouse));
            messageText.setText(resources.getString(R.string.empty_warehouse));
        }else if("driver".equals(type)){
            addText.setText(resources.getString(R.string.invate_driver_join_carteam));
            icon.setImageDrawable(resources.getDrawable(R.drawable.pic_person_nodrive));
            messageText.setText(resources.getString(R.string.no_driver_hint));
        }
    }

    @Click
    void onAddClick(){
        // With no kind set yet, the tap is ignored.
        if(TextUtils.isEmpty(displayType))
            return;

        if("task".equals(displayType)){
            CreateTaskActivity_.createIntentBuilder(getContext()).start();
        }else if("warehouse".equals(displayType)){
            AddWarehouseActivity_.builder(getContext()).start();
        }else if("driver".equals(displayType)){
            InvateDriverActivity_.createBuilder(getContext()).start();
        }
    }
}
