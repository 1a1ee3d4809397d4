/*
 * Lets the user pick a place on a map. The camera starts at coordinates from the intent or at the
 * device location, and each time it stops, the center is reverse-geocoded and nearby points of
 * interest fill the list. The reverse-geocode answer sets cityName and cityCode, which go back
 * with the picked place and seed the search and city-choice screens. Tapping a row returns that
 * place; a result picked in PoiPlaceActivity_ is passed on unchanged; choosing a different city
 * runs a keyword search and moves the camera to its first hit, which starts the center lookup
 * again.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TextViewWithIconFont;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.adapter.MapPlaceAdapter;
import com.calterel.finance.caption.common.ui.model.MapPlace;
import com.calterel.finance.caption.common.ui.widget.MenuSearchToolBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点
 */

public class GetPlaceWithMapActivity extends BaseActivity{

    MapView mapView;

    AMap aMap;

    MenuSearchToolBar searchBar;

    MapPlaceAdapter placeAdapter;

    private GeocodeSearch geocodeSearch;

    RecyclerView recyclerView;

    List<MapPlace> places;

    private AMapLocationClient locationClient;

    private AMapLocationClientOption locationOption;

    private ImageView markImage;

    TextViewWithIconFont backButton;

    /**
     * Latest camera center, set each time the camera stops.
     */
    LatLonPoint centerPoint;

    /**
     * Starts as the default city string and is then overwritten by each reverse-geocode answer.
     */
    private String cityName;

    /**
     * Null until the first reverse-geocode answer; compared with the chosen city's adressCode to
     * skip a needless search.
     */
    private String cityCode;

    /**
     * Weak reference to this activity, set in onCreate before any init method reads it.
     */
    private WeakReference<GetPlaceWithMapActivity> activityRef;

    /**
     * Both request codes serve as switch case labels, so they must stay constant values.
     */
    private final int poiRequestCode = 100;

    private final int cityRequestCode = 101;

    private void initPlaceList(){
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        places = new ArrayList<>();
        placeAdapter = new MapPlaceAdapter(places,true);
        placeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows map to places by position because the adapter holds this same list.
                returnPlace(places.get(position));
            }
        });
        recyclerView.setAdapter(placeAdapter);
    }

    /**
     * The keys match those of PoiPlaceActivity's result, so callers read either result the same
     * way; city name and code come from the last reverse geocode, not from the tapped row.
     */
    private void returnPlace(MapPlace place){
        Intent intent = new Intent();
        intent.putExtra("detail_address", place.address);
        intent.putExtra("latitude", place.latitude);
        intent.putExtra("longitude", place.longitude);
        intent.putExtra("city_name", cityName);
        intent.putExtra("adressCode", cityCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setOnCameraChangeListener(new CameraChangeListener(activityRef.get()));
        aMap.setMyLocationEnabled(true);
        // A 0.0 in either coordinate counts as not given, so latitude 31.2 with longitude 0.0
        // falls back to startLocation instead of moving the camera.
        double defaultLatitude = getIntent().getDoubleExtra("latitude", 0.0);
        double defaultLongitude = getIntent().getDoubleExtra("longitude", 0.0);
        // The caller may choose the pin image through icon_id; purple_pin is used otherwise.
        int markRes = getIntent().getIntExtra("icon_id", R.drawable.purple_pin);
        markImage.setImageResource(markRes);
        // The geocoder and its listener are set up before the camera is first moved, because each
        // camera stop sends a reverse-geocode request through geocodeSearch.
        geocodeSearch = new GeocodeSearch(activityRef.get());
        geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        if (defaultLatitude != 0.0 && defaultLongitude != 0.0){
            LatLng latLng = new LatLng(defaultLatitude, defaultLongitude);
            moveCamera(latLng);
        }else{
            startLocation();
        }
    }

    private void initSearchBar(){
        searchBar = (MenuSearchToolBar) findViewById(R.id.search_bar);
        // The text field is disabled, so the whole bar acts as a button that opens the keyword
        // search for the current city with poiRequestCode.
        searchBar.setEditTextEnable(false);
        cityName = getString(R.string.default_city);
        searchBar.setMenu(cityName);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef.get() != null){
                    PoiPlaceActivity_.builder(activityRef.get())
                            .setCity(cityName)
                            .startForResult(poiRequestCode);
                }
            }
        });

        searchBar.setChooseCityListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city list with the current name to display, under cityRequestCode.
                ChooseCityActivity_.intent(GetPlaceWithMapActivity.this)
                        .withCityName(cityName)
                        .startForResult(cityRequestCode);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        // markImage is looked up before initMap, which sets its image, and the search bar is set
        // up before it so cityName already holds the default city.
        setContentView(R.layout.activity_getplace_with_map);
        initImmersionBar();
        backButton = (TextViewWithIconFont) findViewById(R.id.go_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        markImage = (ImageView) findViewById(R.id.mark_img);
        initSearchBar();
        initMap(savedInstanceState);
        initPlaceList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for both requests.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case poiRequestCode:
                    // The search screen's intent becomes this screen's result as is, and this
                    // screen closes too.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                case cityRequestCode:
                    String city_name = data.getStringExtra("city_name");
                    String adressCode = data.getStringExtra("adressCode");
                    // The same adressCode as the current city means the map is already there.
                    // Otherwise the city name is searched and the camera jumps to its first hit,
                    // whose reverse geocode then updates cityName and cityCode.
                    if (cityCode != null && cityCode.equals(adressCode)){
                        //dont search
                    }else{
                        searchPoi(city_name);
                    }
                    break;
            }
        }
    }

    private void searchPoi(String cityName){
        // The city name serves as both keyword and city, with no type filter; only the first page,
        // of up to 20 items, is requested.
        PoiSearch.Query query = new PoiSearch.Query(cityName, "", cityName);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(activityRef.get(), query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    final ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据
                    // Only the first hit is used; an empty or failed search leaves the camera
                    // where it is.
                    if (poiItems != null && poiItems.size() > 0){
                        moveCamera(new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude()));
                    }
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
            //不用处理
        }
    };

    private void moveCamera(LatLng latLng){
        // Zoom 18, tilt 30 and bearing 0; when the animation ends, onCameraChangeFinish refreshes
        // the place list.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(latLng,
                        18, 30, 0));
        aMap.animateCamera(cameraUpdate);
    }

    private void startLocation(){
        locationClient = new AMapLocationClient(activityRef.get());
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix. The client is released in stopLocation on pause and is not
        // restarted on resume.
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success; on failure the error is only logged and the camera does
            // not move.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0){
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                moveCamera(latLng);
            }
            else if (aMapLocation != null) {
                //显示错误码和错误信息
                Log.e("AmapErr","定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo());
            }
        }
    };

    /**
     * Holds the activity weakly so the map's listener does not keep a finished activity alive;
     * once the reference is cleared, the callback does nothing.
     */
    private static class CameraChangeListener implements AMap.OnCameraChangeListener{

        WeakReference<GetPlaceWithMapActivity> activityRef;

        public CameraChangeListener(GetPlaceWithMapActivity activity){
            this.activityRef = new WeakReference<GetPlaceWithMapActivity>(activity);
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            //动画中，不用处理
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            if(activityRef.get() != null){
                GetPlaceWithMapActivity activity = activityRef.get();
                activity.centerPoint = new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude);
                // Requests the address and nearby POIs within a radius of 5000 around the center;
                // the answer arrives in geocodeListener.
                RegeocodeQuery query = new RegeocodeQuery(activity.centerPoint, 5000f, GeocodeSearch.AMAP);
                activity.geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求,不要ui线程执行
                // The pin hops each time the camera settles, marking the new center.
                activity.animateMarker();
            }
        }
    }

    GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeSearch.OnGeocodeSearchListener(){

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {    //逆地理编码回调
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                // An answer without a formatted address is dropped, leaving the city and the list
                // as they were.
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    cityName = result.getRegeocodeAddress().getCity();
                    cityCode = result.getRegeocodeAddress().getAdCode();
                    searchBar.setCity(cityName);
                    List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                    showPlaces(poiItems);
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            //不用处理
        }
    };

    private void showPlaces(List<PoiItem> poiItems){
        // The adapter holds this same list, so it is cleared and refilled in place; name is the
        // POI title and address its snippet.
        places.clear();
        for (int i = 0; i < poiItems.size(); i++){
            MapPlace place = new MapPlace();
            place.name = poiItems.get(i).getTitle();
            place.address = poiItems.get(i).getSnippet();
            place.latitude = poiItems.get(i).getLatLonPoint().getLatitude();
            place.longitude = poiItems.get(i).getLatLonPoint().getLongitude();
            places.add(place);
        }
        placeAdapter.notifyDataSetChanged();
    }

    public void stopLocation() {
        // The client is nulled after release, so a second call does nothing.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        stopLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached first, so later camera or geocode callbacks find no listener once
        // the map is gone.
        aMap.setOnCameraChangeListener(null);
        geocodeSearch.setOnGeocodeSearchListener(null);
        mapView.removeAllViews();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 给标记图片显示一个动画效果
     */
    public void animateMarker() {
        // Moves the pin along y by minus 200 pixels times the interpolated value over 600 ms. The
        // interpolation goes 0, then 0.5, then 0, so the pin peaks 100 pixels up at 300 ms and
        // lands back where it started.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -200f);
        translateAnimation.setDuration(600);
        translateAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Rising half: 0.5 - 2(0.5 - v)^2 gives 0 at v = 0, 0.375 at 0.25 and 0.5 at 0.5.
                // Falling half: 0.5 - sqrt((v - 0.5)(1.5 - v)) gives 0.5 at 0.5, about 0.067 at
                // 0.75 and 0 at 1.
                return (float) (v <= 0.5 ? 0.5 - 2 * (0.5 - v) * (0.5 - v) : 0.5 - Math.sqrt((v - 0.5f) * (1.5f - v)));
            }
        });
        markImage.startAnimation(translateAnimation);
    }
}
