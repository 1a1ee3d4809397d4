/*
 * Date row with a left and a right side, each made of a key label and a value text from
 * line_time_view. Labels come from the leftLabel and rightLabel attributes, read in the
 * constructor and applied once the views are bound. Values are set and read by index, 0 for left
 * and 1 for right. A value equal to the select string is shown in blue.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.line_time_view)
public class ChooseDateMenu extends LinearLayout {

    /**
     * Index 0 is the start (left) view and 1 the end (right) one, in the order they are filled
     * during binding.
     */
    @ViewsById
    List<TextView> keyViews;

    @ViewsById
    List<TextView > valueViews;

    private String leftLabel,rightLabel;



    /**
     * Each side's key and value share one listener, so tapping either part of a side does the same
     * thing. Both lists need two entries, or get throws.
     */
    public void setOnItemClickListener(OnClickListener leftItem, OnClickListener rightItem){
        keyViews.get(0).setOnClickListener(leftItem);
        keyViews.get(1).setOnClickListener(rightItem);
        valueViews.get(0).setOnClickListener(leftItem);
        valueViews.get(1).setOnClickListener(rightItem);
    }

    public ChooseDateMenu(Context context) {
        this(context,null);
    }

    public ChooseDateMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChooseDateMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChooseDateMenu,0,0);

        // An unset label gives null.
        leftLabel = typedArray.getString(R.styleable.ChooseDateMenu_leftLabel);
        rightLabel = typedArray.getString(R.styleable.ChooseDateMenu_rightLabel);

        typedArray.recycle();

        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Runs after binding; the labels were read earlier in the constructor, so they are ready by
     * then.
     */
    @AfterViews
    protected void initLabels() {

        keyViews.get(0).setText(leftLabel);
        keyViews.get(1).setText(rightLabel);

    }

    public void setValue(int index,String value){

        try {
            // The text is set before the color step so that isUnselected compares the new value.
            valueViews.get(index).setText(value);
        } catch (Exception e) {

        }

        setValueTextColor(index);
    }

    private void setValueTextColor(int index) {

        if (isUnselected(index)) {
            valueViews.get(index).setTextColor(getResources().getColor(R.color.common_blue_color));
        } else {
            valueViews.get(index).setTextColor(getResources().getColor(R.color.common_title_color));
        }
    }

    public boolean isUnselected(int index) {

        String value = valueViews.get(index).getText().toString();

        // Only an exact match with the select string counts; an empty value gets the title color.
        return getResources().getString(R.string.select).equals(value);
    }


    public String getValue(int index) {

        // A bad index returns this empty string, while getValueView returns null instead.
        String value = "";
        try {

            value = valueViews.get(index).getText().toString();
        } catch (Exception e) {
        }

        return value;
    }

    public TextView getValueView(int index) {

        TextView value = null;
        try {
            value = valueViews.get(index);
        } catch (Exception e) {
        }

        return value;
    }

}
