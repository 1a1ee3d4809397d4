/*
 * Shows a list of cities fetched from the region service, lets the user jump through it with a
 * letter side bar, and returns the tapped city to the caller. Once the views are bound, initViews
 * sets the current-city label, builds the list, attaches the side-bar and scroll listeners, and
 * only then starts the request. When data arrives, the cities are sorted and the same list goes to
 * the side bar, the index decoration and the adapter. The field cities is the list that the click,
 * index and scroll handlers all read when they fire, so they follow whichever list replaced the
 * initial empty one.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.app.Activity;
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
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.RxUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.RegionService;
import com.calterel.finance.caption.common.bean.CityListInfoBean;
import com.calterel.finance.caption.warehousemanage.adapter.CityAdapter;
import com.calterel.finance.caption.warehousemanage.util.CityUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择城市
 */

@EActivity
public class ChooseCityActivity extends BaseActivity {
    @ViewById
    RecyclerView recyclerView;

    @ViewById
    SideBar sideBar;
    @ViewById
    TextView tvCurrentCity;
    /**
     * Name shown as the current city, read from the intent key mCityName; it stays null when the
     * caller sets none.
     */
    @Extra
    String mCityName;

    private LinearLayoutManager layoutManager;
    private IndexDecoration itemDecoration;
    /**
     * Starts empty and is replaced, not filled, by onCitiesLoaded; the handlers read this field at
     * call time, so they index the list the adapter was last given.
     */
    private List<CityListInfoBean.City> cities;
    private CityAdapter cityAdapter;
    private RegionService cityService;

    @AfterViews
    void initViews() {
        initImmersionBar();
        tvCurrentCity.setText(getString(R.string.current_city, mCityName));
        initList();
        initListeners();
        loadCities();
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is kept in a field so onCitiesLoaded can hand it the index tags once the
        // cities arrive.
        itemDecoration = new IndexDecoration(this, 1);
        recyclerView.addItemDecoration(itemDecoration);
        cities = new ArrayList<>();
        cityAdapter = new CityAdapter(cities);
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into cities because the adapter was given this same
                // list.
                returnResult(cities.get(position));
            }
        });
    }

    /**
     * Hands back the city name under city_name and its id under adressCode, the keys both map
     * screens read.
     */
    private void returnResult(CityListInfoBean.City city){
        Intent intent = new Intent();
        intent.putExtra("city_name", city.getName());
        intent.putExtra("adressCode", city.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initListeners() {
        sideBar.setIndexChangeListener(new SideBar.IndexChangeListener() {
            @Override
            public void onIndexChanged(String indexTag) {
                // Linear scan for the first city carrying the tag, which is then put at the top
                // with zero offset; for tag C over tags [A, A, B, C, C] it scrolls to position 3.
                // An empty tag, an empty list or a tag no city has leaves the scroll where it is.
                if (!TextUtils.isEmpty(indexTag) && cities.size() > 0) {
                    for (int i = 0; i < cities.size(); i++) {
                        if (indexTag.equals(cities.get(i).getIndexTag())) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll state change the side bar highlights the tag of the first visible
                // row; NO_POSITION, which an empty list gives, is skipped.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    sideBar.setFocusTag(cities.get(position).getIndexTag());
                }
            }
        });
    }

    private void onCitiesLoaded(CityListInfoBean cityListInfoBean) {
        // Sorting comes first so the adapter rows, the side-bar letters and the decoration tags
        // all follow the order that the index scan walks.
        CityUtils.sortCities(cityListInfoBean);
        cities = cityListInfoBean.getCities();
        sideBar.setIndexStrs(CityUtils.buildIndexLetters(cities));
        itemDecoration.setIndexTags(cities);
        cityAdapter.setNewData(cities);
        // The first city's tag is focused at the start; an empty result leaves the focus
        // unchanged.
        if (cities.size() > 0) {
            sideBar.setFocusTag(cities.get(0).getIndexTag());
        }
    }

    private void loadCities() {
        // The service is created on the first load and reused on later ones.
        if (cityService == null) cityService = ApiServiceFactory.getService(RegionService.class);
        RxUtils.bindActivityResponse(cityService.getCityList(), this).subscribe(new ResponseCallback<ResponseData<CityListInfoBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<CityListInfoBean> cityListInfoBeanResponseData) {
                // A null response or null data is ignored and the list stays as it was.
                if (cityListInfoBeanResponseData != null && cityListInfoBeanResponseData.getData() != null) {
                    onCitiesLoaded(cityListInfoBeanResponseData.getData());
                }
            }
        });
    }

}
