/*
 * Vertical block with a title TextView above a RecyclerView of FinanceItemInfo rows; setTitle and
 * setData both need the child views that ListWithTitleView_ binds in onFinishInflate.
 */
package com.calterel.finance.caption.lendprocess;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterel.finance.caption.lendprocess.info.FinanceItemInfo;
import com.calterel.finance.caption.lendprocess.adapter.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ListWithTitleView
        extends LinearLayout {
    @ViewById
    TextView titleView;
    @ViewById
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ItemListAdapter adapter;

    public ListWithTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(List<FinanceItemInfo> data) {
        // The layout manager and adapter are created on the first setData call and reused after
        // that, so later calls only pass new data.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
        }
        if (adapter == null) {
            adapter = new ItemListAdapter(new ArrayList<FinanceItemInfo>());
            recyclerView.setAdapter(adapter);
        }

        // A null or empty list leaves the adapter as it was: an empty list on the first call, or
        // the previous rows later.
        if (data != null && data.size() > 0) {
            adapter.setNewData(data);
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
