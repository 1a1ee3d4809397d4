/*
 * Exercises the contract screens with Robolectric against StandInServer: the paged list and its
 * footer, step-by-step creation, and the detail screen's edit, delete and read-only states. Data
 * is set up directly through ContractService with toBlocking, and the same calls check the
 * server's state after the screens act. popup reads the app's latest popup window. tall forces a
 * RecyclerView to bind every row so that row can find one by adapter position. takePhoto answers
 * the camera screen with a file it writes. tall and row are public and static because
 * DeliveryLineTest reuses them.
 */
package com.calterel.finance.caption.taskmanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.api.ContractService;
import com.calterel.finance.caption.common.bean.ContractListBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.widget.NoContentView;
import com.calterel.finance.caption.createtask.ui.CreateTaskActivity_;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.taskmanage.ui.AddTaskActivity_;
import com.calterel.finance.caption.taskmanage.ui.ContractDetailActivity_;
import com.calterel.finance.caption.taskmanage.ui.ContractTaskManageActivity_;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.widget.popupwin.ChooseDateView;
import com.nortevex.driver.camera.ui.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contracts against the stand-in server: the list, creating and editing one, its detail. */
@RunWith(RobolectricTestRunner.class)
public class ContractScreensTest extends StandInTest {

    /**
     * Asks for page 1 with up to 50 entries, more than any count these tests reach, and blocks for
     * the first reply; the list comes newest first, so index 0 is the contract made last.
     */
    private static ContractListBean contracts() {
        return ApiServiceFactory.getService(ContractService.class)
                .getContractList(AppPrefs.getCarteamId(), 1, 50).toBlocking().first().getData();
    }

    private static PopupWindow popup() {
        // Only the most recent popup of the whole application is returned, so it must be read
        // right after the tap that shows it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a date field's wheel, turns it to the date and confirms. */
    private static void pickDate(Activity screen, int field, String date) {
        screen.findViewById(field).performClick();
        ((ChooseDateView) popup().getContentView()).setCurrentItem(date);
        popup().getContentView().findViewById(R.id.finish).performClick();
    }

    /** Lays the list out tall enough to bind every row. */
    public static void tall(View list) {
        // EXACTLY specs of 720 by 8000 pixels give the RecyclerView room for every row these lists
        // hold, so all are bound and attached; measure has to come before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
    }

    public static View row(RecyclerView rows, int position) {
        // Only attached children are searched, matched by adapter position rather than child
        // index; a position not laid out gives null, which is why tall runs before row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAdapterPosition(rows.getChildAt(i)) == position) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static String submitToast(Activity screen) {
        screen.findViewById(R.id.next_step).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listPagesTenAtATimeWithStatusColours() throws Exception {
        login("13800138000", "abc123456");
        twelveContracts();
        // from the Me tab
        HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        // Index 4 is the fifth tab, the Me tab; idling lets its content attach before line_manage
        // is looked up.
        home.selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.line_manage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ContractTaskManageActivity_ list = Robolectric.buildActivity(ContractTaskManageActivity_.class, open).setup().get();
        final RecyclerView rows = list.findViewById(R.id.task_recycler);
        // This is the adapter's own data list, read live by the waits below, so it grows as pages
        // arrive.
        final List<?> shown = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // 12 contracts, newest first: the first page holds 10, reaching its end asks for the rest
        waitFor(() -> shown.size() >= 10);
        tall(rows);
        waitFor(() -> shown.size() == 12);
        // Index 11, the last of twelve sorted newest first, is the oldest contract.
        assertEquals("京东华北干线配送合同", ((ContractListBean.ContractInfoBean) shown.get(11)).getName());
        tall(rows);
        // Position 9, the tenth row, is an expired contract: its status takes the bank_card_error
        // colour and its dates show with dots.
        View expired = row(rows, 9);
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(list.getResources().getColor(R.color.bank_card_error), ((TextView) expired.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("有效期：2022.06.01-2023.05.31", ((TextView) expired.findViewById(R.id.tv_valid_date)).getText().toString());
        assertEquals("1条线路", ((TextView) expired.findViewById(R.id.tv_task_count)).getText().toString());
        // Position 12, after rows 0 to 11, is the footer, a plain TextView once no more data
        // remains.
        assertEquals("没有更多数据", ((TextView) row(rows, 12)).getText().toString());

        list.findViewById(R.id.btn_add_task).performClick();
        assertEquals(CreateTaskActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Nine more contracts, so the fleet has twelve: two pages of ten. */
    private static void twelveContracts() {
        // One map is reused and only name changes per call, so the nine get the suffixes 1 to 9.
        Map<String, Object> params = new HashMap<>();
        params.put("carteamId", AppPrefs.getCarteamId());
        params.put("contractBeginDate", "2025-01-01");
        params.put("contractEndDate", "2049-12-31");
        params.put("contractUrls", Arrays.asList("http://127.0.0.1/files/c.jpg"));
        // Each call blocks until the server answers, so all nine exist before any screen opens.
        for (int i = 1; i <= 9; i++) {
            params.put("name", "补充合同" + i);
            ApiServiceFactory.getService(ContractService.class).createContract(params).toBlocking().first();
        }
    }

    @Test
    public void failedSecondPageIsAskedForAgainFromItsFooter() throws Exception {
        login("13800138000", "abc123456");
        twelveContracts();
        ContractTaskManageActivity_ list = Robolectric.buildActivity(ContractTaskManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.task_recycler);
        final List<?> shown = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // Exactly 10 means the first page is in and the second has not been asked for yet;
        // stopping the server then makes the request that tall triggers fail.
        waitFor(() -> shown.size() == 10);
        StandInServer.stop();
        tall(rows);
        // tall inside the poll rebinds on every pass, so the footer is seen once the failed
        // request has changed its text.
        waitFor(() -> {
            tall(rows);
            View footer = row(rows, 10);
            return footer != null && "加载失败，请点我重试".equals(((TextView) footer).getText().toString());
        });
        assertEquals("加载失败，请点我重试", ((TextView) row(rows, 10)).getText().toString());

        // the network back, the footer asks for the second page again
        StandInServer.start(port);
        // The same login and nine contracts are repeated on the restarted server before the footer
        // is tapped.
        login("13800138000", "abc123456");
        twelveContracts();
        // Tapping the failed footer retries page 2; the list keeps its ten rows and gains two,
        // reaching 12.
        row(rows, 10).performClick();
        tall(rows);
        waitFor(() -> shown.size() == 12);
        assertEquals(12, shown.size());
        assertEquals("京东华北干线配送合同", ((ContractListBean.ContractInfoBean) shown.get(11)).getName());
    }

    @Test
    public void emptyListShowsThePlaceholder() throws Exception {
        // This second account has no contracts, so the list shows its empty view.
        login("13900139000", "qwe789012");
        ContractTaskManageActivity_ list = Robolectric.buildActivity(ContractTaskManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.task_recycler);
        waitFor(() -> rows.getChildCount() > 0);
        // The empty view is wrapped in the first child, so the NoContentView is that child's first
        // child.
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof NoContentView);
    }

    /** The picture panel's add cell, "拍照", and the camera's picture uploaded. */
    private static void takePhoto(CreateTaskActivity_ form, final GridView grid) throws Exception {
        // The last cell is the add cell, so its position is count minus one; a kept photo adds one
        // cell, and the wait at the end counts it.
        final int before = grid.getAdapter().getCount();
        grid.performItemClick(null, before - 1, 0);
        ((ViewGroup) popup().getContentView().findViewById(R.id.menu_ll)).getChildAt(0).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // A real 40 by 30 JPEG goes into the cache directory; every call rewrites the same file,
        // and its path goes back under img_local_path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("img_local_path", photo.getPath()));
        // The cell count is polled rather than read once, as the new cell may come after the
        // result is delivered.
        waitFor(() -> grid.getAdapter().getCount() == before + 1);
    }

    @Test
    public void createChecksInOrderThenGoesOnToTheFirstLine() throws Exception {
        login("13800138000", "abc123456");
        CreateTaskActivity_ form = Robolectric.buildActivity(CreateTaskActivity_.class).setup().get();
        // Each toast names the first unmet check, in this order: start date, end date, end not in
        // the past, end after start, name, photo.
        assertEquals("请选择合同开始日期", submitToast(form));
        pickDate(form, R.id.start_time_value, "2019-01-01");
        assertEquals("请选择合同结束日期", submitToast(form));
        pickDate(form, R.id.end_time_value, "2020-01-01");
        // An end date of 2020-01-01 has already passed, so the past-end message comes before any
        // order check.
        assertEquals(form.getString(R.string.contract_endtime_cannot_less_currenttime), submitToast(form));
        pickDate(form, R.id.start_time_value, "2049-06-01");
        // 2049-06-01 to 2049-05-01 lies in the future but ends before it starts.
        pickDate(form, R.id.end_time_value, "2049-05-01");
        assertEquals(form.getString(R.string.contract_time_choose_error), submitToast(form));
        // Moving the start to 2048-06-01 puts it before the 2049-05-01 end, so the date checks
        // pass and the name check gives the message.
        pickDate(form, R.id.start_time_value, "2048-06-01");
        assertEquals("请填写合同名称", submitToast(form));
        ((EditText) form.findViewById(R.id.contract_name).findViewById(R.id.edittext)).setText("冷链配送合同");

        // a photo taken, viewed and deleted leaves none; the next one is kept
        form.findViewById(R.id.create_contact).performClick();
        // The photo panel opens in a popup, and its grid starts with only the add cell.
        final GridView grid = popup().getContentView().findViewById(R.id.gridview);
        takePhoto(form, grid);
        // Position 0 now holds the taken photo, and tapping it opens the picture viewer.
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(form).getNextStartedActivity();
        DisBigPicActivity viewer = Robolectric.buildActivity(DisBigPicActivity.class, view).setup().get();
        // The viewer's title-bar right text deletes the photo. Its result goes back to the form,
        // leaving just the add cell, a count of 1.
        viewer.findViewById(R.id.title_bar).findViewById(R.id.right_text).performClick();
        shadowOf(form).receiveResult(view, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("请上传合同照片", submitToast(form));
        takePhoto(form, grid);

        // With every check met, the contract is created, the form finishes and the line screen is
        // started; the start is polled for rather than read at once.
        form.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent firstLine = shadowOf(form).getNextStartedActivity();
        assertEquals(AddTaskActivity_.class.getName(), firstLine.getComponent().getClassName());
        assertTrue(form.isFinishing());
        // Index 0 is the newest contract, and its begin date comes back in the dashed form the
        // wheel was given.
        ContractListBean.ContractInfoBean made = contracts().getList().get(0);
        assertEquals("冷链配送合同", made.getName());
        assertEquals("2048-06-01", made.getBeginDate());
        // The line screen gets the new contract's id under mContractId.
        assertEquals(made.getId(), firstLine.getStringExtra("mContractId"));
    }

    @Test
    public void detailEditsThroughTheMenuAndDeletesAfterConfirming() throws Exception {
        login("13800138000", "abc123456");
        Map<String, Object> params = new HashMap<>();
        params.put("carteamId", AppPrefs.getCarteamId());
        params.put("name", "京东华北干线配送合同");
        params.put("contractBeginDate", "2025-01-01");
        params.put("contractEndDate", "2049-12-31");
        params.put("contractUrls", Arrays.asList("http://127.0.0.1:" + port + "/files/c.jpg"));
        // createContract's data is the new contract's id, which builds the detail screen's intent.
        String id = ApiServiceFactory.getService(ContractService.class).createContract(params).toBlocking().first().getData();
        Intent open = ContractDetailActivity_.intentBuilder(RuntimeEnvironment.getApplication()).contractId(id).get();
        ContractDetailActivity_ detail = Robolectric.buildActivity(ContractDetailActivity_.class, open).setup().get();
        final TextView period = detail.findViewById(R.id.contract_time).findViewById(R.id.right_text);
        // Polled until the detail request fills the field; the dashed dates sent are shown with
        // dots.
        waitFor(() -> period.getText().length() > 0);
        assertEquals("2025.01.01-2049.12.31", period.getText().toString());

        detail.findViewById(R.id.title_bar).findViewById(R.id.right_img).performClick();
        ((ViewGroup) popup().getContentView().findViewById(R.id.menu_bg)).getChildAt(1).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        CreateTaskActivity_ form = Robolectric.buildActivity(CreateTaskActivity_.class, edit).setup().get();
        assertEquals("京东华北干线配送合同", ((EditText) form.findViewById(R.id.contract_name).findViewById(R.id.edittext)).getText().toString());
        // The edit form opens filled from the contract, with next step disabled until something
        // changes; the new name enables it.
        assertFalse(form.findViewById(R.id.next_step).isEnabled());
        ((EditText) form.findViewById(R.id.contract_name).findViewById(R.id.edittext)).setText("京东华北干线配送合同（续）");
        form.findViewById(R.id.next_step).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        // The detail screen is handed RESULT_OK with no data, and its name field is then polled
        // for the new suffix.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        final TextView name = detail.findViewById(R.id.contract_name).findViewById(R.id.right_text);
        waitFor(() -> name.getText().toString().endsWith("（续）"));
        assertEquals("京东华北干线配送合同（续）", name.getText().toString());

        detail.findViewById(R.id.title_bar).findViewById(R.id.right_img).performClick();
        ((ViewGroup) popup().getContentView().findViewById(R.id.menu_bg)).getChildAt(0).performClick();
        // Delete asks first; only the confirm button in the latest dialog goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(detail::isFinishing);
        // Three remain: the account's three contracts from before this test, since the one made
        // here was deleted.
        assertEquals(3, contracts().getList().size());
    }

    @Test
    public void expiredContractAddsNoLinesAndItsLinesAreReadOnly() throws Exception {
        login("13800138000", "abc123456");
        // C3003 is the expired contract, which already has one line.
        Intent open = ContractDetailActivity_.intentBuilder(RuntimeEnvironment.getApplication()).contractId("C3003").get();
        ContractDetailActivity_ detail = Robolectric.buildActivity(ContractDetailActivity_.class, open).setup().get();
        final ViewGroup lines = detail.findViewById(R.id.line_group);
        waitFor(() -> lines.getChildCount() == 1);
        // For an expired contract the hint shows and add_line is disabled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hint_text).getVisibility());
        assertFalse(detail.findViewById(R.id.add_line).isEnabled());

        lines.getChildAt(0).performClick();
        Intent line = shadowOf(detail).getNextStartedActivity();
        AddTaskActivity_ task = Robolectric.buildActivity(AddTaskActivity_.class, line).setup().get();
        final EditText taskName = task.findViewById(R.id.task_name).findViewById(R.id.edittext);
        // Polled until the line's data loads. The form is then read-only: no submit button, a
        // disabled name, and an empty title-bar right text, so there is no delete.
        waitFor(() -> taskName.getText().length() > 0);
        assertEquals(View.GONE, task.findViewById(R.id.submit).getVisibility());
        assertFalse(task.findViewById(R.id.task_name).isEnabled());
        assertEquals("", ((TextView) task.findViewById(R.id.title_bar).findViewById(R.id.right_text)).getText().toString());
    }
}
