/*
 * Shows the drivers of the car team id stored in preferences as a paged list, asking for 20 per
 * request and loading more when the user stops at the last row. initViews builds the list, hooks
 * scrolling and clicks, then asks for page 1. loadDrivers sends each request, and its callback
 * either shows the empty view, replaces the rows and the count label on page 1, or appends later
 * pages. loadedPage, nextPage and totalCount are shared between the scroll listener and the
 * callback to decide whether another page is wanted.
 */
package com.calterel.finance.caption.drivermanage.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.DriverService;
import com.calterel.finance.caption.common.bean.DriverBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.drivermanage.adapter.DriverAdapter;
import com.calterel.finance.caption.truckmanager.ui.EmptyDisplayView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DriverManageActivity extends BaseActivity {

    @ViewById
    TextView driverCount;
    @ViewById
    RecyclerView driverRecycler;
    @ViewById
    EmptyDisplayView emptyDisplayView;
    @ViewById
    TitleBarView titleBar;

    private DriverAdapter adapter;
    private LinearLayoutManager layoutManager;
    private DriverService driverApi;
    /**
     * Page number of the last response that carried drivers; 0 until page 1 arrives.
     */
    private int loadedPage = 0;
    /**
     * Page the next request asks for; set to 1 before the first load and raised by one after each
     * response that carries drivers.
     */
    private int nextPage = 0;
    /**
     * Total reported by page 1 and compared with the adapter size to stop paging; with 45 drivers
     * the loads return 20, 20 and 5 rows, and paging stops at 45.
     */
    private int totalCount;

    @AfterViews
    void initViews() {
        initImmersionBar();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new DriverAdapter();
        driverRecycler.setLayoutManager(layoutManager);
        driverRecycler.setAdapter(adapter);
        driverRecycler.addItemDecoration(new SpaceItemDecoration(1.0F));
        driverRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stopping at the last row while drivers remain asks for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && adapter.getItemCount() < totalCount) {
                    loadDrivers();
                }
            }
        });
        adapter.setOnItemClickListener(new DriverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every row shows the same no_running_task toast; the position is not used.
                ToastUtils.showToast(getString(R.string.no_running_task));
            }
        });

        // Page 1 always passes the loadDrivers guard, so the first fetch goes out.
        nextPage = 1;
        loadDrivers();
    }


    /**
     * false hides the list and shows the empty view for the "driver" type; true shows the count
     * label and the list.
     */
    private void setListVisible(boolean hasData) {
        if (!hasData) {
            driverRecycler.setVisibility(View.GONE);
            emptyDisplayView.setVisibility(View.VISIBLE);
            emptyDisplayView.setEmptyDisplayView("driver");
        } else {
            driverCount.setVisibility(View.VISIBLE);
            driverRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void loadDrivers() {
        // Pages other than 1 are sent only when nextPage is above loadedPage; for example,
        // loadedPage 2 with nextPage 2 returns here.
        if (nextPage != 1 && nextPage <= loadedPage) {
            //翻页加载数据不合法
            return;
        }
        // The service is created on the first load and reused for later pages.
        if (driverApi == null) {
            driverApi = ApiServiceFactory.getService(DriverService.class);
        }
        // The team id defaults to an empty string when none is stored; 20 is the page size.
        RxUtils.bindActivityResponse(driverApi.getDriverList(AppPrefs.getString("carteam_id", ""),
                nextPage, 20), this).subscribe(new ResponseCallback<ResponseData<DriverBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<DriverBean> data) {
                if (data != null && data.getData() != null) {
                    DriverBean driverBean = data.getData();
                    // A total of zero shows the empty state whichever page was asked for, and the
                    // page counters stay as they were.
                    if (driverBean.getTotalCount() == 0) {
                        setListVisible(false);
                    } else {
                        // The page number in the response, not nextPage, decides whether rows are
                        // replaced or appended.
                        if (driverBean.getPage() == 1) {
                            setListVisible(true);
                            adapter.setDrivers(driverBean.getList());
                            totalCount = driverBean.getTotalCount();
                            String text = getString(R.string.driver_count, totalCount);
                            // The span arguments are 1 and one past the digit count, so 45 drivers
                            // gives 1 and 3.
                            StringUtils.applyColorSpan(text, driverCount, 1,
                                    com.finance.common.util.NumberUtils.getDigitCount(totalCount) + 1,
                                    getResources().getColor(R.color.blue));
                        } else {
                            adapter.appendDrivers(driverBean.getList());
                        }
                        // The counters move only here, so a response without data keeps nextPage,
                        // and the next stop at the bottom asks for the same page again.
                        loadedPage = driverBean.getPage();
                        nextPage++;
                    }
                }
            }
        });
    }
}
