/*
 * Robolectric tests of the qualification form for a company and for a personal account. In the
 * company form, rows are filled and checked in order, a licence photo is taken through the camera
 * screen's result, the form is submitted through a confirm dialog, and on reopening it is
 * read-only with a preview. In the personal form, the number of cars must match the number of
 * uploaded licences. popup returns the content of the latest popup window, where the region
 * picker, photo menu and upload panel appear. Photos are small temp files handed back through the
 * img_local_path extra.
 */
package com.calterel.finance.caption.qualifyverify;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.qualifyverify.ui.QualifyVerifyActivity_;
import com.calterel.finance.caption.qualifyverify.ui.QualifyVerifyPreviewActivity_;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.nortevex.driver.camera.ui.CameraActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QualifyVerifyTest extends StandInTest {

    /**
     * Every popup the form opens is reached through the application shadow's latest popup window.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Returns the right-hand text of the row at the given child index; this matches the row's
     * position only while every row is laid out.
     */
    private static String rowText(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_right)).getText().toString();
    }

    @Test
    public void companyFormIsSubmittedAndThenReadOnly() throws Exception {
        login("13800138000", "abc123456");
        QualifyVerifyActivity_ a = Robolectric.buildActivity(QualifyVerifyActivity_.class).setup().get();
        // The rows are built after loading, so the test waits for the list and then for more than
        // four row children.
        waitFor(() -> a.findViewById(R.id.recycle_view) != null);
        RecyclerView rows = a.findViewById(R.id.recycle_view);
        waitFor(() -> rows.getChildCount() > 4);

        rows.getChildAt(1).performClick();
        // Confirming the region picker without scrolling fills row 1 with the region text checked
        // next.
        popup().findViewById(R.id.finish).performClick();
        waitFor(() -> rowText(rows, 1).equals("北京市北京市东城区"));
        assertEquals("北京市北京市东城区", rowText(rows, 1));
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_input)).setText("东城区");
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_input)).setText("3");
        a.findViewById(R.id.right_button).performClick();
        // A detail address of three characters is below the minimum of five, so it is refused
        // before the licence is checked.
        assertEquals("请输入有效的详细地址（至少5个字）", ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_input)).setText("东城区东直门大街1号");
        a.findViewById(R.id.right_button).performClick();
        // Once the address is valid, the next check in order is the missing licence.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        // business licence: take a photo, the upload panel shows it, confirm
        rows.getChildAt(4).performClick();
        ((ViewGroup) popup().findViewById(R.id.menu_ll)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        File photo = File.createTempFile("licence", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Delivering an OK result with the file path makes the form open the upload panel for that
        // photo.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("img_local_path", photo.getPath()));
        waitFor(() -> popup().findViewById(R.id.gridview) != null);
        // After one photo the grid counts two items, so it holds more than the photos alone.
        assertEquals(2, ((GridView) popup().findViewById(R.id.gridview)).getCount());
        popup().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> rowText(rows, 4).equals("已完成"));
        assertEquals("已完成", rowText(rows, 4));

        a.findViewById(R.id.right_button).performClick();
        // Submitting asks for confirmation first; confirming sends the form and the screen
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());

        // the form in review is read-only: rows do not open, the one button previews
        QualifyVerifyActivity_ again = Robolectric.buildActivity(QualifyVerifyActivity_.class).setup().get();
        waitFor(() -> again.findViewById(R.id.recycle_view) != null
                && ((RecyclerView) again.findViewById(R.id.recycle_view)).getChildCount() > 4);
        RecyclerView locked = again.findViewById(R.id.recycle_view);
        assertEquals("已完成", rowText(locked, 4));
        // While the form is in review its rows are disabled, so tapping them opens nothing.
        assertFalse(locked.getChildAt(4).isEnabled());
        // In review the same button starts the preview, passing the saved detail address as an
        // extra.
        again.findViewById(R.id.right_button).performClick();
        Intent preview = shadowOf(again).getNextStartedActivity();
        assertEquals("东城区东直门大街1号", preview.getStringExtra("mDetailAddress"));
        Activity shown = Robolectric.buildActivity(QualifyVerifyPreviewActivity_.class, preview).setup().get();
        RecyclerView licences = shown.findViewById(R.id.recycler_view);
        waitFor(() -> licences.getChildCount() > 0);
        assertEquals(2, licences.getAdapter().getItemCount()); // the fields header and the licence
    }

    @Test
    public void personalFormNeedsOneLicencePerCarThenIsInReview() throws Exception {
        login("13700137000", "zxc345678");
        QualifyVerifyActivity_ a = Robolectric.buildActivity(QualifyVerifyActivity_.class).setup().get();
        waitFor(() -> a.findViewById(R.id.own_car) != null);
        ((RadioButton) a.findViewById(R.id.rb_personal)).setChecked(true);
        TextWithEditViewGroup cars = a.findViewById(R.id.own_car);
        cars.getEditText().setText("2");
        a.findViewById(R.id.driver_license).findViewById(R.id.pic_image).performClick();
        ((ViewGroup) popup().findViewById(R.id.menu_ll)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(a);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("vehicle", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("img_local_path", photo.getPath()));
        waitFor(() -> popup().findViewById(R.id.confirm_btn) != null);
        popup().findViewById(R.id.confirm_btn).performClick();

        // Two cars against one uploaded licence is refused with a toast.
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("自有车辆数与上传的行驶证数量不一致", ShadowToast.getTextOfLatestToast());
        // Changing the count to 1 makes it match the single licence.
        cars.getEditText().setText("1");
        Thread.sleep(2100); // the button takes one tap in 2 s
        a.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(a::isFinishing);
        // After the confirmed submit, the screen finishes and a submitted toast is shown.
        assertEquals("资质认证资料已提交", ShadowToast.getTextOfLatestToast());

        QualifyVerifyActivity_ again = Robolectric.buildActivity(QualifyVerifyActivity_.class).setup().get();
        waitFor(() -> again.findViewById(R.id.own_car) != null);
        // Reopening restores the personal choice and the car count, and hides the submit button
        // while the form is in review.
        assertTrue(((RadioButton) again.findViewById(R.id.rb_personal)).isChecked());
        assertEquals("1", ((TextWithEditViewGroup) again.findViewById(R.id.own_car)).getEditText().getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.submit_btn).getVisibility());
    }
}
