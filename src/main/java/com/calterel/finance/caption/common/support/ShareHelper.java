/*
 * Shares one bitmap, given at construction, to a WeChat chat, WeChat moments or QQ from a bottom
 * popup, and a static method sends plain text to a WeChat chat. show builds the popup once;
 * onClick picks the target by view id and then dismisses the popup. Both WeChat paths end in
 * sendToWx, which stops with a toast when WeChat is missing. The QQ path writes a PNG to the cache
 * and reports back through QqShareListener.
 */
package com.calterel.finance.caption.common.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.finance.common.util.ContextHolder;
import com.finance.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.calterel.finance.caption.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A panel at the bottom of a screen that shares a picture to a WeChat friend, WeChat moments or
 * QQ; and the sharing of a text to WeChat.
 */
public class ShareHelper implements View.OnClickListener {
    /**
     * Inflates the popup layout and is handed to the QQ SDK as the sharing activity.
     */
    private final Activity activity;
    private final View rootView;
    private final int yOffset;
    private final Bitmap bitmap;
    /**
     * Null until the first show; later shows reuse this window and its listeners.
     */
    private PopupWindow popupWindow;

    /**
     * @param rootView the view the panel is shown over, at its bottom, yOffset pixels up
     */
    public ShareHelper(Activity activity, View rootView, int yOffset, Bitmap bitmap) {
        this.activity = activity;
        this.rootView = rootView;
        this.yOffset = yOffset;
        this.bitmap = bitmap;
    }

    public void show() {
        if (popupWindow == null) {
            View content = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
            content.findViewById(R.id.share_wechat).setOnClickListener(this);
            content.findViewById(R.id.share_moments).setOnClickListener(this);
            content.findViewById(R.id.share_qq).setOnClickListener(this);
            content.findViewById(R.id.share_cancel).setOnClickListener(this);
            // Full width and as tall as its content; the last argument makes the window focusable.
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
        }
        // Gravity.BOTTOM with yOffset lifts the panel that many pixels above the bottom edge.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, yOffset);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wechat) {
            shareBitmapToWx(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.share_moments) {
            shareBitmapToWx(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.share_qq) {
            shareBitmapToQq();
        }
        // Runs for every button, cancel included, so cancel only closes the panel.
        popupWindow.dismiss();
    }

    private void shareBitmapToWx(int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // WeChat shows a thumbnail of at most 150 px on the longer side.
        float scale = 150f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: 1080x1920 gives a scale of 150/1920 = 0.078125 and an 84x150 thumbnail, and a
        // picture under 150 px is scaled up. Math.max(1, ...) keeps a thin picture from getting a
        // zero side: 3000x10 becomes 150x1 instead of 150x0.
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true));
        sendToWx(message, scene);
    }

    /**
     * QQ reads the picture from a file: it is written to the app's cache first.
     */
    private void shareBitmapToQq() {
        try {
            // The external cache can be null; the internal cache is the fallback.
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            // The name is fixed, so each share overwrites the file from the last one.
            File file = new File(dir, "share.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
            // The result of the share comes back through QqShareListener.
            Tencent.createInstance(AppKeys.qqAppId, activity).shareToQQ(activity, params, new QqShareListener());
        } catch (Exception e) {
            // Any failure while writing the file or starting the share shows the generic failure
            // toast.
            ToastUtils.showToast(ToastUtils.getResString(R.string.share_failed));
        }
    }

    /**
     * Static, so it needs no popup or instance; the text always goes to a chat, never to moments.
     */
    public static void shareTextToWx(String text) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        sendToWx(message, SendMessageToWX.Req.WXSceneSession);
    }

    private static void sendToWx(WXMediaMessage message, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(ContextHolder.getContext(), AppKeys.wxAppId, true);
        api.registerApp(AppKeys.wxAppId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(ToastUtils.getResString(R.string.wechat_not_installed));
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
