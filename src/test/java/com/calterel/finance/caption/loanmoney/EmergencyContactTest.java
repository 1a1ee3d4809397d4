/*
 * Tests the emergency contact form against the test server. choose opens a CommonViewGroup's popup
 * and clicks an entry, type fills one contact's name and phone, and each test waits for the
 * server's data before it acts. The marital status decides whether partner ID photos are required
 * and which relationship fills the first contact. A submitted form comes back read-only, while a
 * form the seed holds as failed shows its reason and stays editable. A contact view built by hand
 * opens no menu.
 */
package com.calterel.finance.caption.loanmoney;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.loanmoney.ui.EmergencyContactActtivity_;
import com.calterel.finance.caption.loanmoney.ui.EmergencyContactView_;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithEditViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest extends StandInTest {

    /** Opens a row's choices and picks the index-th one. */
    private static void choose(View row, int index) {
        ((CommonViewGroup) row).getRightTv().performClick();
        // The menu is the latest popup window the application shadow recorded. Only every second
        // child of menu_content is clicked as an entry, so entry 1 is child 2.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) menu.findViewById(R.id.menu_content)).getChildAt(index * 2).performClick();
    }

    /**
     * name and phone repeat in each contact block, so the lookup starts from the block view passed
     * in.
     */
    private static void type(View contact, String name, String phone) {
        ((TextWithEditViewGroup) contact.findViewById(R.id.name)).getEditText().setText(name);
        ((TextWithEditViewGroup) contact.findViewById(R.id.phone)).getEditText().setText(phone);
    }

    @Test
    public void maritalStatusDecidesPhotosAndSubmittedFormIsLocked() throws Exception {
        login("13800138000", "abc123456");
        EmergencyContactActtivity_ a = Robolectric.buildActivity(EmergencyContactActtivity_.class).setup().get();
        CommonViewGroup marital = a.findViewById(R.id.marry_status);
        // The status row gets its click listener only after the form's data arrives, so the test
        // waits for it before choosing.
        waitFor(() -> marital.getRightTv().hasOnClickListeners());
        View first = a.findViewById(R.id.first_contact);
        View second = a.findViewById(R.id.second_contact);

        choose(marital, 0); // 已婚: the spouse is the first contact, photos are asked
        assertEquals(View.VISIBLE, a.findViewById(R.id.partner_idcard).getVisibility());
        type(first, "王芳", "13700000001");
        a.findViewById(R.id.submit_btn).performClick();
        // With the married status chosen, submitting without partner photos is refused with a
        // toast.
        assertEquals(a.getString(R.string.please_upload_partner_image), ShadowToast.getTextOfLatestToast());

        choose(marital, 1); // 未婚: no photos, parents first
        assertEquals(View.GONE, a.findViewById(R.id.partner_idcard).getVisibility());
        // Choosing unmarried hides the photo block and sets the first contact's relationship,
        // leaving the second contact's relationship to be chosen.
        assertEquals("父母", ((CommonViewGroup) first.findViewById(R.id.relationship)).getRightTextString());
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择第二联系人关系", ShadowToast.getTextOfLatestToast());
        choose(second.findViewById(R.id.relationship), 1);
        type(second, "李强", "13700000002");
        // The complete form is sent to the server and the activity finishes once the server
        // answers, so the test waits for it to finish.
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());

        // A new activity loads the saved form: the submit button is hidden, the saved choices are
        // shown and the fields are disabled.
        EmergencyContactActtivity_ again = Robolectric.buildActivity(EmergencyContactActtivity_.class).setup().get();
        waitFor(() -> again.findViewById(R.id.submit_btn).getVisibility() == View.GONE);
        assertEquals("未婚", ((CommonViewGroup) again.findViewById(R.id.marry_status)).getRightTextString());
        assertEquals("朋友", ((CommonViewGroup) again.findViewById(R.id.second_contact).findViewById(R.id.relationship)).getRightTextString());
        assertFalse(((TextWithEditViewGroup) again.findViewById(R.id.second_contact).findViewById(R.id.name)).getEditText().isEnabled());
    }

    @Test
    public void relationshipTappedBeforeItsOptionsAreSetOpensNothing() throws Exception {
        login("13800138000", "abc123456");
        EmergencyContactActtivity_ a = Robolectric.buildActivity(EmergencyContactActtivity_.class).setup().get();
        // Built by hand and inflated outside the activity's setup, so its relationship row has no
        // options yet.
        EmergencyContactView_ contact = new EmergencyContactView_(a, null);
        contact.onFinishInflate();
        ((CommonViewGroup) contact.findViewById(R.id.relationship)).getRightTv().performClick();
        // No popup window is recorded at all while the row has no options.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void failedFormShowsItsReasonAndIsSentAgainCorrected() throws Exception {
        login("13700137000", "zxc345678"); // the seed holds a failed review for this user
        EmergencyContactActtivity_ a = Robolectric.buildActivity(EmergencyContactActtivity_.class).setup().get();
        // The failure reason block appears once the saved form has loaded.
        waitFor(() -> a.findViewById(R.id.fail_reason_sl).getVisibility() == View.VISIBLE);
        assertEquals("审核未通过：第二联系人电话无法接通", ((TextView) a.findViewById(R.id.reason)).getText().toString());
        assertEquals("未婚", ((CommonViewGroup) a.findViewById(R.id.marry_status)).getRightTextString());
        View second = a.findViewById(R.id.second_contact);
        TextWithEditViewGroup name = second.findViewById(R.id.name);
        assertEquals("刘洋", name.getEditText().getText().toString());
        // A failed form leaves its fields editable, unlike a submitted one.
        assertTrue(name.getEditText().isEnabled());

        choose(second.findViewById(R.id.relationship), 2); // from the saved status's list
        assertEquals("同事", ((CommonViewGroup) second.findViewById(R.id.relationship)).getRightTextString());
        type(second, "刘洋", "13700000013");
        // Sending the corrected form finishes the activity and shows the submitted toast.
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("紧急联系人已提交", ShadowToast.getTextOfLatestToast());
    }
}
