package com.calterel.finance.caption.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.bankcard.adapter.BankListAdapter;
import com.calterel.finance.caption.bankcard.ui.BankCardActivity_;
import com.calterel.finance.caption.bankcard.ui.BankCardInfoActivity_;
import com.calterel.finance.caption.bankcard.ui.ChooseBankActivity_;
import com.calterel.finance.caption.common.bean.BankInfoBean;
import com.calterel.finance.caption.home.ui.HomePageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank card form against the stand-in server: the bank is picked in the chooser, the card
 * number is grouped as it is typed, and a bound card opens the info screen; from the Me tab the
 * card row asks for the real name first, then opens the card's info or the bind screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardScreenTest extends StandInTest {

    @Test
    public void pickedBankAndTypedCardAreBound() throws Exception {
        login("13800138000", "abc123456");

        BankCardActivity_ form = Robolectric.buildActivity(BankCardActivity_.class).setup().get();
        form.findViewById(R.id.choose_bank_ll).performClick();
        // getNextStartedActivity removes the intent the click recorded, and the chooser is built
        // from that same intent so it sees the form's extras.
        Intent chooserIntent = shadowOf(form).getNextStartedActivity();
        ChooseBankActivity_ chooser = Robolectric.buildActivity(ChooseBankActivity_.class, chooserIntent).setup().get();
        final RecyclerView banks = chooser.findViewById(R.id.bank_recycler);
        // Waiting for more than one child makes sure index 1, the second bank row, exists once the
        // list has arrived from the server.
        waitFor(() -> banks.getChildCount() > 1);
        banks.getChildAt(1).performClick();
        // The form and chooser are built separately, so the chooser's result intent is handed to
        // the form's onActivityResult here, matched to the request through the intent it was
        // started with.
        shadowOf(form).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("中国农业银行", ((TextView) form.findViewById(R.id.choose_bank)).getText().toString());

        EditText cardNumber = form.findViewById(R.id.input_bank_card_number);
        // Appending one digit at a time runs the card field's text watcher once per keystroke, and
        // after the sixteenth digit the text reads in four groups of four.
        for (char digit : "6228480012345678".toCharArray()) {
            cardNumber.append(String.valueOf(digit));
        }
        assertEquals("6228 4800 1234 5678", cardNumber.getText().toString());
        ((EditText) form.findViewById(R.id.input_bank_card_phone_number)).setText("13800138000");
        form.findViewById(R.id.submit).performClick();

        final ShadowActivity shadowForm = shadowOf(form);
        // Submitting goes to the server off the main thread, so the test polls until the form has
        // started its next screen.
        waitFor(() -> shadowForm.peekNextStartedActivity() != null);
        Intent info = shadowForm.getNextStartedActivity();
        assertEquals(BankCardInfoActivity_.class.getName(), info.getComponent().getClassName());
        BankInfoBean bound = (BankInfoBean) info.getSerializableExtra("bankInfo");
        assertEquals("ABC", bound.getBankCode());
        // The number in the extra has no grouping spaces, so the spaces shown in the field are
        // removed before the card is bound.
        assertEquals("6228480012345678", bound.getBankCardNo());
        assertEquals("张建国", bound.getRealName());
    }

    @Test
    public void pastedCardNumberIsGrouped() throws Exception {
        BankCardActivity_ form = Robolectric.buildActivity(BankCardActivity_.class).setup().get();
        EditText cardNumber = form.findViewById(R.id.input_bank_card_number);
        // Inserting the whole number in one edit, as a paste does, makes the watcher group sixteen
        // digits in a single pass.
        cardNumber.getText().replace(0, 0, "6228480012345678");
        assertEquals("6228 4800 1234 5678", cardNumber.getText().toString());
    }

    @Test
    public void chooserKeepsItsBanksWhenGivenItsOwnListAgain() throws Exception {
        ChooseBankActivity_ chooser = Robolectric.buildActivity(ChooseBankActivity_.class).setup().get();
        final RecyclerView banks = chooser.findViewById(R.id.bank_recycler);
        waitFor(() -> banks.getChildCount() > 1);
        BankListAdapter adapter = (BankListAdapter) banks.getAdapter();
        int count = adapter.getItemCount();
        // The adapter is handed the very list it already holds, and the item count must stay the
        // same afterwards.
        adapter.setBankList(adapter.getBankList(), 1);
        assertEquals(count, adapter.getItemCount());
    }

    @Test
    public void meTabOpensCardInfoOrBindScreenAfterRealName() throws Exception {
        login("13900139000", "qwe789012"); // real name done, card bound
        HomePageActivity_ home = Robolectric.buildActivity(HomePageActivity_.class).setup().get();
        // Tab 4 is the Me tab, and idling lets its fragment attach before the card row is looked
        // up.
        home.selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        View cardRow = home.findViewById(R.id.bind_bank_card);
        ShadowActivity shadowHome = shadowOf(home);
        // Starts recorded while the home page was set up are dropped, so a later peek sees only
        // what the card row's click starts.
        shadowHome.clearNextStartedActivities();
        cardRow.performClick();
        waitFor(() -> shadowHome.peekNextStartedActivity() != null);
        Intent info = shadowHome.getNextStartedActivity();
        assertEquals(BankCardInfoActivity_.class.getName(), info.getComponent().getClassName());
        assertEquals("6217000010001234567", ((BankInfoBean) info.getSerializableExtra("bankInfo")).getBankCardNo());

        // Logging in again replaces the stored token and user while the same home page stays open,
        // so the row must act on the login current at click time.
        login("13800138000", "abc123456"); // no real name: only the message
        cardRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先完成实名认证再绑定银行卡", ShadowToast.getTextOfLatestToast());
        // The info screen's intent was consumed at the earlier getNextStartedActivity, so a null
        // peek shows that this click started nothing.
        assertNull(shadowHome.peekNextStartedActivity());

        login("13700137000", "zxc345678"); // real name done, no card
        cardRow.performClick();
        waitFor(() -> shadowHome.peekNextStartedActivity() != null);
        assertEquals(BankCardActivity_.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());
    }
}
