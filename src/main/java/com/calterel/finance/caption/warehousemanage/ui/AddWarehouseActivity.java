/*
 * Form for adding a warehouse, or for viewing an existing one passed as the warehouseInfo extra.
 * For an existing warehouse the fields are filled, the view is disabled and the submit button is
 * hidden. The location is picked in a map activity under request code 100, which sets the
 * coordinates, region code and position text. Submit validates the name and position, then posts
 * createWarehouse with parameters built from the form and stored coordinates. It toasts and
 * finishes on success. Results under request code 0 are forwarded to the caller before finishing.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.util.RxUtils;
import com.finance.common.util.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.WarehouseService;
import com.calterel.finance.caption.common.bean.WarehouseBean;
import com.calterel.finance.caption.common.support.AppPrefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

@EActivity
public class AddWarehouseActivity extends BaseActivity {
    @ViewById
    TitleBarView titleBar;
    @ViewById
    WarehouseView warehouseView;
    @ViewById
    LinearLayout rootView;
    @ViewById
    FinanceButton submitButton;

    /**
     * Injected by the generated subclass before setup runs. Null means a new warehouse is being
     * added.
     */
    @Extra
    WarehouseBean.WarehouseInfoBean warehouseInfo;

    /**
     * The annotation below and case 100 in the generated onActivityResult both depend on this
     * value.
     */
    private final int requestCode = 100;

    /**
     * Stay 0.0 and are sent as "0.0" when no location has been picked and no existing warehouse
     * was loaded.
     */
    double latitude=0.0, longitude=0.0;
    private Resources resources;
    private WarehouseService warehouseApi;
    /**
     * Null until a location is picked or an existing warehouse is loaded, and sent in that state.
     */
    private String regionCode;

    @Click
    void chooseLocation() {
        // The current coordinates are passed so the map can start from them. icon_id selects the
        // marker drawable.
        Intent addressChooseIntent = new Intent(AddWarehouseActivity.this, GetPlaceWithMapActivity.class);
        addressChooseIntent.putExtra("icon_id", R.drawable.mark_cang);
        addressChooseIntent.putExtra("latitude", latitude);
        addressChooseIntent.putExtra("longitude", longitude);
        this.startActivityForResult(addressChooseIntent, requestCode);
    }

    @OnActivityResult(requestCode)
    void onLocationPicked(Intent data, int resultCode) {
        // A cancelled pick keeps the earlier coordinates, region code and position text.
        if (resultCode == Activity.RESULT_OK) {
            // The keys read here must match those written by GetPlaceWithMapActivity. A missing
            // coordinate falls back to 0.0.
            latitude = data.getDoubleExtra("latitude", 0.0d);
            longitude = data.getDoubleExtra("longitude", 0.0d);
            regionCode = data.getStringExtra("adressCode");
            // The two parts are joined with no separator: a city "A" and a detail address "B 12"
            // give "AB 12".
            String position = data.getStringExtra("city_name") + data.getStringExtra("detail_address");
            warehouseView.setWarehousePosition(position);
        }
    }

    @AfterViews
    void setup() {
        initImmersionBar();
        resources = getResources();
        setupInputs();
        bindSubmitState();
        fillWarehouseInfo();
    }

    private void setupInputs() {
        // Name and detail address are typed in. The position is only chosen, through the
        // chooseLocation click.
        warehouseView.getWarehouseNameView().setViewInputOnly();
        warehouseView.getWarehousePositionView().setViewChooseOnly();
        warehouseView.getDetailAddressView().setViewInputOnly();
    }

    private void fillWarehouseInfo() {
        // An existing warehouse fills the fields and stored location, then disables the form so it
        // is read-only.
        if (warehouseInfo != null) {
            titleBar.setTitle(warehouseInfo.getName());
            warehouseView.setWarehouseName(warehouseInfo.getName());
            warehouseView.setWarehousePosition(warehouseInfo.getAddress());
            // An empty detail address leaves the field as it is.
            if (!TextUtils.isEmpty(warehouseInfo.getDetailedAddress())) {
                warehouseView.setDetailAddress(warehouseInfo.getDetailedAddress());

            }
            latitude = warehouseInfo.getLatitude();
            longitude = warehouseInfo.getLongitude();
            regionCode = warehouseInfo.getRegionCode();
            warehouseView.setViewDisable();
        }
    }

    /**
     * The name is checked before the position, and only the first missing field is toasted. The
     * detail address is optional.
     */
    private boolean validateInput() {
        boolean isValid = false;
        if (TextUtils.isEmpty(warehouseView.getWarehouseName())) {
            ToastUtils.show(resources.getString(R.string.warehouse_name_no_empty));
        } else if (TextUtils.isEmpty(warehouseView.getWarehousePosition())) {
            ToastUtils.show(resources.getString(R.string.choose_warehouse_position));
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void submit() {
        if (validateInput()) {
            if (warehouseApi == null) {
                warehouseApi = ApiServiceFactory.getService(WarehouseService.class);
            }
            requestSave();

        }
    }

    private void requestSave() {
        Observable<ResponseData<BaseBean>> observable = warehouseApi.createWarehouse(buildParams());
        RxUtils.bindActivityResponse(observable, this).subscribe(new ResponseCallback<ResponseData<BaseBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<BaseBean> data) {
                ToastUtils.show(resources.getString(R.string.add_warehouse_success));
                finish();
            }
        });
    }

    /**
     * carteamId is always sent, and warehouseId only for an existing warehouse. Coordinates become
     * strings by concatenation, so 30.5 becomes "30.5". The detail address is added only when it
     * is non-empty.
     */
    private ArrayMap<String, Object> buildParams() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("carteamId", AppPrefs.getCarteamId());
        if (warehouseInfo != null) {
            params.put("warehouseId", warehouseInfo.getId());
        }
        params.put("warehouseName", warehouseView.getWarehouseName());
        params.put("warehouseRegionCode", regionCode);
        params.put("warehouseAddress", warehouseView.getWarehousePosition());
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        if (!TextUtils.isEmpty(warehouseView.getDetailAddress())) {
            params.put("warehouseDetailAddress", warehouseView.getDetailAddress());
        }
        return params;
    }

    @OnActivityResult(0)
    void finishWithResult(Intent data, int resultCode) {
        // Copies the "result" string and "id" int from the returned extras. The activity finishes
        // either way, including on cancel or null data.
        if (data != null && resultCode == Activity.RESULT_OK) {
            Intent resultData = new Intent();
            resultData.putExtra("result", data.getExtras().getString("result"));
            resultData.putExtra("id", data.getExtras().getInt("id"));
            setResult(RESULT_OK, resultData);
        }
        finish();
    }

    private void bindSubmitState() {
        // Clicks go through submit, so validation still runs when the button is enabled.
        RxView.clicks(submitButton).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                submit();
            }
        });

        // submit is enabled as soon as any of the three fields has text
        Observable<CharSequence> nameChanges = RxTextView.textChanges(warehouseView.getWarehouseNameView().getEditText());
        Observable<CharSequence> positionChanges = RxTextView.textChanges(warehouseView.getWarehousePositionView().getEditText());
        Observable<CharSequence> detailAddressChanges = RxTextView.textChanges(warehouseView.getDetailAddressView().getEditText());
        // combineLatest waits until each of the three streams has emitted once. textChanges emits
        // the current text on subscription, so the button state is set right away.
        Observable.combineLatest(nameChanges, positionChanges, detailAddressChanges, new Func3<CharSequence, CharSequence, CharSequence, Boolean>(){

            @Override
            public Boolean call(CharSequence name, CharSequence position, CharSequence detailAddress) {
                // Example: only the detail address typed gives true, and all three empty gives
                // false. A true result can still fail validation, because name and position are
                // both required.
                if (name.length() > 0) {
                    return true;
                } else if(position.length() > 0) {
                    return true;
                } else if(detailAddress.length() > 0) {
                    return true;
                }
                return false;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enable) {
                setSubmitEnabled(enable);
            }
            private void setSubmitEnabled(Boolean enable) {
                submitButton.setEnabled(enable);
            }
        });
        // An existing warehouse is view-only, so the button is hidden rather than just disabled.
        if (warehouseInfo != null) {
            submitButton.setVisibility(View.GONE);
        }
    }
}
