package com.calterel.finance.caption.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.bankcard.ui.BankCardActivity_;
import com.calterel.finance.caption.bankcard.ui.BankCardInfoActivity_;
import com.calterel.finance.caption.bankcard.ui.ChooseBankActivity_;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.BankInfoBean;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.finance.common.network.ApiServiceFactory;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank card form against the stand-in server: the bank is picked in the chooser, the card
 * number is grouped as it is typed, and a bound card opens the info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardScreenTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        StandInServer.start(port);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickedBankAndTypedCardAreBound() throws Exception {
        ServerAddress.saveServerIp("http://127.0.0.1:" + port);
        LoginBean login = ApiServiceFactory.getService(UserService.class)
                .login("13800138000", "abc123456", "carteam").toBlocking().first().getData();
        AppPrefs.saveToken(login.token);
        AppPrefs.saveUserInfo(login.user);

        BankCardActivity_ form = Robolectric.buildActivity(BankCardActivity_.class).setup().get();
        form.findViewById(R.id.choose_bank_ll).performClick();
        Intent chooserIntent = shadowOf(form).getNextStartedActivity();
        ChooseBankActivity_ chooser = Robolectric.buildActivity(ChooseBankActivity_.class, chooserIntent).setup().get();
        final RecyclerView banks = chooser.findViewById(R.id.bank_recycler);
        waitFor(() -> banks.getChildCount() > 1);
        banks.getChildAt(1).performClick();
        shadowOf(form).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("中国农业银行", ((TextView) form.findViewById(R.id.choose_bank)).getText().toString());

        EditText cardNumber = form.findViewById(R.id.input_bank_card_number);
        for (char digit : "6228480012345678".toCharArray()) {
            cardNumber.append(String.valueOf(digit));
        }
        assertEquals("6228 4800 1234 5678", cardNumber.getText().toString());
        ((EditText) form.findViewById(R.id.input_bank_card_phone_number)).setText("13800138000");
        form.findViewById(R.id.submit).performClick();

        final ShadowActivity shadowForm = shadowOf(form);
        waitFor(() -> shadowForm.peekNextStartedActivity() != null);
        Intent info = shadowForm.getNextStartedActivity();
        assertEquals(BankCardInfoActivity_.class.getName(), info.getComponent().getClassName());
        BankInfoBean bound = (BankInfoBean) info.getSerializableExtra("bankInfo");
        assertEquals("ABC", bound.getBankCode());
        assertEquals("6228480012345678", bound.getBankCardNo());
        assertEquals("张建国", bound.getRealName());
    }
}
