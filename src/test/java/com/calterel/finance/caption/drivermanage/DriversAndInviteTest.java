package com.calterel.finance.caption.drivermanage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.DataReporter;
import com.calterel.finance.caption.drivermanage.ui.DriverManageActivity_;
import com.calterel.finance.caption.invatedriver.ui.InvateDriverActivity_;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.calterel.finance.caption.taskmanage.ContractScreensTest.row;
import static com.calterel.finance.caption.taskmanage.ContractScreensTest.tall;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The fleet's drivers against the stand-in server, and the invitation a driver scans. */
@RunWith(RobolectricTestRunner.class)
public class DriversAndInviteTest extends StandInTest {

    private static int iconOf(View row, int id) {
        // Gives the drawable resource the row's icon was created from, so the icon state can be
        // compared to R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listCountsDriversWithTheirTasksAndChecks() throws Exception {
        login("13800138000", "abc123456");
        DriverManageActivity_ list = Robolectric.buildActivity(DriverManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.driver_recycler);
        // The account's fleet has three drivers.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("共3位司机", ((TextView) list.findViewById(R.id.driver_count)).getText().toString());
        // Row 1 is the second driver in the list.
        View zhao = rows.getChildAt(1);
        assertEquals("赵师傅", ((TextView) zhao.findViewById(R.id.driver_name_tv)).getText().toString());
        assertEquals("执行中任务：5", ((TextView) zhao.findViewById(R.id.driver_status_tv)).getText().toString());
        assertEquals(R.drawable.icon_person_real, iconOf(zhao, R.id.is_real_iv));
        assertEquals(R.drawable.icon_person_car_no_auth, iconOf(zhao, R.id.is_auth_iv));
        assertEquals(R.drawable.icon_person_no_real, iconOf(rows.getChildAt(2), R.id.is_real_iv));
    }

    /** The stand-in server started again with 22 more drivers in the first fleet: 25 in all. */
    private static void twentyFiveDrivers() throws Exception {
        StringBuilder more = new StringBuilder();
        for (int i = 1; i <= 22; i++) {
            // Each added entry ends in a comma and a line break, because all of them go ahead of
            // the seed's own first driver.
            more.append("{\"carteamId\": \"20001\", \"name\": \"司机").append(i)
                    .append("\", \"taskCount\": 1, \"veAuthed\": 1, \"idAuthed\": 1},\n");
        }
        // The seed is read from a path relative to the working directory, and the 22 entries go in
        // right after the line that opens the drivers array, giving 22 + 3 = 25 drivers.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.replace("\"drivers\": [\n", "\"drivers\": [\n" + more).getBytes(StandardCharsets.UTF_8));
        // The property points the restarted server at the edited seed, and it is cleared straight
        // after the start so later starts use the default seed.
        System.setProperty("standin.seed", file.getPath());
        StandInServer.start(port);
        System.clearProperty("standin.seed");
    }

    @Test
    public void scrollingToTheLastDriverLoadsTheNextPage() throws Exception {
        twentyFiveDrivers();
        login("13800138000", "abc123456");
        DriverManageActivity_ list = Robolectric.buildActivity(DriverManageActivity_.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.driver_recycler);
        // The first page holds 20 drivers, while the count label already reports all 25.
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("共25位司机", ((TextView) list.findViewById(R.id.driver_count)).getText().toString());
        // The list gets a real 720 × 1000 size, since without a layout it would not scroll.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1000);
        // a drag up to the end of the list, then the finger lifted
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 800, 0));
        // A move far past the top drags the list to its end, which triggers loading the next page.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, -100000, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, -100000, 0));
        waitFor(() -> rows.getAdapter().getItemCount() == 25);
        assertEquals(25, rows.getAdapter().getItemCount());
        tall(rows);
        // The added drivers were put first, so row 24, the last of 25, is one of the seed's own
        // drivers.
        assertEquals("孙师傅", ((TextView) row(rows, 24).findViewById(R.id.driver_name_tv)).getText().toString());
    }

    @Test
    public void noDriversInvitesOne() throws Exception {
        // This account's fleet has no drivers, so the empty view replaces the list.
        login("13600136000", "xyz456789");
        DriverManageActivity_ list = Robolectric.buildActivity(DriverManageActivity_.class).setup().get();
        final View empty = list.findViewById(R.id.empty_display_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.driver_recycler).getVisibility());
        assertEquals("邀请司机加入车队", ((TextView) empty.findViewById(R.id.add_tv)).getText().toString());
        empty.findViewById(R.id.add_rl).performClick();
        assertEquals(InvateDriverActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteCodeCarriesTheRegisterAddressAndIsShared() throws Exception {
        login("13800138000", "abc123456");
        // the register address comes with the app's config, which the reporter fetches at start
        AppPrefs.putString("register", "");
        new DataReporter().start();
        waitFor(() -> !AppPrefs.getString("register", "").isEmpty());
        InvateDriverActivity_ invite = Robolectric.buildActivity(InvateDriverActivity_.class).setup().get();
        assertEquals("张建国", ((TextView) invite.findViewById(R.id.name)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // The QR bitmap's pixels are copied into an int array for the ZXing luminance source, and
        // the decoded text is the invitation URL.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://127.0.0.1:" + port + "/pages/driver-register?carteamId=20001", text);

        invite.findViewById(R.id.share_tv).performClick();
        // The latest popup is the share panel opened by the click, and the same reference is used
        // again after the second click.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.share_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.share_tv).performClick();
        panel.getContentView().findViewById(R.id.share_qq).performClick();
        // The second share target fails with its own toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
