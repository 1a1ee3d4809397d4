/*
 * Drives the line form AddTaskActivity_ with Robolectric against StandInServer: creating lines for
 * contract C3001, its checks and point rows, and editing and deleting a saved line. Warehouses are
 * picked in ChooseWarehouseActivity_ and places in GetPlaceWithMapActivity, and each outcome is
 * checked again through TaskService or ContractService. Before each test, Rx's computation
 * scheduler is swapped for a TestScheduler and a session is opened; after it, the hooks are reset.
 * open must run before field, submit, pointRow and pickPlace, because it sets the form and rows
 * they read.
 */
package com.calterel.finance.caption.taskmanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.api.ContractService;
import com.calterel.finance.caption.common.api.TaskService;
import com.calterel.finance.caption.common.bean.ContractDetailBean;
import com.calterel.finance.caption.common.bean.TaskInfoBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.taskmanage.ui.AddTaskActivity_;
import com.calterel.finance.caption.taskmanage.ui.ChooseWarehouseActivity_;
import com.calterel.finance.caption.taskmanage.ui.ContractDetailActivity_;
import com.calterel.finance.caption.warehousemanage.ui.GetPlaceWithMapActivity;
import com.finance.common.network.ApiServiceFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.calterel.finance.caption.taskmanage.ContractScreensTest.row;
import static com.calterel.finance.caption.taskmanage.ContractScreensTest.tall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery lines of a contract against the stand-in server, places picked on the stand-in map. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryLineTest extends StandInTest {
    /**
     * The form built by the latest open, with its point list in rows; both are replaced on each
     * open.
     */
    private AddTaskActivity_ form;
    private RecyclerView rows;

    /** The submit button lets one tap through in two seconds: this clock runs those seconds. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void realClock() {
        // Undoes the global scheduler hook so later tests get Rx's normal computation scheduler.
        RxJavaHooks.reset();
    }

    @Before
    public void freshSeed() throws Exception {
        // Set before login and before any screen is built, so timers created afterwards on the
        // computation scheduler use the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        login("13800138000", "abc123456");
    }

    private void open(Intent intent) {
        form = Robolectric.buildActivity(AddTaskActivity_.class, intent).setup().get();
        rows = form.findViewById(R.id.recycler_view);
        // Laid out at once so rows are bound for row and pointRow.
        tall(rows);
    }

    private EditText field(int id) {
        // Each labelled field wraps its EditText under the shared edittext id.
        return form.findViewById(id).findViewById(R.id.edittext);
    }

    private void submit() {
        // Three seconds is past the two-second window, so a tap never falls inside the one before
        // it.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        form.findViewById(R.id.submit).performClick();
    }

    private String submitToast() {
        submit();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the map from a view, takes the first nearby place, and brings the result back. */
    private GetPlaceWithMapActivity pickPlace(View opener) throws Exception {
        opener.performClick();
        Intent map = shadowOf(form).getNextStartedActivity();
        GetPlaceWithMapActivity picker = Robolectric.buildActivity(GetPlaceWithMapActivity.class, map).setup().get();
        final RecyclerView places = picker.findViewById(R.id.recycle_view);
        // Lets one second of the picker's main-thread work run before its list is polled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> places.getChildCount() > 0);
        // The first place is taken and its result goes back to the form as the map's answer; tall
        // then rebinds the rows to show it.
        places.getChildAt(0).performClick();
        shadowOf(form).receiveResult(map, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        tall(rows);
        return picker;
    }

    private TextView pointRow(int index) {
        // Points start at adapter position 1, so point i is row i + 1, and its label is the key
        // text of that row's item_go_bar.
        return row(rows, index + 1).findViewById(R.id.item_go_bar).findViewById(R.id.key_text);
    }

    @Test
    public void lineWithChosenWarehouseIsCreatedThenAnotherWithANewOne() throws Exception {
        // isFromCreateTask(true) makes a successful submit ask whether to add another line.
        open(AddTaskActivity_.intentBuilder(RuntimeEnvironment.getApplication()).contractId("C3001").isFromCreateTask(true).get());
        field(R.id.task_name).setText("望京晚班线");
        form.findViewById(R.id.warehouse_name).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        ChooseWarehouseActivity_ chooser = Robolectric.buildActivity(ChooseWarehouseActivity_.class, choose).setup().get();
        final RecyclerView warehouses = chooser.findViewById(R.id.recyclerView);
        // Three warehouses are listed; index 1 is the one with id 2, as the saved line shows
        // below.
        waitFor(() -> warehouses.getChildCount() == 3);
        warehouses.getChildAt(1).performClick();
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("北京市海淀区", field(R.id.warehouse_position).getText().toString());
        pickPlace(row(rows, 1).findViewById(R.id.item_go_bar));
        assertEquals("杭州市拱墅区武林广场1号", ((TextView) row(rows, 1).findViewById(R.id.center_tv)).getText().toString());

        // The confirm dialog comes only after the submit completes, so it is polled for.
        submit();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.finance.common.ui.widget.dialog.ConfirmDialog);
        // Confirming clears the name, the warehouse and the first point, ready for another line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("", field(R.id.task_name).getText().toString());
        assertEquals("", field(R.id.warehouse_name).getText().toString());
        tall(rows);
        assertEquals("", ((TextView) row(rows, 1).findViewById(R.id.center_tv)).getText().toString());
        // Read back from the server: the name, warehouse id 2, and the first point's longitude as
        // text.
        TaskInfoBean made = task(lastLine());
        assertEquals("望京晚班线", made.getName());
        assertEquals(2, made.getWarehouseId());
        assertEquals("120.164", made.getPointsInfo().get(0).getPointLongitude());

        // another line, its warehouse a new name placed on the map; "not now" goes to the contract
        field(R.id.task_name).setText("萧山早班线");
        form.findViewById(R.id.warehouse_name).performClick();
        choose = shadowOf(form).getNextStartedActivity();
        chooser = Robolectric.buildActivity(ChooseWarehouseActivity_.class, choose).setup().get();
        ((EditText) chooser.findViewById(R.id.warehouse_name).findViewById(R.id.edittext)).setText("萧山新仓");
        chooser.findViewById(R.id.title_bar).findViewById(R.id.right_text).performClick();
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        pickPlace(form.findViewById(R.id.warehouse_position));
        field(R.id.detail_address).setText("3号库");
        pickPlace(row(rows, 1).findViewById(R.id.item_go_bar));
        submit();
        // isShowing is checked too, since the latest dialog may still be the one dismissed for the
        // first line.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.finance.common.ui.widget.dialog.ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Cancel starts the contract detail and finishes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertEquals(ContractDetailActivity_.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        TaskInfoBean second = task(lastLine());
        assertEquals("萧山新仓", second.getWarehouseName());
        assertEquals("北京市海淀区中关村大街27号", second.getWarehouseAddress());
        assertEquals("3号库", second.getWarehouseDetailedAddress());
    }

    private static String lastLine() {
        // C3001's lines come from its contract detail, and the last one is taken as the line just
        // created.
        List<ContractDetailBean.TasksInfoBean> lines = ApiServiceFactory.getService(ContractService.class)
                .getContractDetail("C3001").toBlocking().first().getData().getTasksInfo();
        return lines.get(lines.size() - 1).getTaskId();
    }

    private static TaskInfoBean task(String id) {
        // Looked up for the logged-in fleet; the data is null once the line is gone, as the last
        // test asserts.
        return ApiServiceFactory.getService(TaskService.class).getTaskDetail(AppPrefs.getCarteamId(), id)
                .toBlocking().first().getData();
    }

    @Test
    public void checksInOrderAndPointRows() throws Exception {
        open(AddTaskActivity_.intentBuilder(RuntimeEnvironment.getApplication()).contractId("C3001").get());
        // A single space in the detail address is set first; the checks still run in order
        // starting from the line name.
        field(R.id.detail_address).setText(" ");
        assertEquals("线路名称不能为空", submitToast());
        field(R.id.task_name).setText("临时线");
        assertEquals("仓库名称不能为空", submitToast());
        field(R.id.warehouse_name).setText("临时仓");
        assertEquals("仓库地址不能为空", submitToast());
        field(R.id.warehouse_position).setText("杭州市西湖区");
        assertEquals("请至少添加一个配送点", submitToast());

        // One tap adds a second point, and with two the labels are numbered from 1.
        form.findViewById(R.id.tv_add).performClick();
        tall(rows);
        assertEquals("配送点1", pointRow(0).getText().toString());
        assertEquals("配送点2", pointRow(1).getText().toString());
        row(rows, 1).findViewById(R.id.delete).performClick();
        assertEquals("请至少添加一个配送点", ShadowToast.getTextOfLatestToast());
        // Deleting one of two leaves a single point, whose label drops its number.
        row(rows, 2).findViewById(R.id.delete).performClick();
        tall(rows);
        assertEquals("配送点", pointRow(0).getText().toString());
        // Twenty-nine taps bring the count from 1 to 30. The toasts are then cleared so the
        // message checked comes from the 31st tap, which is refused.
        for (int i = 1; i < 30; i++) {
            form.findViewById(R.id.tv_add).performClick();
        }
        ShadowToast.reset();
        form.findViewById(R.id.tv_add).performClick();
        assertEquals("最多添加30个配送点", ShadowToast.getTextOfLatestToast());
        tall(rows);
        // Point index 29, the 30th point, sits at adapter position 30.
        assertEquals("配送点30", pointRow(29).getText().toString());
    }

    @Test
    public void savedLineOpensAtItsPointsSavesAndDeletes() throws Exception {
        open(AddTaskActivity_.intentBuilder(RuntimeEnvironment.getApplication()).contractId("C3001").taskId("T4001").get());
        // Polled until T4001 has loaded into the form.
        waitFor(() -> field(R.id.task_name).length() > 0);
        tall(rows);
        assertEquals("配送点2", pointRow(1).getText().toString());
        // A saved line opens with its warehouse position locked and submit disabled until
        // something changes.
        assertFalse(form.findViewById(R.id.warehouse_position).isEnabled());
        assertFalse(form.findViewById(R.id.submit).isEnabled());

        GetPlaceWithMapActivity picker = pickPlace(row(rows, 1).findViewById(R.id.item_go_bar));
        // The map opens at the saved point's latitude, read from the picker's intent extra.
        assertEquals(39.9087, picker.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("北京市朝阳区建国门外大街1号", ((TextView) row(rows, 1).findViewById(R.id.center_tv)).getText().toString());
        field(R.id.task_name).setText("朝阳区早班线（改）");
        submit();
        // Editing saves, shows its success toast and finishes the form.
        waitFor(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("朝阳区早班线（改）", task("T4001").getName());

        open(AddTaskActivity_.intentBuilder(RuntimeEnvironment.getApplication()).contractId("C3001").taskId("T4001").get());
        // Reopened, a saved line shows its delete action as the title bar's right text.
        TextView delete = form.findViewById(R.id.title_bar).findViewById(R.id.right_text);
        assertTrue(delete.isShown() && "删除".equals(delete.getText().toString()));
        delete.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(form::isFinishing);
        assertEquals("线路已删除", ShadowToast.getTextOfLatestToast());
        // After confirming, the task lookup returns null data.
        assertNull(ApiServiceFactory.getService(TaskService.class).getTaskDetail(AppPrefs.getCarteamId(), "T4001")
                .toBlocking().first().getData());
    }
}
