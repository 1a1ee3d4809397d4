/*
 * Checks that WXEntryActivity turns each WeChat response code into the matching toast text and
 * then finishes.
 */
package com.calterel.finance.caption.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calterel.finance.caption.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer: each response code shows its text, then the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void eachResponseCodeShowsItsTextAndCloses() {
        // Each pair is a response code and the string resource expected for it; ERR_SENT_FAILED
        // expects the unknown-error text.
        int[][] cases = {
                {BaseResp.ErrCode.ERR_OK, R.string.errcode_success},
                {BaseResp.ErrCode.ERR_USER_CANCEL, R.string.errcode_cancel},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.errcode_deny},
                {BaseResp.ErrCode.ERR_SENT_FAILED, R.string.errcode_unknown}};
        for (int[] c : cases) {
            // A new screen for each case, because the previous one has already finished.
            WXEntryActivity screen = Robolectric.setupActivity(WXEntryActivity.class);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = c[0];
            // onResp is called directly with a bare response that has only its error code set.
            screen.onResp(resp);
            assertEquals(screen.getString(c[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }
}
