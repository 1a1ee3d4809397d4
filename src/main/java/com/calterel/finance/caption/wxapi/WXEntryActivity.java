/*
 * Receives callbacks from the WeChat open SDK and reports the outcome to the user. onCreate builds
 * the SDK handle and passes it the launching intent, and onNewIntent does the same for later
 * intents. The SDK then calls onReq or onResp on this activity. A request that shows a message
 * from WeChat goes to showMessage. A response becomes a toast mapped from its error code, and then
 * the activity closes.
 */
package com.calterel.finance.caption.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calterel.finance.caption.R;

/**
 * Weixin.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate before any intent is handled, and reused by onNewIntent for every later
     * intent.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent parses the intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the launching
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("WXEntryActivity", "req.getType:" + req.getType());
        // Only COMMAND_SHOWMESSAGE_FROM_WX is acted on; other request types are logged and
        // dropped.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                showMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;

        // Any code other than the three listed falls to errcode_unknown.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();

        // Every response closes the activity, so it does not stay open after returning from
        // WeChat.
        this.finish();
    }

    private void showMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage msg = req.message;
        // The cast requires the message's media object to be a WXAppExtendObject; any other type
        // throws ClassCastException.
        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;

        StringBuffer msg1 = new StringBuffer();
        msg1.append("description: ");
        msg1.append(msg.description);
        msg1.append("\n");
        msg1.append("extInfo: ");
        msg1.append(obj.extInfo);
        msg1.append("\n");
        msg1.append("filePath: ");
        msg1.append(obj.filePath);
    }
}
