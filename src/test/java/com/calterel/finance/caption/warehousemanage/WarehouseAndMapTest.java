/*
 * Drives the warehouse list, the add-warehouse form, the map place picker and its keyword search
 * and city chooser under Robolectric, against the server started by StandInServer and AMap classes
 * whose static position the tests set. Data is either created through WarehouseService before a
 * screen opens, or changed by restarting the server with an edited seed file while a screen is
 * stopped. The map helper builds the picker, lets one second of main-looper time pass and waits
 * for its first nearby place; rowsOf reads adapter data rather than child views, so it also counts
 * rows that have not been laid out. The @After step clears the device position so each test starts
 * at the default place.
 */
package com.calterel.finance.caption.warehousemanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.api.WarehouseService;
import com.calterel.finance.caption.common.bean.CityListInfoBean;
import com.calterel.finance.caption.common.bean.WarehouseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.model.MapPlace;
import com.calterel.finance.caption.warehousemanage.ui.AddWarehouseActivity_;
import com.calterel.finance.caption.warehousemanage.ui.ChooseCityActivity_;
import com.calterel.finance.caption.warehousemanage.ui.GetPlaceWithMapActivity;
import com.calterel.finance.caption.warehousemanage.ui.PoiPlaceActivity_;
import com.calterel.finance.caption.warehousemanage.ui.SideBar;
import com.calterel.finance.caption.warehousemanage.ui.WarehouseManageActivity_;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.calterel.finance.caption.taskmanage.ContractScreensTest.row;
import static com.calterel.finance.caption.taskmanage.ContractScreensTest.tall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Warehouses against the stand-in server, and the map place picker on the AMap stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseAndMapTest extends StandInTest {

    /**
     * Runs after every test; addedWarehouseTakesItsPlaceFromTheMap sets a position, and null is
     * what the other tests rely on for the default place.
     */
    @After
    public void deviceAtDefaultPlace() {
        AMapLocationClient.position = null;
    }

    /**
     * Counts loaded items, not laid-out rows: a ten-item list in a short view may have fewer
     * children but still returns ten here.
     */
    private static List<?> rowsOf(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static GetPlaceWithMapActivity map(Intent intent) throws Exception {
        GetPlaceWithMapActivity picker = Robolectric.buildActivity(GetPlaceWithMapActivity.class, intent).setup().get();
        final RecyclerView places = picker.findViewById(R.id.recycle_view);
        // Lets one second of main-looper time pass, so work the picker posts with a delay has run
        // before the list is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Returns only once at least one place row has been laid out, so callers can read
        // getChildAt(0) at once.
        waitFor(() -> places.getChildCount() > 0);
        return picker;
    }

    @Test
    public void listCountsPagesAndOpensReadOnly() throws Exception {
        login("13800138000", "abc123456");
        Map<String, Object> params = new HashMap<>();
        // Uses the logged-in account's fleet id, so the eight warehouses join that fleet's list.
        params.put("carteamId", AppPrefs.getCarteamId());
        params.put("warehouseAddress", "杭州市余杭区");
        // This account already has three warehouses, so after eight more the list reports 3 + 8 =
        // 11.
        for (int i = 1; i <= 8; i++) {
            params.put("warehouseName", "余杭" + i + "号仓");
            // toBlocking().first() waits for each response, so all eight exist before the list
            // screen opens.
            ApiServiceFactory.getService(WarehouseService.class).createWarehouse(params).toBlocking().first();
        }
        WarehouseManageActivity_ list = Robolectric.buildActivity(WarehouseManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.warehouse_recycler);
        // The first page holds ten rows, one fewer than the total of eleven shown in the count
        // label.
        waitFor(() -> rowsOf(rows).size() == 10);
        assertEquals("共11个仓", ((TextView) list.findViewById(R.id.warehouse_count)).getText().toString());
        tall(rows);
        // After tall(rows), the single row of page two arrives, making eleven.
        waitFor(() -> rowsOf(rows).size() == 11);
        // Index 10, the last row, holds the warehouse created last in the loop.
        assertEquals("余杭8号仓", ((WarehouseBean.WarehouseInfoBean) rowsOf(rows).get(10)).getName());
        TextView add = list.findViewById(R.id.right_text);
        assertTrue(add.isShown() && "添加仓库".equals(add.getText().toString()));
        add.performClick();
        // The add button starts the same form screen that a row tap starts below.
        assertEquals(AddWarehouseActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        rows.getChildAt(0).performClick();
        // The intent the row tap recorded is used to build the form, which then shows that
        // warehouse read-only.
        AddWarehouseActivity_ shown = Robolectric.buildActivity(AddWarehouseActivity_.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("东三环北路8号", ((EditText) shown.findViewById(R.id.detail_address).findViewById(R.id.edittext)).getText().toString());
        // Read-only here means the position field is disabled and the submit button gone.
        assertFalse(shown.findViewById(R.id.warehouse_position).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void emptyListOffersToAddOne() throws Exception {
        login("13900139000", "qwe789012");
        WarehouseManageActivity_ list = Robolectric.buildActivity(WarehouseManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.warehouse_recycler);
        // The add_rl view only exists once the screen has found the list empty, so its presence is
        // awaited rather than asserted.
        waitFor(() -> list.findViewById(R.id.add_rl) != null);
        // With no warehouses the count label is hidden rather than showing a zero.
        assertEquals(View.GONE, list.findViewById(R.id.warehouse_count).getVisibility());
        list.findViewById(R.id.add_rl).performClick();
        assertEquals(AddWarehouseActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warehousesRemovedMeanAnEmptyListOnReturn() throws Exception {
        login("13800138000", "abc123456");
        // The controller is kept so the same screen can later be paused, stopped and brought back.
        ActivityController<WarehouseManageActivity_> screen = Robolectric.buildActivity(WarehouseManageActivity_.class).setup();
        final RecyclerView rows = screen.get().findViewById(R.id.warehouse_recycler);
        waitFor(() -> rowsOf(rows).size() == 3);
        // Stopping the screen here means the restart below is what makes it load the list again.
        screen.pause().stop();
        // meanwhile the fleet's three warehouses are removed on the server
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // from is the start of the warehouses array and to the first "]" after it, so only that
        // slice is edited.
        int from = seed.indexOf("\"warehouses\": [");
        int to = seed.indexOf("]", from);
        File file = File.createTempFile("seed", ".json");
        // The edited seed is removed when the JVM exits.
        file.deleteOnExit();
        // Inside that slice, each quoted "20001" becomes "20009", and the rest of the seed is kept
        // as it was; the test then expects this account's list to be empty.
        Files.write(file.toPath(), (seed.substring(0, from) + seed.substring(from, to).replace("\"20001\"", "\"20009\"")
                + seed.substring(to)).getBytes(StandardCharsets.UTF_8));
        // The property is set only around this start and cleared after it, so later server starts
        // read the usual seed.
        System.setProperty("standin.seed", file.getPath());
        StandInServer.start(port);
        System.clearProperty("standin.seed");
        // After the server restart the test logs in again before the screen comes back.
        login("13800138000", "abc123456");
        // Brings the stopped screen back through restart, start and resume, which reloads the list
        // from the restarted server.
        screen.restart().start().resume();
        waitFor(() -> rowsOf(rows).isEmpty());
        assertTrue(rowsOf(rows).isEmpty());
        assertEquals(View.GONE, screen.get().findViewById(R.id.warehouse_count).getVisibility());
        waitUntil(() -> screen.get().findViewById(R.id.add_rl) != null);
    }

    @Test
    public void addedWarehouseTakesItsPlaceFromTheMap() throws Exception {
        login("13900139000", "qwe789012");
        // Latitude first, then longitude; the saved warehouse's latitude is compared with this
        // value at the end.
        AMapLocationClient.position = new double[]{31.2304, 121.4737};
        AddWarehouseActivity_ form = Robolectric.buildActivity(AddWarehouseActivity_.class).setup().get();
        EditText detail = form.findViewById(R.id.detail_address).findViewById(R.id.edittext);
        detail.setText("2号门");
        form.findViewById(R.id.submit).performClick();
        // With a detail address but no name, the name check is the one that fires first.
        assertEquals("仓库名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.warehouse_name).findViewById(R.id.edittext)).setText("黄浦中转仓");
        form.findViewById(R.id.submit).performClick();
        // With a name but no position, the position check fires next.
        assertEquals("请选择仓库位置", ShadowToast.getTextOfLatestToast());

        // no position yet: the map opens at the device's location and lists the places near it
        form.findViewById(R.id.warehouse_position).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The form has no position yet, so the picker opens at the device location set above.
        GetPlaceWithMapActivity picker = map(pick);
        ((RecyclerView) picker.findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        // Tapping a place sets the picker's result intent rather than starting another screen.
        Intent place = shadowOf(picker).getResultIntent();
        // The key is read as the picker writes it, spelling included.
        assertEquals("310101", place.getStringExtra("adressCode"));
        // Hands RESULT_OK and the chosen place to the form's onActivityResult, which fills the
        // position field.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, place);
        assertEquals("上海市黄浦区人民大道120号", ((TextView) form.findViewById(R.id.warehouse_position).findViewById(R.id.center_tv)).getText().toString());
        form.findViewById(R.id.submit).performClick();
        // Saving is asynchronous, and the form only finishes once it succeeds.
        waitFor(form::isFinishing);
        assertEquals("仓库添加成功", ShadowToast.getTextOfLatestToast());
        // Reads the first page of up to ten straight from the service; this account had no
        // warehouses, so index 0 is the new one.
        WarehouseBean.WarehouseInfoBean saved = ApiServiceFactory.getService(WarehouseService.class)
                .getWarehouseList(AppPrefs.getCarteamId(), 1, 10).toBlocking().first().getData().getList().get(0);
        assertEquals("黄浦中转仓", saved.getName());
        // The tolerance allows only floating-point noise, so the saved latitude matches the device
        // position set above.
        assertEquals(31.2304, saved.getLatitude(), 1e-9);
        assertEquals("2号门", saved.getDetailedAddress());
    }

    @Test
    public void locationClientAnsweringNoLocationLeavesThePickerAsItIs() throws Exception {
        login("13900139000", "qwe789012");
        Intent intent = new Intent();
        intent.setClassName("com.calterel.finance.caption", GetPlaceWithMapActivity.class.getName());
        // An intent with no coordinates makes the picker start from the device location, which is
        // the default place after the @After reset.
        GetPlaceWithMapActivity picker = map(intent);
        Field listener = GetPlaceWithMapActivity.class.getDeclaredField("locationListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(picker)).onLocationChanged(null);
        RecyclerView places = picker.findViewById(R.id.recycle_view);
        // The first row is the same one that was listed before the null callback.
        assertEquals("[当前] 武林广场", ((TextView) places.getChildAt(0).findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void keywordTipWithoutAPointIsNotListed() throws Exception {
        login("13900139000", "qwe789012");
        // The generated builder puts the city into the intent, so the search runs within that
        // city.
        Intent intent = PoiPlaceActivity_.builder(RuntimeEnvironment.getApplication()).setCity("北京市").get();
        PoiPlaceActivity_ search = Robolectric.buildActivity(PoiPlaceActivity_.class, intent).setup().get();
        // Tip has no public constructor for these four fields, so it is made by reflection.
        Constructor<Tip> tip = Tip.class.getDeclaredConstructor(String.class, String.class, LatLonPoint.class, String.class);
        tip.setAccessible(true);
        // what the search service answers for "公交": a bus line, which has no point, and a stop
        search.onGetInputtips(Arrays.asList(tip.newInstance("1路", "北京西站-国贸大厦", null, "110106"),
                tip.newInstance("北京西站(公交站)", "莲花池东路", new LatLonPoint(39.8949, 116.3218), "110106")),
                AMapException.CODE_AMAP_SUCCESS);
        List<?> tips = rowsOf((RecyclerView) search.findViewById(R.id.recycle_view));
        // Only one of the two tips is listed: the one whose point is null is dropped.
        assertEquals(1, tips.size());
        assertEquals("北京西站(公交站)", ((MapPlace) tips.get(0)).name);
    }

    @Test
    public void pickerSearchesByKeywordInItsCityAndChoosesCities() throws Exception {
        login("13800138000", "abc123456");
        // Opens the picker at these coordinates instead of the device's location.
        Intent intent = new Intent().putExtra("latitude", 39.9834).putExtra("longitude", 116.3162);
        intent.setClassName("com.calterel.finance.caption", GetPlaceWithMapActivity.class.getName());
        GetPlaceWithMapActivity picker = map(intent);
        RecyclerView places = picker.findViewById(R.id.recycle_view);
        assertEquals("[当前] 中关村", ((TextView) places.getChildAt(0).findViewById(R.id.text1)).getText().toString());

        picker.findViewById(R.id.search_bar).performClick();
        Intent searchIntent = shadowOf(picker).getNextStartedActivity();
        // The search screen is built from the intent the search bar click recorded.
        PoiPlaceActivity_ search = Robolectric.buildActivity(PoiPlaceActivity_.class, searchIntent).setup().get();
        EditText keyword = search.findViewById(R.id.search_bar).findViewById(R.id.edit_text);
        final RecyclerView tips = search.findViewById(R.id.recycle_view);
        keyword.setText("人民广场");
        // A real pause follows the typing, then the test waits for the list.
        Thread.sleep(700);
        waitFor(() -> tips.getChildCount() > 0);
        // A keyword with no results shows one child whose first child is the empty view.
        assertTrue(((ViewGroup) tips.getChildAt(0)).getChildAt(0) instanceof com.finance.common.ui.widget.DefaultEmptyView);
        keyword.setText("北京");
        Thread.sleep(700);
        waitFor(() -> rowsOf(tips).size() > 0);
        // Taps the second row of the tips; its result intent carries the city and the detail
        // address.
        tips.getChildAt(1).performClick();
        Intent found = shadowOf(search).getResultIntent();
        assertEquals("北京市", found.getStringExtra("city_name"));
        assertEquals("丰台区莲花池东路118号", found.getStringExtra("detail_address"));

        // The city button sits inside the search bar and starts the city chooser.
        picker.findViewById(R.id.search_bar).findViewById(R.id.city).performClick();
        Intent cityIntent = shadowOf(picker).getNextStartedActivity();
        ChooseCityActivity_ cities = Robolectric.buildActivity(ChooseCityActivity_.class, cityIntent).setup().get();
        final RecyclerView cityRows = cities.findViewById(R.id.recycler_view);
        // Waits until all twelve cities are in the adapter.
        waitFor(() -> rowsOf(cityRows).size() == 12);
        assertEquals("当前城市：北京市", ((TextView) cities.findViewById(R.id.tv_current_city)).getText().toString());
        assertEquals("北京市", ((CityListInfoBean.City) rowsOf(cityRows).get(0)).getName());
        assertEquals("成都市", ((CityListInfoBean.City) rowsOf(cityRows).get(4)).getName());
        // the index bar: "W" takes the list to 武汉, "A" has no city and is passed over
        SideBar index = cities.findViewById(R.id.side_bar);
        float pad = ToastUtils.dp2px(cities, 10);
        // The bar's height minus a 10 dp pad at top and bottom is split into 27 equal slots, so
        // pad + (k + 0.5) * letter is the middle of slot k: 23.5 hits slot 23 and 1.5 hits slot 1.
        float letter = (index.getHeight() - 2 * pad) / 27;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, pad + 23.5f * letter, 0));
        assertEquals("W", index.getFocusTag());
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, pad + 1.5f * letter, 0));
        // The focus tag still reads "W" after the second touch.
        assertEquals("W", index.getFocusTag());
        // The list is measured and laid out at 720 by 100 px so its layout manager can report
        // which row is at the top.
        cityRows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        cityRows.layout(0, 0, 720, 100);
        // The touch on "W" scrolled the list so that row 9 is now the first visible row.
        assertEquals(9, ((LinearLayoutManager) cityRows.getLayoutManager()).findFirstVisibleItemPosition());
        cityRows.scrollToPosition(0);
        tall(cityRows);
        // After scrolling back to the top, row 5 is tapped; its result is handed to the picker
        // below.
        row(cityRows, 5).performClick();
        shadowOf(picker).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // Lets the picker run the work it posts after the city changes, so the list is refreshed
        // before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[当前] 武林广场", ((TextView) places.getChildAt(0).findViewById(R.id.text1)).getText().toString());
    }
}
