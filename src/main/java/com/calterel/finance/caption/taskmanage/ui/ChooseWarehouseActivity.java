/*
 * Lets the user pick an existing warehouse from a paged server list, or type a new warehouse name,
 * and returns the choice to the caller as an activity result. After the views are bound, the
 * listeners and the adapter are set up. Each onStart resets paging to page 1 and loads, and the
 * adapter's load-more callback loads later pages into the same list. A picked item comes back
 * under the "warehouse" key and a typed name under "result", both with RESULT_OK.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.util.RxUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.WarehouseService;
import com.calterel.finance.caption.common.bean.WarehouseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.taskmanage.adapter.WarehouseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * 选择或添加仓库
 */
@EActivity
public class ChooseWarehouseActivity extends BaseActivity {

    /**
     * Name of the warehouse the caller has already chosen; a list entry with the same name is
     * marked as chosen. May be null or empty, in which case nothing is marked.
     */
    @Extra
    String chooseWarehouse;

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextWithEditViewGroup warehouseNameInput;
    @ViewById
    TitleBarView titleBar;
    @ViewById
    TextView emptyHintView;

    private WarehouseService service;
    private WarehouseAdapter adapter;
    /**
     * 1-based page index sent to the server; reset to 1 in onStart and incremented before each
     * load-more request.
     */
    private int page;

    /**
     * Runs once the views are bound during onCreate, so the adapter exists before onStart calls
     * loadWarehouses.
     */
    @AfterViews
    void initViews() {
        initImmersionBar();
        setupListeners();
        setupRecycler();
    }

    private void setupListeners() {
        // RxBinding emits the current text on subscribe, so the right title button starts disabled
        // while the field is empty. Whitespace-only text counts as empty because of the trim.
        RxTextView.textChanges(warehouseNameInput.getEditText()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.toString().trim().length() > 0) {
                    titleBar.getOperationTv().setEnabled(true);
                    titleBar.getOperationTv().setTextColor(getResources().getColor(R.color.common_blue_color));
                } else {
                    titleBar.getOperationTv().setEnabled(false);
                    titleBar.getOperationTv().setTextColor(getResources().getColor(R.color.common_plus_color));
                }
            }
        });

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns the field text as typed, without trimming; the caller tells this result
                // apart from a picked warehouse by the "result" key.
                intent.putExtra("result", warehouseNameInput.getEditText().getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows arrive from loadWarehouses through setNewData or addData.
        adapter = new WarehouseAdapter(new ArrayList<WarehouseBean.WarehouseInfoBean>(), false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1.0F));
        // Fires when the list scrolls to its end while load-more is enabled. The page is bumped
        // before the request, so the response takes the append branch.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadWarehouses();
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The tapped row's bean is returned whole under "warehouse".
                intent.putExtra("warehouse", (WarehouseBean.WarehouseInfoBean) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each return to the foreground reloads from the first page, replacing whatever rows were
        // shown.
        page = 1;
        loadWarehouses();
    }

    /**
     * Sets the chosen flag on the first entry whose name equals chooseWarehouse and leaves any
     * later duplicates unmarked. It changes the list in place and returns the same list.
     */
    private List<WarehouseBean.WarehouseInfoBean> markSelected(List<WarehouseBean.WarehouseInfoBean> infoBeanList) {
        if (!TextUtils.isEmpty(chooseWarehouse)) {
            for (int i = 0; i < infoBeanList.size(); i++) {
                if (chooseWarehouse.equals(infoBeanList.get(i).getName())) {
                    infoBeanList.get(i).setChoose(true);
                    break;
                }
            }
        }

        return infoBeanList;
    }

    private void loadWarehouses() {
        if (service == null) {
            service = ApiServiceFactory.getService(WarehouseService.class);
        }
        // Requests one page of 10 warehouses for the stored team id; RxUtils binds the response to
        // this activity's lifecycle.
        RxUtils.bindActivityResponse(service.getWarehouseList(AppPrefs.getCarteamId(), page, 10), ChooseWarehouseActivity.this).subscribe(new ResponseCallback<ResponseData<WarehouseBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<WarehouseBean> warehouseBeanResponseData) {
                if (warehouseBeanResponseData != null && warehouseBeanResponseData.getData() != null) {
                    WarehouseBean bean = warehouseBeanResponseData.getData();
                    // The hint view is shown only when the server reports at least one warehouse.
                    if (bean.getTotalCount() == 0) {
                        emptyHintView.setVisibility(View.GONE);
                    } else {
                        emptyHintView.setVisibility(View.VISIBLE);

                        //选择当前现有的仓库
                        List<WarehouseBean.WarehouseInfoBean > infoBeanList = markSelected(bean.getList());
                        // The first page replaces the adapter data and later pages append. A page
                        // shorter than 10 ends paging: for example, 23 warehouses come as pages of
                        // 10, 10 and 3, and the third page ends loading.
                        if (page == 1) {
                            adapter.setNewData(infoBeanList);
                            if (bean.getList().size() < 10) { //数量小于10条，没有更多数据
                                adapter.setEnableLoadMore(false);
                            }
                        } else {
                            adapter.addData(infoBeanList);
                            adapter.loadMoreComplete();
                            if (bean.getList().size() < 10) { //数量小于10条，没有更多数据
                                adapter.loadMoreEnd(false);
                            }
                        }
                    }

                }
            }
        });
    }
}
