/*
 * Shows the warehouse list for the stored car team, one page of 10 at a time, with a total count
 * line and an add action in the title bar. onStart resets to page 1 and loads, and the adapter's
 * load-more callback advances pageNo and loads again. Each response clears the list, replaces it
 * with the first page, or appends a later page. Tapping a row opens AddWarehouseActivity_ with
 * that row's info; the title bar action opens it with no info.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.util.KeyboardUtils;
import com.finance.common.util.NumberUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.WarehouseService;
import com.calterel.finance.caption.common.bean.WarehouseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.taskmanage.adapter.WarehouseAdapter;
import com.calterel.finance.caption.truckmanager.ui.EmptyDisplayView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 仓库管理
 */

@EActivity
public class WarehouseManageActivity extends BaseActivity {
    @ViewById
    TitleBarView titleBar;
    @ViewById
    RecyclerView recyclerView;
    /**
     * Not bound from the layout; setupEmptyView inflates it before setupRecycler hands it to the
     * adapter.
     */
    EmptyDisplayView emptyView;
    @ViewById
    TextView countView;

    private WarehouseAdapter adapter;
    private WarehouseService api;

    /**
     * 1-based page number sent with each request; onStart resets it and each load-more request
     * increments it.
     */
    private int pageNo;



    @AfterViews
    void initAfterViews() {
        initImmersionBar();
        // Must come before setupRecycler, which passes emptyView to the adapter.
        setupEmptyView();
        setupRecycler();
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WarehouseAdapter(new ArrayList<>(), true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        adapter.setEmptyView(emptyView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadWarehouses();
            }
        },recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddWarehouseActivity_.builder(WarehouseManageActivity.this)
                        .withWarehouseInfo((WarehouseBean.WarehouseInfoBean) WarehouseManageActivity.this.adapter.getItem(position)).start();
            }
        });
    }

    private void setupEmptyView() {
        emptyView = (EmptyDisplayView) LayoutInflater.from(this).inflate(R.layout.empty_display_view, null);
        emptyView.setEmptyDisplayView("warehouse");
    }


    @Override
    protected void onStart() {
        KeyboardUtils.hideKeyboard(this,titleBar);
        super.onStart();
        // Each return to the foreground, such as coming back from AddWarehouseActivity_, reloads
        // from the first page, so the list reflects changes made there.
        pageNo = 1;
        loadWarehouses();
    }

    /**
     * Called from onSuccess for each non-empty first page; repeated calls set the same text, color
     * and listener again.
     */
    private void setupOperationButton() {
        TextView operationTv = titleBar.getOperationTv();
        operationTv.setText(getResources().getString(R.string.add_warehouse));
        operationTv.setTextColor(getResources().getColor(R.color.common_blue_color));
        operationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddWarehouseActivity_.builder(WarehouseManageActivity.this)
                        .start();
            }
        });
    }

    private void loadWarehouses() {
        // The service is created on the first load and reused after that.
        if (api == null) api = ApiServiceFactory.getService(WarehouseService.class);
        // Requests page pageNo with a page size of 10, the same number the size checks below
        // compare against.
        RxUtils.bindActivityResponse(api.getWarehouseList(AppPrefs.getCarteamId(), pageNo, 10), this)
                .subscribe(new ResponseCallback<ResponseData<WarehouseBean>>(this) {
                    @Override
                    protected void onSuccess(ResponseData<WarehouseBean> data) {
                        // A null response or payload changes nothing on screen.
                        if (data != null && data.getData() != null) {
                            WarehouseBean warehouse = data.getData();
                            // A total of zero hides the count and clears the rows, so the empty
                            // view shows.
                            if (warehouse.getTotalCount() == 0) {
                                countView.setVisibility(View.GONE);
                                adapter.setNewData(null);
                            } else if (warehouse.getPage() == 1){
                                setupOperationButton();
                                countView.setVisibility(View.VISIBLE);
                                adapter.setNewData(warehouse.getList());
                                // For a total of 23 the text is "共23个仓" and the span runs from
                                // index 1 to 3, coloring just the digits.
                                StringUtils.applyColorSpan("共" + warehouse.getTotalCount() + "个仓",
                                        countView, 1, NumberUtils.getDigitCount(warehouse.getTotalCount()) + 1,
                                        getResources().getColor(R.color.blue));
                                // A first page shorter than 10 means there is nothing more to
                                // fetch, so load-more is switched off.
                                if (warehouse.getList().size() < 10) {
                                    adapter.setEnableLoadMore(false);
                                }
                            } else {
                                adapter.addData(warehouse.getList());
                                // loadMoreComplete ends the current load-more round; a page
                                // shorter than 10 then marks the end with loadMoreEnd.
                                adapter.loadMoreComplete();
                                if (warehouse.getList().size() < 10) {
                                    adapter.loadMoreEnd(false);
                                }
                            }
                        }
                    }
                });
    }
}
