/*
 * Screen for creating a delivery route or editing an existing one. It has a header with the route
 * name and warehouse fields, a list of delivery points, a footer that adds points and a submit
 * button. initViews builds the list, header and footer, wires the submit button, sets the title
 * and, when taskId is present, loads the saved route into the form. Warehouse and map pickers
 * return through onActivityResult, which fills the warehouse fields or one point's info. submit
 * validates, builds one parameter map and calls create or update depending on taskId.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.ui.widget.dialog.ConfirmDialog;
import com.finance.common.util.KeyboardUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.ToastUtils;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.TitleBarView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.TaskService;
import com.calterel.finance.caption.common.bean.TaskInfoBean;
import com.calterel.finance.caption.common.bean.WarehouseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.taskmanage.model.TaskPointItem;
import com.calterel.finance.caption.taskmanage.adapter.TaskInfoAdapter;
import com.calterel.finance.caption.warehousemanage.ui.GetPlaceWithMapActivity;
import com.calterel.finance.caption.warehousemanage.ui.WarehouseView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func4;

/**
 * 添加配送线路
 */
@EActivity
public class AddTaskActivity extends BaseActivity {

    /**
     * Bound by AddTaskActivity_.onViewChanged from the ids title_bar, recycler_view and submit
     * just before initViews runs, so they are null before that point.
     */
    @ViewById
    TitleBarView titleBar;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    FinanceButton submitButton;

    /**
     * Filled by AddTaskActivity_.injectExtras. An empty taskId means a new route: submit then
     * creates, buildParams sends contractId, and no detail is loaded.
     */
    @Extra
    String taskId;
    @Extra
    String contractId;
    /**
     * When true, the default "add line" title is not set, and declining to add another route opens
     * the contract detail before finishing.
     */
    @Extra
    boolean isFromCreateTask;
    /**
     * When true the form is read-only: fields disabled, no footer, no submit, no swipe and no
     * item-child clicks.
     */
    @Extra
    boolean isOutOfDate; //是否已过期

    private View headerView;
    private TextWithEditViewGroup taskNameView;
    private WarehouseView warehouseView;
    private TaskInfoAdapter adapter;
    /**
     * The same list object is handed to TaskInfoAdapter, so resetPoints clears and refills it
     * rather than replacing it once it exists.
     */
    private List<TaskPointItem> points; //配送点

    private Resources resources;
    private TaskService apiService;
    /**
     * Set from a chosen warehouse or the warehouse map pick; sent only when warehouse is null.
     */
    private String regionCode; //仓库地址regionCode

    /**
     * Counts every item in the adapter data, picked or not. Because point positions double as
     * request codes, this cap also keeps them (0 to 29) clear of 100 and 101.
     */
    private final int maxPoints = 30; //最多添加30条点
    private final int chooseWarehouseRequestCode = 100;
    private final int mapRequestCode = 101;

    //若选择已有仓库，记录
    WarehouseBean.WarehouseInfoBean warehouse;
    //若手动添加仓库，记录
    double latitude = 0;
    /**
     * Stay 0 until a warehouse is chosen or picked on the map, so buildParams can send "0.0" for
     * both.
     */
    double longitude = 0;

    /**
     * Number given to the last numbered point; each add uses ++pointIndex. While it is 1 the
     * single point keeps its unnumbered name.
     */
    private int pointIndex = 1; //改配送点对应的序号

    /**
     * Called from AddTaskActivity_.onViewChanged once the layout is set. initRecycler must run
     * first because it creates taskNameView and warehouseView, which setupSubmitState, setupTitle
     * and the out-of-date block all use.
     */
    @AfterViews
    void initViews() {

        initImmersionBar().keyboardEnable(true).init();

        // Hides the bottom submit button while the soft keyboard is up and shows it again when the
        // keyboard closes.
        immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                if (isPopup) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });

        resources = getResources();

        initRecycler();

        setupSubmitState();

        setupTitle();

        // Asynchronous: the saved route arrives later through fillTaskInfo, after the out-of-date
        // block below has already run.
        loadTaskDetail();

        if (isOutOfDate) {
            taskNameView.setViewDisable();
            warehouseView.setViewDisable();
            // Removing the footer removes the only add-point control, so no points can be added in
            // read-only mode.
            adapter.removeAllFooterView();
            submitButton.setVisibility(View.GONE);
            adapter.setCanLeftSwipe(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        // Hides the keyboard before the screen becomes visible again, for example after returning
        // from a picker.
        KeyboardUtils.hideKeyboard(this, titleBar);
        super.onStart();
    }

    private void setupSubmitState() {
        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a double tap
        // sends only one request.
        RxView.clicks(submitButton).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                submit();
            }
        });
        // combineLatest emits only after all four text streams have emitted.
        // RxTextView.textChanges emits the current text on subscribe, so the enabled state is
        // computed at once. Points are rechecked only when one of these texts changes; point edits
        // set the button state themselves.
        Observable.combineLatest(
                RxTextView.textChanges(taskNameView.getEditText()), //任务名称
                RxTextView.textChanges(warehouseView.getWarehouseNameView().getEditText()), //仓库名称
                RxTextView.textChanges(warehouseView.getWarehousePositionView().getEditText()), //仓库地址
                RxTextView.textChanges(warehouseView.getDetailAddressView().getEditText()), //仓库详细地址
                new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence taskName, CharSequence warehouseName, CharSequence warehouseAddress, CharSequence detailAddress) {
                        // Example: all four fields empty and one point never picked on the map
                        // gives false, so the button is disabled. Typing one character into any
                        // field enables it.
                        if (taskName.length() > 0 ||
                                warehouseName.length() > 0 ||
                                warehouseAddress.length() > 0 ||
                                detailAddress.length() > 0 ||
                                (getPoints() != null && getPoints().size() > 0)) { //配送点
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean enable) {
                        updateSubmitState(enable);
                    }

                    public void updateSubmitState(Boolean enable) {
                        submitButton.setEnabled(enable);
                    }
                });
    }

    private void submit() {
        // Validation comes first, so no request is built while a required field is empty.
        if (!validateInput()) {
            return;
        }
        ensureApiService();
        if (TextUtils.isEmpty(taskId)) {
            createTask();
        } else {
            modifyTask();
        }
    }

    //修改成功
    private void modifyTask() {
        // Sends the same map as createTask, but with taskId instead of contractId, then toasts and
        // closes the screen on success.
        RxUtils.bindActivityResponse(apiService.updateTask(buildParams()), this).subscribe(new ResponseCallback<ResponseData<BaseBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<BaseBean> baseBeanResponseData) {
                ToastUtils.showToast(R.string.modify_success);
                finish();
            }
        });
    }

    //线路新增成功
    private void createTask() {
        // On success a dialog is shown instead of finishing, so the user can add another route
        // under the same contract.
        RxUtils.bindActivityResponse(apiService.createTask(buildParams()), this).subscribe(new ResponseCallback<ResponseData<BaseBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<BaseBean> baseBeanResponseData) {
                showCreateSuccessDialog();
            }
        });
    }

    /**
     * Builds the request body. A chosen warehouse is sent by id only. Otherwise name, address,
     * detail address, region code and coordinates (as strings) describe a new warehouse.
     * taskPoints is left out when no point has info.
     */
    private ArrayMap<String, Object> buildParams() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("carteamId", AppPrefs.getCarteamId()); //车队id
        if (TextUtils.isEmpty(taskId)) {
            params.put("contractId", contractId);
        } else {
            params.put("taskId", taskId);
        }
        params.put("taskName", taskNameView.getEditTextString()); //任务名称
        if (warehouse != null) { //仓库途径：选择仓库
            params.put("warehouseId", warehouse.getId()); //仓库id
        } else { //仓库途径：新增仓库
            params.put("warehouseName", warehouseView.getWarehouseName()); //仓库名称
            params.put("warehouseAddress", warehouseView.getWarehousePosition()); //仓库地址
            params.put("warehouseDetailAddress", warehouseView.getDetailAddress());
            params.put("warehouseRegionCode", regionCode); //地区码
            params.put("longitude", longitude + ""); //经度
            params.put("latitude", latitude + ""); //纬度
        }
        //配送点参数
        List<TaskInfoBean.PointsInfoBean> points = getPoints();
        if (points != null && points.size() > 0) {
            params.put("taskPoints", points);
        }
        return params;
    }

    /**
     * Returns a new list, possibly empty, of the point info of every adapter item that has one.
     * Items never picked on the map are skipped.
     */
    private List<TaskInfoBean.PointsInfoBean> getPoints() {
        List<TaskInfoBean.PointsInfoBean> points = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getPointsInfo() != null) {
                points.add(adapter.getData().get(i).getPointsInfo());
            }
        }
        return points;
    }

    //加载任务详情数据
    private void loadTaskDetail() {
        // A new route has nothing to load.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        ensureApiService();
        RxUtils.bindActivityResponse(apiService.getTaskDetail(AppPrefs.getCarteamId(), taskId), this).subscribe(new ResponseCallback<ResponseData<TaskInfoBean>>(this) {

            @Override
            protected void onSuccess(ResponseData<TaskInfoBean> taskInfoBeanResponseData) {
                if (taskInfoBeanResponseData != null) {
                    fillTaskInfo(taskInfoBeanResponseData.getData());
                }
            }
        });
    }

    //更新视图
    private void fillTaskInfo(TaskInfoBean task) {
        // Treats the saved warehouse as a chosen one (only its id is kept) and locks its address
        // fields, so buildParams later sends warehouseId. Example with three saved points: the
        // list is rebuilt as points 1 to 3 and pointIndex becomes 3, so the next add is number 4.
        // A single saved point fills the default item and leaves pointIndex at 1.
        if (task != null) {
            titleBar.setTitle(getString(R.string.line_detail));
            taskNameView.setCenterText(task.getName());
            // Moves the cursor to the end of the filled-in name.
            taskNameView.getEditText().setSelection(taskNameView.getEditText().getText().toString().length());
            warehouseView.setWarehouseName(task.getWarehouseName());
            warehouseView.setWarehousePosition(task.getWarehouseAddress());
            if (!TextUtils.isEmpty(task.getWarehouseDetailedAddress())) {
                warehouseView.setDetailAddress(task.getWarehouseDetailedAddress());
            }
            setWarehouseEditable(false);
            warehouse = new WarehouseBean.WarehouseInfoBean();
            warehouse.setId(task.getWarehouseId());
            if (task.getPointsInfo() != null && task.getPointsInfo().size() != 0) {
                if (task.getPointsInfo().size() == 1) {
                    points.get(0).setPointsInfo(task.getPointsInfo().get(0));
                } else {
                    points.clear();
                    for (int i = 0; i < task.getPointsInfo().size(); i++) {
                        TaskPointItem item = new TaskPointItem(getString(R.string.distribution_point_index, i + 1));
                        item.setPointsInfo(task.getPointsInfo().get(i));
                        points.add(item);
                    }
                    pointIndex = task.getPointsInfo().size();
                }
                adapter.notifyDataSetChanged();
                submitButton.setText(getString(R.string.save_modify));
                // Runs after the fields are filled, so it overrides any enabled state computed
                // from their text. The button stays off until a point is picked, removed or a text
                // changes.
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * fillTaskInfo later replaces this title with the line-detail title once a saved route loads.
     */
    private void setupTitle() {
        if (!isFromCreateTask) {
            titleBar.setTitle(getString(R.string.add_line));
        }
        // The delete action is offered only for a saved route that is not out of date.
        if (!TextUtils.isEmpty(taskId) && !isOutOfDate) { //是一个已保存的线路
            titleBar.getOperationTv().setText(getText(R.string.delete));
            titleBar.getOperationTv().setTextColor(resources.getColor(R.color.common_blue_color));
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });
        }
    }

    //线路创建成功弹窗
    private void showCreateSuccessDialog() {
        // Confirming clears the form for another route: no chosen warehouse, pointIndex back to 1,
        // and a single unnamed point. Cancelling opens the contract detail only when coming from
        // the create-task flow, and always finishes.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.create_success));
        dialog.setButtonTexts(getString(R.string.not_add_now), getString(R.string.add_other_task));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) { //继续添加其他线路
                warehouse = null;
                pointIndex = 1;
                taskNameView.setCenterText(null);
                warehouseView.resetViews();
                resetPoints();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) { //暂不添加
                //跳转至合同详情并finish当前页面
                if (isFromCreateTask) {
                    ContractDetailActivity_.intentBuilder(AddTaskActivity.this)
                            .contractId(contractId)
                            .start();
                }
                finish();
            }
        });
        dialog.show();
    }

    //线路删除弹窗
    private void showDeleteDialog() {
        // Only the confirm button acts; cancel does nothing in the listener.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.delete_task_content));
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm_delete));
        dialog.setListener(
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        deleteTask();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                }
        );
        dialog.show();
    }

    //删除线路
    private void deleteTask() {
        // A route that was never saved has nothing to delete on the server.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        ensureApiService();
        RxUtils.bindActivityResponse(apiService.deleteTask(AppPrefs.getCarteamId(), taskId), this).subscribe(new ResponseCallback<ResponseData<BaseBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<BaseBean> baseBeanResponseData) {
                ToastUtils.showToast(R.string.delete_task_success);
                finish();
            }
        });
    }


    private void initRecycler() {
        // Must run before the adapter is created so the adapter gets a list that already holds one
        // point.
        resetPoints();

        adapter = new TaskInfoAdapter(points);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (!isOutOfDate) {
            // Not registered in read-only mode, so map picking and point deletion are unavailable
            // there.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.item_go_bar) { //进入地图
                        openPointMap(position);
                    } else if (view.getId() == R.id.delete) { //删除配送点
                        removePoint(position);
                    }
                }
            });
        }

        // The header and footer are added to the adapter, so they must come after it is set.
        initHeader();
        initFooter();
    }

    private void initHeader() {
        // The header is inflated without a parent and then added to the adapter as its header
        // view.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_add_task, null);
        taskNameView = headerView.findViewById(R.id.task_name);
        warehouseView = headerView.findViewById(R.id.warehouse_view);
        warehouseView.resetViews();
        warehouseView.getWarehouseNameView().setHintText(getString(R.string.choose_warehouse_name));
        // The warehouse name field opens the chooser, and the position field opens the map picker.
        warehouseView.getWarehouseNameView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWarehouseChooser();
            }
        });
        warehouseView.getWarehousePositionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });

        adapter.addHeaderView(headerView);
    }

    //打开仓库信息选择界面
    private void openWarehouseChooser() {
        // Passes the current name so the chooser can reflect the current entry. The result comes
        // back under request code 100.
        ChooseWarehouseActivity_.intentBuilder(this)
                .chooseWarehouse(warehouseView.getWarehouseName())
                .startForResult(chooseWarehouseRequestCode);
    }

    //打开地图选点
    private void openMap() {
        Intent intent = new Intent(this, GetPlaceWithMapActivity.class);
        // Passes the current warehouse coordinates, which are 0,0 until something has been picked.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("icon_id", R.drawable.mark_cang);
        startActivityForResult(intent, mapRequestCode);
    }

    //打开配送点地图
    private void openPointMap(int position) {
        // The item's position is used as the request code, so onPointMapResult knows which point
        // to update. Saved coordinates are stored as strings and must parse as numbers here. Those
        // written by onPointMapResult always do, because they come from a double.
        TaskInfoBean.PointsInfoBean pointInfo = adapter.getItem(position).getPointsInfo();
        Intent intent = new Intent(this, GetPlaceWithMapActivity.class);
        if (pointInfo != null) {
            intent.putExtra("latitude", Double.parseDouble(pointInfo.getPointLatitude()));
            intent.putExtra("longitude", Double.parseDouble(pointInfo.getPointLongitude()));
        }
        intent.putExtra("icon_id", R.drawable.icon_delivery_blue);
        startActivityForResult(intent, position);
    }

    //删除一个配送点
    private void removePoint(int position) {
        // The first point can never be removed. After a removal the names are renumbered. Example:
        // removing position 1 from points 1,2,3 leaves points 1,2 and pointIndex 2. If one point
        // is left it gets the unnumbered name.
        if (position == 0) {
            ToastUtils.showToast(R.string.distribution_point_no_empty);
        } else {
            pointIndex--;
            adapter.getData().remove(position);
            if (adapter.getData().size() == 1) {
                adapter.getData().get(0).setName(getString(R.string.distribution_point));
            } else {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setName(getString(R.string.distribution_point_index, i + 1));
                }
            }
            adapter.notifyDataSetChanged();
            // For a saved route a removal counts as a change worth saving. For a new route the
            // button is left as it was.
            if (!TextUtils.isEmpty(taskId)) {
                submitButton.setEnabled(true);
            }
        }
    }

    //清空所有的配送点，只添加一个
    private void resetPoints() {
        // Keeps the same list instance once it exists, because the adapter holds a reference to
        // it.
        if (points == null) {
            points = new ArrayList<>();
        } else {
            points.clear();
        }
        points.add(new TaskPointItem(getString(R.string.distribution_point)));
    }

    private void ensureApiService() {
        // Creates the service lazily on first network use and reuses it afterwards.
        if (apiService == null) {
            apiService = ApiServiceFactory.getService(TaskService.class);
        }
    }

    /**
     * Checks run in order and only the first failure is toasted. The detail address is optional.
     * At least one point must have been picked on the map.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(taskNameView.getEditTextString())) {//任务名
            ToastUtils.showToast(getString(R.string.line_name_no_empty));
            return false;
        }
        if (TextUtils.isEmpty(warehouseView.getWarehouseName())) {
            ToastUtils.showToast(getString(R.string.warehouse_name_no_empty));
            return false;
        }
        if (TextUtils.isEmpty(warehouseView.getWarehousePosition())) {
            ToastUtils.showToast(getString(R.string.warehouse_address_no_empty));
            return false;
        }
        if (getPoints() == null || getPoints().size() == 0) {
            ToastUtils.showToast(getString(R.string.distribution_point_no_empty));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 101 belong to the warehouse chooser and the warehouse map. Any
        // other code is a point position set by openPointMap.
        if (requestCode == chooseWarehouseRequestCode) { //选择已有仓库
            onWarehouseResult(data, resultCode);
        } else if (requestCode == mapRequestCode) { //仓库地址选点
            onMapResult(data, resultCode);
        } else { //配送点选点
            onPointMapResult(data, resultCode, requestCode);
        }
    }

    /**
     * Data is read only when the result is RESULT_OK. A non-empty "result" string means a newly
     * typed warehouse name: the address fields are cleared if a warehouse had been chosen, then
     * unlocked for entry. Otherwise a serializable "warehouse" fills every field, copies its
     * coordinates and region code, and locks the fields.
     */
    void onWarehouseResult(Intent data, int resultCode) {
        if (resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("result"))) {
                warehouseView.setWarehouseName(data.getStringExtra("result"));
                if (warehouse != null) {
                    warehouseView.setWarehousePosition(null);
                    warehouseView.setDetailAddress(null);
                }
                setWarehouseEditable(true);
                warehouse = null;
            } else if (data.getSerializableExtra("warehouse") != null) {
                warehouse = (WarehouseBean.WarehouseInfoBean) data.getSerializableExtra("warehouse");
                warehouseView.setWarehouseName(warehouse.getName());
                warehouseView.setWarehousePosition(warehouse.getAddress());
                if (!TextUtils.isEmpty(warehouse.getDetailedAddress())) {
                    warehouseView.setDetailAddress(warehouse.getDetailedAddress());
                }
                latitude = warehouse.getLatitude();
                longitude = warehouse.getLongitude();
                regionCode = warehouse.getRegionCode();
                setWarehouseEditable(false);
            }
        }
    }

    private void setWarehouseEditable(boolean editable) {
        if (editable) {
            // Editable means the address can only be picked on the map, while the detail address
            // is typed. Otherwise both are disabled.
            warehouseView.getWarehousePositionView().setViewChooseOnly();
            warehouseView.getDetailAddressView().setViewInputOnly();
        } else {
            warehouseView.getWarehousePositionView().setViewDisable();
            warehouseView.getDetailAddressView().setViewDisable();
        }
    }

    void onMapResult(Intent data, int resultCode) {
        if (resultCode == RESULT_OK) {
            // The shown address is the city name and detail address joined with no separator.
            // Missing coordinates fall back to 0.
            warehouseView.setWarehousePosition(data.getStringExtra("city_name") + data.getStringExtra("detail_address"));
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            regionCode = data.getStringExtra("adressCode");
        }
    }

    void onPointMapResult(Intent data, int resultCode, int requestCode) {
        if (resultCode == RESULT_OK) {
            // Ignores a request code outside the adapter's item count. A valid pick always enables
            // submit and creates the point info if the item had none.
            if (requestCode >= 0 && requestCode < adapter.getItemCount()) {
                submitButton.setEnabled(true);
                if (adapter.getItem(requestCode) != null) {
                    TaskInfoBean.PointsInfoBean pointInfo = adapter.getItem(requestCode).getPointsInfo();
                    if (pointInfo == null) {
                        pointInfo = new TaskInfoBean.PointsInfoBean();
                    }
                    pointInfo.setPointAddress(data.getStringExtra("city_name") + data.getStringExtra("detail_address"));
                    // Coordinates are stored as strings such as "30.5", and openPointMap parses
                    // them back.
                    pointInfo.setPointLongitude(data.getDoubleExtra("longitude", 0) + "");
                    pointInfo.setPointLatitude(data.getDoubleExtra("latitude", 0) + "");
                    pointInfo.setRegionCode(data.getStringExtra("adressCode"));
                    adapter.getItem(requestCode).setPointsInfo(pointInfo);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The footer is inflated without a parent, and its add text triggers addPointListener.
     */
    private void initFooter() {
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_add_task, null);
        TextView tvAdd = footer.findViewById(R.id.tv_add);
        adapter.addFooterView(footer);
        tvAdd.setOnClickListener(addPointListener);
    }

    private View.OnClickListener addPointListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: with one point (pointIndex 1), the sole item is first renamed to point 1,
            // then point ++pointIndex = 2 is added. At 30 items a toast is shown instead.
            if (adapter.getData().size() >= maxPoints) {
                ToastUtils.showToast(R.string.thirty_line_most);
            } else {
                if (pointIndex == 1) {
                    adapter.getItem(0).setName(getString(R.string.distribution_point_index, 1));
                    adapter.notifyDataSetChanged();
                }
                adapter.addData(new TaskPointItem(getString(R.string.distribution_point_index, ++pointIndex)));
            }
        }
    };
}
