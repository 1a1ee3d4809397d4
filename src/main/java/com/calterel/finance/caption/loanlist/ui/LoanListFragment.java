/*
 * Loads one status tab's loans from UserService.getLoanList, ten at a time, into a pull-to-refresh
 * RecyclerView, and opens a loan's detail when it is tapped. initViews builds the adapter and
 * empty view, then loads page 1. Pull-to-refresh resets page to 1 and reloads, and the adapter's
 * load-more callback advances page and loads the next one. showLoanList replaces the rows for page
 * 1 and appends them for later pages. After each response that has a list, it posts an IntPair of
 * tab index and total count on EventBus, so a tab strip can show counts.
 */
package com.calterel.finance.caption.loanlist.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.pullrefresh.PtrYNFrameLayout;
import com.finance.common.util.RxUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoanListBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.pair.IntPair;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.widget.NoContentView;
import com.calterel.finance.caption.glprop.GlpropLauncher;
import com.calterel.finance.caption.lendprocess.LendProcessActivity_;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 我的借款列表子fragment
 *
 */
@EFragment
public class LoanListFragment extends Fragment {

    /**
     * Sent as the status of the list request and as the tab id in count events. Index 4 also
     * selects the history empty text.
     */
    @FragmentArg
    int tabIndex;

    @ViewById
    PtrYNFrameLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;

    private LoanListAdapter adapter;
    private UserService loanApi;
    /**
     * Page numbers start at 1. Both onRefreshBegin and initViews set page to 1 before loading, and
     * showLoanList reads it to choose between replacing and appending.
     */
    private int page;
    private NoContentView emptyView;

    private void showLoanList(LoanListBean bean) {
        // A null body or null list changes nothing and posts no count.
        if (bean != null && bean.getList() != null) {
            if (page == 1) {
                // An empty first page clears the rows and shows the empty view.
                if (bean.getList().size() == 0) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.setNewData(bean.getList());
                    // The page size is 10, so a shorter first page is also the last one. For
                    // example, 7 loans turn load-more off.
                    if (bean.getList().size() < 10) {
                        adapter.setEnableLoadMore(false);
                    }
                }
            } else {
                // A later page is appended and its loading footer is completed. A short page, such
                // as 3 after a full page of 10, marks the list as ended.
                adapter.addData(bean.getList());
                adapter.loadMoreComplete();
                if (bean.getList().size() < 10) {
                    adapter.loadMoreEnd(false);
                }
            }
            int totalCount = bean.getTotal_count();
            // LoanTabsFragment uses this to add the count to the title of the tab with this index.
            EventBus.getDefault().post(new IntPair(tabIndex, totalCount));
        }
    }

    public void loadLoanList() {
        // The arguments go as strings: user id, tabIndex as status, page, and a size of "10". That
        // size must match the 10 checked in showLoanList.
        RxUtils.bindActivityResponse(getLoanApi().getLoanList(
                AppPrefs.getUserId(), tabIndex + "", page + "", "10"), (BaseActivity) getActivity())
                .subscribe(new ResponseCallback<ResponseData<LoanListBean>>((BaseActivity) getActivity()) {
                    @Override
                    protected void onSuccess(ResponseData<LoanListBean> loanListBeanResponseData) {
                        // refreshLayout is null once the view has been destroyed, and the response
                        // can still arrive after that.
                        if (null != refreshLayout) {
                            refreshLayout.refreshComplete();
                        }

                        if (null != loanListBeanResponseData) {
                            showLoanList(loanListBeanResponseData.getData());
                        } else {
                            // A null response posts a count of 0, so the tab title drops its
                            // number.
                            EventBus.getDefault().post(new IntPair(tabIndex, 0));
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e) {
                        super.onFailure(e);
                        if (null != refreshLayout) {
                            refreshLayout.refreshComplete();
                        }
                        // A failed later page is asked for again from the footer.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                }.disableLoading());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, and the first load fills it.
        ArrayList<LoanListBean.ListBean> data = new ArrayList<>();
        adapter = new LoanListAdapter(data);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10.0F));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request, and stepped back if it fails.
                // showLoanList treats any page other than 1 as an append.
                page++;
                loadLoanList();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail is fetched again by id, and the fetched object, not the tapped row,
                // is what gets opened.
                if (adapter.getItem(position) != null) {
                    LoanListBean.ListBean bean = (LoanListBean.ListBean) adapter.getItem(position);

                    RxUtils.bindActivityResponse(getLoanApi().getLoanDetail(bean.getId()), (BaseActivity) getActivity())
                            .subscribe(new ResponseCallback<ResponseData<LoanListBean.ListBean>>((BaseActivity) getActivity()) {
                                @Override
                                protected void onSuccess(ResponseData<LoanListBean.ListBean> listBeanResponseData) {
                                    if (null != listBeanResponseData) {
                                        openLoanDetail(listBeanResponseData.getData());
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * The service is created on first use and then reused.
     */
    private UserService getLoanApi() {
        if (loanApi == null) {
            loanApi = ApiServiceFactory.getService(UserService.class);
        }
        return loanApi;
    }

    private void openLoanDetail(LoanListBean.ListBean bean) {
        if (bean != null) {
            // "h5" opens the loan's URL in a web page under the loan_detail title. "json" opens
            // the native lending process screen with the bean. Any other type does nothing.
            if (bean.getType().equals("h5")) {
                LoanResponseBean.WebPageBean webPageBean = new LoanResponseBean.WebPageBean();
                webPageBean.setUrl(bean.getUrl());
                webPageBean.setTitle(getString(R.string.loan_detail));
                GlpropLauncher.launch(getContext(), webPageBean);
            } else if (bean.getType().equals("json")) {
                LendProcessActivity_.createIntentBuilder(getContext())
                        .setLoanInfo(bean)
                        .start();
            }
        }
    }

    private void initEmptyView() {
        emptyView = new NoContentView(getActivity());
        // Tab index 4 is the one LoanHistoryActivity uses, so it gets the no-history-loan text.
        if (tabIndex == 4) {
            emptyView.setText(getString(R.string.no_history_loan));
        } else {
            emptyView.setText(getString(R.string.no_loan));
        }
    }

    @AfterViews
    protected void initViews() {
        setupRecyclerView();
        initEmptyView();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadLoanList();
            }
        });
        // The first load always starts at page 1.
        page = 1;
        loadLoanList();
    }
}
