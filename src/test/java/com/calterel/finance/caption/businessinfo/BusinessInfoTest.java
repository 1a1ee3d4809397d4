package com.calterel.finance.caption.businessinfo;

import android.app.Activity;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.businessinfo.ui.BusinessInfoActivity_;
import com.calterel.finance.caption.businessinfo.ui.ChooseContactActivity_;
import com.calterel.finance.caption.common.bean.ContactBean;
import com.calterel.finance.caption.common.ui.widget.SearchToolBarView;
import com.calterel.finance.caption.warehousemanage.ui.SideBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.util.ToastUtils;
import com.finance.common.ui.widget.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessInfoTest extends StandInTest {

    @Test
    public void contactFoundBySearchIsAssignedAndSharedToWechat() throws Exception {
        login("13800138000", "abc123456");
        // The three numbers come in spaced, +86-prefixed and dashed forms; the dashed one picked
        // later arrives in the field as eleven bare digits.
        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        phoneBook.setResults(new Object[][]{{"张三", "138 1111 2222"}, {"李四", "+8613933334444"}, {"王五", "137-5555-6666"}});
        // With this cursor registered, any query of the phone content URI returns these rows.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook);

        BusinessInfoActivity_ a = Robolectric.buildActivity(BusinessInfoActivity_.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        assertEquals(5, grid.getAdapter().getItemCount()); // four items and the footer

        EditText phone = a.findViewById(R.id.et_phone);
        // Seven digits are rejected with the format toast, which is read straight after the click,
        // so the check happens on the main thread before any request.
        phone.setText("1380013");
        a.findViewById(R.id.btn_assign).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_contact).performClick();
        // The contact button starts the chooser for a result, and the recorded intent is used both
        // to build the chooser and to route its answer back at 281.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(ChooseContactActivity_.class, pick.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((SearchToolBarView) chooser.findViewById(R.id.search_bar)).getEditText().setText("王");
        // The search leaves one match, and the test also waits for the list to show exactly one
        // row, so getChildAt(0) is that contact.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        shadowOf(a).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("13755556666", phone.getText().toString());

        a.findViewById(R.id.btn_assign).performClick();
        // The assignment goes to the server, and success is shown in a MessageDialog that appears
        // only after the reply.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals("指定成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // This dialog button starts the share, which ends in the toast checked next because the
        // messaging app is not installed under Robolectric.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithoutMatchesCanBeDragged() throws Exception {
        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        phoneBook.setResults(new Object[][]{{"张三", "138 1111 2222"}, {"李四", "+8613933334444"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook);
        Activity chooser = Robolectric.buildActivity(ChooseContactActivity_.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((SearchToolBarView) chooser.findViewById(R.id.search_bar)).getEditText().setText("王");
        // The adapter's data is empty while one child remains, which is the view that says no
        // contact was found.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty() && list.getChildCount() == 1);
        // the finger drags over the "no contact found" view and lifts
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The finger moves 100 px upward from the down point and is lifted there at 307.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // The index bar is hidden while the search has no matches.
        assertEquals(View.GONE, chooser.findViewById(R.id.side_bar).getVisibility());
    }

    /** Touches the index bar at the row of the letter ("A" to "Z", then "#"). */
    private static String tapIndex(Activity chooser, char letter) {
        SideBar bar = chooser.findViewById(R.id.side_bar);
        float pad = ToastUtils.dp2px(chooser, 10);
        // The bar's height minus a 10 dp pad at top and bottom is split into 27 equal rows, and y
        // is the centre of the letter's row; for 'M' at index 12 that is pad + 12.5 × (height − 2
        // × pad) / 27.
        float y = pad + ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * (bar.getHeight() - 2 * pad) / 27;
        // A single ACTION_DOWN is enough to pick the letter; no move or up event follows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // The contact at the top of the visible list is reported, so the caller sees where the bar
        // scrolled to.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        return ((ContactBean) ((BaseQuickAdapter) list.getAdapter()).getItem(first)).getName();
    }

    @Test
    public void indexLetterMovesTheShownListToItsFirstContact() throws Exception {
        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        // There are 21 one-character names; the 8 also found in others get a 137 number and the
        // remaining 13 get 139, followed by 10000000 + i, so the first row's number is
        // 13910000000.
        String names = "安白陈邓范高韩金孔林马牛潘钱任孙唐王徐杨张", others = "白邓范高韩金孔林";
        Object[][] rows = new Object[names.length()][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[]{names.substring(i, i + 1), (others.indexOf(names.charAt(i)) < 0 ? "139" : "137") + (10000000 + i)};
        }
        phoneBook.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook);
        Activity chooser = Robolectric.buildActivity(ChooseContactActivity_.class).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // All 21 contacts must be loaded before the bar is tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("马", tapIndex(chooser, 'M'));
        ((SearchToolBarView) chooser.findViewById(R.id.search_bar)).getEditText().setText("139"); // 13 of them
        // After filtering to the 13 numbers starting with 139, 马 is still present, and tapping M
        // again must scroll the filtered list rather than use positions from the full one.
        assertEquals("马", tapIndex(chooser, 'M'));
    }
}
