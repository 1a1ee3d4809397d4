/*
 * Shows the current car team's contract tasks as a paged list, fetching 10 per request from
 * ContractService. The page field is shared by three triggers: onStart and pull-to-refresh reset
 * it to 1, and the adapter's load-more callback increments it. loadContracts sends that page
 * number, and showContracts reads page again when the response arrives to decide whether to
 * replace the list or append to it. Tapping a row opens that contract's detail screen, and the add
 * button opens task creation.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.pullrefresh.PtrYNFrameLayout;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.util.RxUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.ContractService;
import com.calterel.finance.caption.common.bean.ContractListBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.widget.NoContentView;
import com.calterel.finance.caption.createtask.ui.CreateTaskActivity_;
import com.calterel.finance.caption.taskmanage.adapter.ContractTaskAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * View fields are null until ContractTaskManageActivity_ binds them from the layout. It then calls
 * initViews, so initViews and anything later may use them.
 */
@EActivity
public class ContractTaskManageActivity extends BaseActivity {
    @ViewById
    TitleBarView titleBar;
    @ViewById
    RecyclerView taskRecycler;
    @ViewById
    TextView addTaskButton;
    @ViewById
    PtrYNFrameLayout ptrFrame;

    private ContractTaskAdapter contractAdapter;
    /**
     * Holds the 1-based number of the page most recently requested. It is 1 for a full reload and
     * higher for appended pages.
     */
    private int page;
    private ContractService contractApi;
    private NoContentView noContentView;

    @AfterViews
    void initViews() {
        initImmersionBar();
        initNoContentView();
        initRecyclerView();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Only allows a pull when the recycler is scrolled to its top. The recycler is
                // passed instead of the content argument, so that test is made on the list itself.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, taskRecycler, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadContracts();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from the first page on every onStart, so the list is fresh again after returning
        // from the create or detail screens.
        page = 1;
        loadContracts();
    }

    @Click
    void onAddClick() {
        CreateTaskActivity_.createIntentBuilder(this).start();
    }

    private void initRecyclerView() {
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; showContracts fills it once the first response arrives.
        contractAdapter = new ContractTaskAdapter(new ArrayList<ContractListBean.ContractInfoBean>());
        contractAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before requesting it; onFailure steps it back so a retry
                // asks for the same page.
                page++;
                loadContracts();
            }
        }, taskRecycler);
        taskRecycler.setAdapter(contractAdapter);
        taskRecycler.addItemDecoration(new SpaceItemDecoration(10.0F));
        contractAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContractListBean.ContractInfoBean contractInfoBean = (ContractListBean.ContractInfoBean)contractAdapter.getItem(position);
                ContractDetailActivity_.intentBuilder(ContractTaskManageActivity.this)
                        .contractId(contractInfoBean.getId()).start();
            }
        });
    }

    private void initNoContentView() {
        noContentView = new NoContentView(this);
        noContentView.setImage(R.drawable.pic_cert_line);
        noContentView.setText(getString(R.string.add_contract_task_first));
    }

    private void loadContracts() {
        // Creates the service once and reuses it on every later load.
        if (contractApi == null) {
            contractApi = ApiServiceFactory.getService(ContractService.class);
        }
        // The page size of 10 must match the size checks in showContracts, which treat any page
        // shorter than 10 as the last one.
        RxUtils.bindActivityResponse(contractApi.getContractList(AppPrefs.getCarteamId(), page, 10),
                this).subscribe(new ResponseCallback<ResponseData<ContractListBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<ContractListBean> data) {
                // Called on both success and failure, so the pull header stops spinning whatever
                // the outcome.
                ptrFrame.refreshComplete();
                // A null response leaves the list exactly as it was.
                if (data != null) {
                    showContracts(data.getData());
                }
            }

            @Override
            protected void onFailure(HttpException e) {
                super.onFailure(e);
                ptrFrame.refreshComplete();
                // A failed later page is asked for again, from its footer.
                if (page > 1) {
                    page--;
                    contractAdapter.loadMoreFail();
                }
            }
        });
    }

    private void showContracts(ContractListBean data) {
        // A null body or a null list changes nothing on screen.
        if (data != null && data.getList() != null) {
            if (page == 1) {
                // An empty first page clears the old rows and shows the no-content placeholder
                // instead.
                if (data.getList().size() == 0) {
                    contractAdapter.setNewData(null);
                    contractAdapter.setEmptyView(noContentView);
                } else {
                    contractAdapter.setNewData(data.getList());
                    // For example, a first page of 7 rows turns load-more off, because no further
                    // page can exist.
                    if (data.getList().size() < 10) {
                        contractAdapter.setEnableLoadMore(false);
                    }
                }
            } else {
                contractAdapter.addData(data.getList());
                contractAdapter.loadMoreComplete();
                // For example, if page 3 returns 4 rows, they are appended and the footer switches
                // to its end state.
                if (data.getList().size() < 10) {
                    contractAdapter.loadMoreEnd(false);
                }
            }
        }
    }
}
