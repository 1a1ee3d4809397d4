/*
 * These tests drive the region picker, the car picker, the image upload panel and the titled menu
 * under Robolectric, with no popup window around them. Each view is fed lists that Gson parses
 * from inline JSON. scrollTo steps a wheel as a user's finished scroll would, and the order of
 * those calls matters because a later wheel change must reset the wheels that depend on it.
 * Results are read through each view's confirm listener, which a click on the finish button fires.
 * So confirm is called only after the wheels are set.
 */
package com.finance.common.ui.widget.popupwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.finance.common.AppResources;
import com.finance.common.R;
import com.finance.common.data.bean.CarVehicleBean;
import com.finance.common.data.bean.RegionInfoBean;
import com.finance.common.ui.widget.LoopView.LoopView;
import com.finance.common.ui.widget.LoopView.OnSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The common library's pickers and menus, fed directly. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 广东省 with two cities, then 北京市 with one. */
    private static final String TWO_PROVINCES = "[{\"id\":440000,\"name\":\"广东省\",\"cities\":["
            + "{\"id\":440100,\"name\":\"广州市\",\"districts\":[{\"id\":440106,\"name\":\"天河区\"}]},"
            + "{\"id\":440300,\"name\":\"深圳市\",\"districts\":[{\"id\":440304,\"name\":\"福田区\"}]}]},"
            + "{\"id\":110000,\"name\":\"北京市\",\"cities\":["
            + "{\"id\":110100,\"name\":\"北京市\",\"districts\":[{\"id\":110101,\"name\":\"东城区\"}]}]}]";

    /**
     * The anonymous TypeToken subclass keeps the element type RegionInfoBean at run time. A plain
     * List.class would lose it, and Gson would then build maps instead of beans, cities and
     * districts included.
     */
    private static List<RegionInfoBean> regions(String json) {
        return new Gson().fromJson(json, new TypeToken<List<RegionInfoBean>>() { }.getType());
    }

    /** A wheel comes to rest on an item: it shows it and tells its listener, as after a scroll. */
    private static void scrollTo(LoopView wheel, int position) {
        // The shown item is set before the listener runs, so whatever the listener reads back from
        // the wheel is already the new item. The field name "listener" must match LoopView's
        // private field, since getField looks it up by name at run time.
        wheel.setCurrentPosition(position);
        ((OnSelectListener) ReflectionHelpers.getField(wheel, "listener")).onSelect(position);
    }

    /** The three names a confirm gives. */
    private static List<String> confirm(ChooseRegionView picker) {
        // The list is filled only if onResult runs during performClick. If no callback fires, it
        // stays empty and the tests' equality checks fail instead of hanging.
        final List<String> names = new ArrayList<>();
        picker.setOnConfirmClickListener(new ChooseRegionView.OnConfirmClickListener() {
            @Override
            public void onResult(int actionIndex, String province, String city, String county) {
                // Names are stored in the order province, city, county, which is the order the
                // tests' expected lists use.
                names.addAll(Arrays.asList(province, city, county));
            }
        });
        picker.findViewById(R.id.finish).performClick();
        return names;
    }

    @Test
    public void carPickerGivesTheFirstModelOfANewlyPickedSeries() {
        ChooseCarVehicleView picker = new ChooseCarVehicleView(context());
        picker.setData(new Gson().<List<CarVehicleBean>>fromJson(
                "[{\"name\":\"京\",\"number\":[{\"initial\":\"A\"},{\"initial\":\"B\"},{\"initial\":\"C\"}]},"
                        + "{\"name\":\"沪\",\"number\":[{\"initial\":\"D\"}]}]",
                new TypeToken<List<CarVehicleBean>>() { }.getType()));
        // The right wheel goes to index 2 (C) while the left wheel is on 京. The left wheel then
        // moves to 沪, which has only the initial D. The picker must therefore drop the stale right
        // index 2 and confirm 沪D.
        scrollTo((LoopView) picker.findViewById(R.id.right_view), 2);
        scrollTo((LoopView) picker.findViewById(R.id.left_view), 1);
        // A one-element array lets the anonymous listener hand back its result, since a captured
        // local must stay effectively final.
        final String[] picked = new String[1];
        picker.setOnConfirmClickListener(new ChooseCarVehicleView.OnConfirmClickListener() {
            @Override
            public void onResult(int actionIndex, String selectCarNumber) {
                picked[0] = selectCarNumber;
            }
        });
        picker.findViewById(R.id.finish).performClick();
        assertEquals("沪D", picked[0]);
    }

    @Test
    public void pickersTakeAnEmptyList() {
        ChooseRegionView picker = new ChooseRegionView(context());
        // An empty list must leave both pickers usable, with no province and no plate names on the
        // left wheel.
        picker.setData(new ArrayList<RegionInfoBean>());
        assertTrue(picker.isProvinceListEmpty());
        ChooseCarVehicleView plates = new ChooseCarVehicleView(context());
        plates.setData(new ArrayList<CarVehicleBean>());
        assertTrue(((LoopView) plates.findViewById(R.id.left_view)).getItems().isEmpty());
    }

    @Test
    public void regionPickerConfirmsACityWithoutDistricts() {
        ChooseRegionView picker = new ChooseRegionView(context());
        // The single city has an empty districts array, so there is no county to pick. The test
        // expects an empty name and the id 0 in its place.
        picker.setData(regions("[{\"id\":810000,\"name\":\"香港\",\"cities\":[{\"id\":810100,\"name\":\"香港岛\",\"districts\":[]}]}]"));
        assertEquals(Arrays.asList("香港", "香港岛", ""), confirm(picker));
        assertEquals(0, picker.getCurrentCountyId());
    }

    @Test
    public void regionPickerMovesToAProvinceWithFewerCities() {
        ChooseRegionView picker = new ChooseRegionView(context());
        picker.setData(regions(TWO_PROVINCES));
        // The city is set to index 1 (深圳市) under 广东省, and the province then moves to 北京市, which
        // has one city. City 1 no longer exists there, so the picker must fall back to city 0 and
        // its first district, giving 北京市/北京市/东城区 and id 110101.
        scrollTo((LoopView) picker.findViewById(R.id.city), 1);
        scrollTo((LoopView) picker.findViewById(R.id.province), 1);
        assertEquals(Arrays.asList("北京市", "北京市", "东城区"), confirm(picker));
        assertEquals(110101, picker.getCurrentCountyId());
    }

    @Test
    public void regionPickerSetToASavedCountyConfirmsItsNames() {
        ChooseRegionView picker = new ChooseRegionView(context());
        picker.setData(regions(TWO_PROVINCES));
        // The county id alone must lead the picker to the province and city that hold 110101, so
        // the names come out as if the user had scrolled there.
        picker.setCurrentCountyId(110101);
        assertEquals(Arrays.asList("北京市", "北京市", "东城区"), confirm(picker));
    }

    @Test
    public void uploadPanelClearedShowsOnlyTheAddTile() {
        UploadMutiPicView<String> panel = new UploadMutiPicView<>(context());
        panel.setGridView(9, null);
        panel.addImages(Arrays.asList("a.jpg", "b.jpg"));
        GridView grid = panel.findViewById(R.id.gridview);
        // Two images give three cells, one more than the image count. After clearImages one cell
        // still remains, the tile used to add images.
        assertEquals(3, grid.getCount());
        panel.clearImages();
        assertEquals(1, grid.getCount());
    }

    @Test
    public void menuGivenNewItemsShowsOnlyThoseAndHighlightsTheChosenOne() {
        TitledMenuPopup menu = new TitledMenuPopup(context(), new TextView(context()));
        menu.setItems(new String[] {"已婚", "未婚"});
        // The second call must replace the two marital items rather than append to them. Only then
        // do three rows come out.
        menu.setItemsWithSelection(new String[] {"父母", "配偶", "子女"}, 1);
        assertEquals(5, menu.menuLayout.getChildCount()); // three rows, two dividers
        // Rows sit at child indexes 0, 2 and 4 with dividers between them, so selection index 1
        // maps to child 2.
        Button chosen = (Button) menu.menuLayout.getChildAt(2);
        assertEquals("配偶", chosen.getText().toString());
        // The chosen row's text must use the common blue color, resolved through the same
        // Robolectric resources the menu uses.
        assertEquals(context().getResources().getColor(AppResources.ColorRes.common_blue_color), chosen.getCurrentTextColor());
    }
}
