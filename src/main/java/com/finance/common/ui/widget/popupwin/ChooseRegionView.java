/*
 * Lets the user pick a province, a city in it and a county in that city from a RegionInfoBean
 * tree, and reports the three names to a listener. setData fills the wheels top-down and installs
 * listeners: a new province rebuilds cities and counties, and a new city rebuilds counties, each
 * reset to its first item. Positions are read straight from the wheels each time, so the item
 * lists must match what the wheels show. setCurrentCountyId and getCurrentCountyId convert between
 * a district id and the three wheel positions.
 */
package com.finance.common.ui.widget.popupwin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.R;
import com.finance.common.data.bean.RegionInfoBean;
import com.finance.common.ui.widget.LoopView.LoopView;
import com.finance.common.ui.widget.LoopView.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区
 */
public class ChooseRegionView extends RelativeLayout implements View.OnClickListener {

    private LoopView provinceView;//省份
    private LoopView cityView;//城市
    private LoopView countyView;//区县

    private TextView finishView;//完成
    private TextView cancelView;//取消

    private OnConfirmClickListener confirmListener;

    /**
     * Set by setData; the list builders and both id methods read it, so setData should come first.
     */
    private List<RegionInfoBean> regions;

    /**
     * These hold the names shown on each wheel, in wheel order; the builders clear and refill them
     * in place.
     */
    private List<String> provinceItems = new ArrayList<>();
    private List<String> cityItems = new ArrayList<>();
    private List<String> countyItems = new ArrayList<>();


    public ChooseRegionView(Context context) {
        this(context, null);
    }

    public ChooseRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_choose_region, this);
        initViews(view);
    }


    private void initViews(View view) {
        provinceView = (LoopView) view.findViewById(R.id.province);

        cityView = (LoopView) view.findViewById(R.id.city);

        countyView = (LoopView) view.findViewById(R.id.county);
        finishView = (TextView) view.findViewById(R.id.finish);
        finishView.setOnClickListener(this);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Position i on the province wheel matches regions index i.
     */
    private List<String> getProvinceList() {
        provinceItems.clear();
        for (int i = 0; i < regions.size(); i++) {
            provinceItems.add(regions.get(i).getName());
        }
        provinceView.setItems(provinceItems);
        return provinceItems;
    }

    /**
     * Reads the current province position. The city wheel gets the new list only when that
     * position is inside regions and its entry is not null.
     */
    private List<String> getCityList() {
        cityItems.clear();
        if (provinceView.getSelectIndex() < regions.size() && regions.get(provinceView.getSelectIndex()) != null) {
            List<RegionInfoBean.CitiesBean> cities = regions.get(provinceView.getSelectIndex()).getCities();
            for (int i = 0; i < cities.size(); i++) {
                cityItems.add(cities.get(i).getName());
            }
            cityView.setItems(cityItems);
        }
        return cityItems;
    }

    /**
     * Needs both the province and city wheels already positioned, because it walks regions by
     * their current indexes. A city position that is out of range or holds null leaves countyItems
     * empty.
     */
    private List<String> getCountyList() {
        countyItems.clear();
        if (provinceView.getSelectIndex() < regions.size() && regions.get(provinceView.getSelectIndex()) != null) {
            if (cityView.getSelectIndex() < regions.get(provinceView.getSelectIndex()).getCities().size()
                    && regions.get(provinceView.getSelectIndex())
                    .getCities().get(cityView.getSelectIndex()) != null) {
                List<RegionInfoBean.CitiesBean.DistrictsBean> districts = regions.get(
                        provinceView.getSelectIndex()).getCities().get(cityView.getSelectIndex()).getDistricts();
                for (int i = 0; i < districts.size(); i++) {
                    countyItems.add(districts.get(i).getName());
                }
                countyView.setItems(countyItems);
            }
        }
        return countyItems;
    }

    /**
     * 判断省份列表信息是否为空
     */
    public boolean isProvinceListEmpty() {
        return provinceItems.isEmpty();
    }

    /**
     * Walks the tree by the three wheel positions and returns the district id, or 0 when any
     * position is past the end of its list.
     */
    public int getCurrentCountyId() {
        if (provinceView.getSelectIndex() < regions.size()) {
            List<RegionInfoBean.CitiesBean> list = regions.get(provinceView.getSelectIndex()).getCities();
            if (cityView.getSelectIndex() < list.size()) {
                List<RegionInfoBean.CitiesBean.DistrictsBean> districtsBean = list.get(cityView.getSelectIndex()).getDistricts();
                if (countyView.getSelectIndex() < districtsBean.size()) {
                    return districtsBean.get(countyView.getSelectIndex()).getId();
                }
            }
        }
        return 0;
    }

    /**
     * 选择当前区
     */
    public void setCurrentCountyId(int countyId) {
        // Searches provinces, then cities, then districts in order, so with a duplicate id the
        // first match wins. An id that is not found leaves the wheels as they were.
        if (regions == null || regions.size() == 0) return;

        for (int provincePosition = 0; provincePosition < regions.size(); provincePosition++) {
            List<RegionInfoBean.CitiesBean> list = regions.get(provincePosition).getCities();
            for (int cityPosition = 0; cityPosition < list.size(); cityPosition++) {
                List<RegionInfoBean.CitiesBean.DistrictsBean> districtsBean = list.get(cityPosition).getDistricts();
                for (int countyPosition = 0; countyPosition < districtsBean.size(); countyPosition++) {
                    if (districtsBean.get(countyPosition).getId() == countyId) {
                        // Each wheel is positioned before the next list is built, because
                        // getCityList and getCountyList read the positions above them.
                        provinceView.setCurrentPosition(provincePosition);
                        getCityList();
                        cityView.setCurrentPosition(cityPosition);
                        getCountyList();
                        countyView.setCurrentPosition(countyPosition);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Lists are filled in province, city, county order because each level is looked up from the
     * selection above it. Listeners are attached only after the first fill; a refilled wheel
     * starts at its first item.
     */
    public void setData(List<RegionInfoBean> regions) {
        this.regions = regions;
        getProvinceList();
        getCityList();//切换市数据
        getCountyList();//切换区数据
        // After a province change the city wheel moves to 0 before counties are built, so the
        // county list comes from the first city.
        provinceView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {

                getCityList();//切换市数据
                cityView.setCurrentPosition(0);
                getCountyList();//切换区数据
                countyView.setCurrentPosition(0);
            }
        });

        cityView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
                getCountyList();//切换区数据
                countyView.setCurrentPosition(0);
            }
        });

        countyView.setListener(new OnSelectListener() {
            @Override
            public void onSelect(int selectPos) {
            }
        });
    }

    public static interface OnConfirmClickListener {
        /**
         * 点击确认或者取消
         *
         * @param actionIndex 取消或者确认动作
         */
        void onResult(int actionIndex, String provinceName, String cityName, String countyName);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Codes for the first onResult argument: 0 for finish, 1 for cancel. Cancel sends empty names.
     */
    public static int confirmAction = 0;
    public static int cancelAction = 1;

    @Override
    public void onClick(View view) {
        if (confirmListener != null) {
            if (view == finishView) {
                String provinceName;//省（市）
                String cityName;//城市
                String countyName;//区名称

                // The names are read from the item lists by wheel index, so the lists and wheels
                // must stay in step. A county index past the end of its list, as for a city with
                // no districts, gives an empty county name.
                provinceName = provinceItems.get(provinceView.getSelectIndex());
                // The province and city positions must lie inside their lists when finish is
                // pressed.
                cityName = cityItems.get(cityView.getSelectIndex());
                countyName = countyView.getSelectIndex() < countyItems.size() ? countyItems.get(countyView.getSelectIndex()) : "";

                confirmListener.onResult(confirmAction, provinceName, cityName, countyName);
            } else if (view == cancelView) {
                confirmListener.onResult(cancelAction, "", "", "");
            }
        }
    }
}
