/*
 * Searches places by typed keywords within one city and returns the tapped result. Typing is
 * debounced, then an Inputtips query limited to cityName runs. Its tips arrive in onGetInputtips,
 * which turns those that have coordinates into list rows. The city can be changed through the city
 * list, which also resets the search text. The returned intent uses the same keys as the map
 * screen, so GetPlaceWithMapActivity can pass it on unchanged.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.DefaultEmptyView;
import com.finance.common.util.KeyboardUtils;
import com.finance.common.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.adapter.MapPlaceAdapter;
import com.calterel.finance.caption.common.ui.model.MapPlace;
import com.calterel.finance.caption.common.ui.widget.MenuSearchToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity
public class PoiPlaceActivity extends BaseActivity implements Inputtips.InputtipsListener{

    @ViewById
    MenuSearchToolBar searchBar;

    @ViewById
    RecyclerView recyclerView;

    /**
     * City to search in, passed in by the map screen and replaced by onCityResult.
     */
    @Extra
    String cityName;

    DefaultEmptyView emptyView;

    List<MapPlace> places;

    MapPlaceAdapter placeAdapter;

    private final int cityRequestCode = 101;

    @Click
    void onBackClick(){
        // The keyboard is hidden before the screen closes.
        KeyboardUtils.hideKeyboard(PoiPlaceActivity.this, recyclerView);
        finish();
    }

    @AfterViews
    void initViews(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        places = new ArrayList<>();
        placeAdapter = new MapPlaceAdapter(places, false);
        placeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's data, which is the places list; adressCode carries the tip's
                // own adcode, while city_name is the city that was searched.
                MapPlace place = placeAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("city_name", cityName);
                intent.putExtra("detail_address", place.address);
                intent.putExtra("latitude", place.latitude);
                intent.putExtra("longitude", place.longitude);
                intent.putExtra("adressCode",place.region);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(placeAdapter);
        emptyView = new DefaultEmptyView(this);
        emptyView.setData(R.drawable.pic_drive_search, getString(R.string.no_search_result));
        // With no rows, the adapter shows this empty view.
        placeAdapter.setEmptyView(emptyView);
        // A search runs only after 600 ms without a text change, so one request goes out per pause
        // in typing; RxBinding also emits the current text on subscribe, which starts a search
        // with the initial text.
        RxTextView.textChanges(searchBar.getEditText())
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        searchTips(charSequence.toString());
                    }
                });
        searchBar.setCity(cityName);
        searchBar.setChooseCityListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCityActivity_.intent(PoiPlaceActivity.this).withCityName(cityName).startForResult(cityRequestCode);
            }
        });
    }

    @OnActivityResult(cityRequestCode)
    void onCityResult(Intent data, int resultCode){
        if (resultCode == Activity.RESULT_OK){
            if (data != null) {
                // Clearing the text below counts as a change, so after the debounce a search runs
                // with empty keywords in the new city.
                cityName = data.getStringExtra("city_name");
                searchBar.setCity(cityName);
                //清空搜索框
                searchBar.getEditText().setText(null);
            }
        }
    }

    private void searchTips(String keywords){
        InputtipsQuery query = new InputtipsQuery(keywords, cityName);
        // Tips are restricted to cityName, not merely weighted toward it.
        query.setCityLimit(true);
        Inputtips inputTips = new Inputtips(PoiPlaceActivity.this, query);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    private TextView createFooterView() {
        TextView textView = new TextView(this);
        textView.setText("没找到？只搜个大致范围也可以哦～\n例如将“卧龙小区南门”缩短成“卧龙小区”");
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(0,ToastUtils.dp2px(this, 20), 0, ToastUtils.dp2px(this, 20));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        textView.setTextColor(getResources().getColor(R.color.common_plus_color));
        return textView;
    }

    private void showTips(List<Tip> tipList) {
        // Null or empty tips, including every failure, clear the rows so the empty view shows; the
        // footer is left as it was.
        if (tipList == null || tipList.size() == 0) {
            places.clear();
            placeAdapter.notifyDataSetChanged();
            return;
        }
        places.clear();
        for (int i = 0; i < tipList.size(); i++){
            // A tip without a point (a category or a bus line) is no place to pick.
            if (tipList.get(i).getPoint() == null) {
                continue;
            }
            MapPlace place = new MapPlace();
            place.name = tipList.get(i).getName();
            place.address = tipList.get(i).getAddress();
            place.latitude = tipList.get(i).getPoint().getLatitude();
            place.longitude = tipList.get(i).getPoint().getLongitude();
            place.region = tipList.get(i).getAdcode();
            places.add(place);
        }
        // The old footer is removed before adding, so repeated searches do not stack hints.
        placeAdapter.removeAllFooterView();
        placeAdapter.addFooterView(createFooterView());
        placeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Any code other than success is treated the same as no results.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            showTips(tipList);
        } else {
            showTips(null);
        }
    }
}
