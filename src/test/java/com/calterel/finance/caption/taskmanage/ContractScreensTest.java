package com.calterel.finance.caption.taskmanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.calterel.finance.caption.taskmanage.ui.AddTaskActivity_;
import com.calterel.finance.caption.taskmanage.ui.ContractDetailActivity_;
import com.calterel.finance.caption.taskmanage.ui.ContractTaskManageActivity_;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contracts against the stand-in server: the list, creating and editing one, its detail. */
@RunWith(RobolectricTestRunner.class)
public class ContractScreensTest extends StandInTest {

    private static ContractListBean contracts() {
        return ApiServiceFactory.getService(ContractService.class)
                .getContractList(AppPrefs.getCarteamId(), 1, 50).toBlocking().first().getData();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a date field's wheel, turns it to the date and confirms. */
    private static void pickDate(Activity screen, int field, String date) {
        screen.findViewById(field).performClick();
        ((ChooseDateView) popup().getContentView()).setCurrentItem(date);
        popup().getContentView().findViewById(R.id.finish).performClick();
    }

    /** Lays the list out tall enough to bind every row. */
    static void tall(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
    }

    static View row(RecyclerView rows, int position) {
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
        Map<String, Object> params = new HashMap<>();
        params.put("carteamId", AppPrefs.getCarteamId());
        params.put("contractBeginDate", "2025-01-01");
        params.put("contractEndDate", "2049-12-31");
        params.put("contractUrls", Arrays.asList("http://127.0.0.1/files/c.jpg"));
        for (int i = 1; i <= 9; i++) {
            params.put("name", "补充合同" + i);
            ApiServiceFactory.getService(ContractService.class).createContract(params).toBlocking().first();
        }
        ContractTaskManageActivity_ list = Robolectric.buildActivity(ContractTaskManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.task_recycler);
        final List<?> shown = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // 12 contracts, newest first: the first page holds 10, reaching its end asks for the rest
        waitFor(() -> shown.size() >= 10);
        tall(rows);
        waitFor(() -> shown.size() == 12);
        assertEquals("京东华北干线配送合同", ((ContractListBean.ContractInfoBean) shown.get(11)).getName());
        tall(rows);
        View expired = row(rows, 9);
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(list.getResources().getColor(R.color.bank_card_error), ((TextView) expired.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("有效期：2022.06.01-2023.05.31", ((TextView) expired.findViewById(R.id.tv_valid_date)).getText().toString());
        assertEquals("0条线路", ((TextView) expired.findViewById(R.id.tv_task_count)).getText().toString());
        assertEquals("没有更多数据", ((TextView) row(rows, 12)).getText().toString());

        list.findViewById(R.id.btn_add_task).performClick();
        assertEquals(CreateTaskActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyListShowsThePlaceholder() throws Exception {
        login("13900139000", "qwe789012");
        ContractTaskManageActivity_ list = Robolectric.buildActivity(ContractTaskManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.task_recycler);
        waitFor(() -> rows.getChildCount() > 0);
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof NoContentView);
    }
}
