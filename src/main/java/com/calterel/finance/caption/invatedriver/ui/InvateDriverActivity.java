/*
 * Builds an invitation QR code from the stored registration address and team id, and shows it next
 * to the user's name. When the user shares, a bitmap snapshot of the share layout is handed to
 * ShareHelper. QQ share results come back through onActivityResult and are passed on to the
 * Tencent SDK.
 */
package com.calterel.finance.caption.invatedriver.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.ToastUtils;
import com.tencent.tauth.Tencent;
import com.tools.view.bitmap.ViewBitmapUtils;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.QqShareListener;
import com.calterel.finance.caption.common.support.ShareHelper;
import com.calterel.finance.caption.invatedriver.util.QRCodeUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class InvateDriverActivity extends BaseActivity {
    Context context;
    @ViewById
    RelativeLayout rootView;
    @ViewById
    RelativeLayout shareLayout;
    @ViewById
    ImageView qrCodeView;
    Bitmap qrBitmap;
    ShareHelper shareDialog;
    @ViewById
    TextView nameView;

    @AfterViews
    protected void initViews() {
        initImmersionBar();
        context = this;
        generateQrCode();
    }

    @Click
    protected void onShareClick() {
        // The snapshot and the helper are rebuilt when none exist yet or the bitmap has been
        // recycled. Otherwise both are reused, so later changes to shareLayout do not show in the
        // shared image.
        if (shareDialog == null || qrBitmap == null || qrBitmap.isRecycled()) {
            // The snapshot is taken at click time, after initViews has already placed the QR code
            // and the name in the layout.
            qrBitmap = ViewBitmapUtils.fromView(shareLayout);
            shareDialog = new ShareHelper(this, rootView,0,qrBitmap);
        }
        shareDialog.show();
    }
    private void generateQrCode() {
        try {
            // The encoded text is the stored "register" value, then "?carteamId=", then the stored
            // team id; a missing preference adds an empty string.
            String inviteUrl = AppPrefs.getString("register", "") + "?carteamId=" + AppPrefs.getString("carteam_id", "");
            // The side length is 200 dp, converted to pixels for this screen's density.
            Bitmap qrCode = QRCodeUtils.createQRCode(inviteUrl, ToastUtils.dp2px(this, 200.0F));
            qrCodeView.setImageBitmap(qrCode);
        } catch (Exception e) {

        }
        nameView.setText(AppPrefs.getUserInfo().getName());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand results of QQ share requests over to the Tencent SDK
        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.handleResultData(data, new QqShareListener());
        }
    }
}
