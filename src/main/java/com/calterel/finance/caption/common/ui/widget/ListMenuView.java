/*
 * Horizontal LinearLayout that inflates a layout holding two RecyclerViews, found by the ids list1
 * and list2, and gives each its own LinearLayoutManager. A listener can be stored through the
 * setter, and its interface declares no methods.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calterel.finance.caption.R;

public class ListMenuView extends LinearLayout {
    private RecyclerView firstList;
    private RecyclerView secondList;
    OnListMenuClickListener clickListener;
    private int selectedPosition = 0;

    public ListMenuView(Context context) {
        // Delegates with null attributes, so both constructors run the same inflation.
        this(context, null);
    }

    public ListMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's content under this view and returns
        // this view, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_double_list, this);
        firstList = (RecyclerView) view.findViewById(R.id.list1);
        firstList.setLayoutManager(new LinearLayoutManager(getContext()));
        secondList = (RecyclerView) view.findViewById(R.id.list2);
        secondList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setOnListMenuClickListener(OnListMenuClickListener listener) {
        clickListener = listener;
    }

    public interface OnListMenuClickListener {

    }
}
