/*
 * Starts the loan web-page screen and the camera, album and video pickers that the page's file
 * inputs use. launch chooses GlpropActivity_ from Lollipop up and GlpropX5Activity_ below it,
 * passing the page and the optional loan info as extras. showChooser opens a popup whose click
 * handler picks a picker by comparing the clicked text with string resources. Each picker is
 * started for a result with request code 100 (camera), 101 (album) or 102 (video), and the calling
 * activity's onActivityResult must map those codes back.
 */
package com.calterel.finance.caption.glprop;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.popupwin.ImageMenuPopup;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.LoanInfoBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.nortevex.driver.camera.CameraUIConfig;
import com.nortevex.driver.camera.ui.CameraActivity;
import com.nortevex.driver.camera.util.ResultDelivery;

public class GlpropLauncher {

    public static void launch(Context context, LoanResponseBean.WebPageBean webPage) {
        // Passes null loan info, so in GlpropX5Activity toCredit ignores every call, because it
        // needs loanInfo.
        launch(context, webPage, null);
    }

    public static void launch(Context context, LoanResponseBean.WebPageBean webPage, LoanInfoBean loanInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlpropActivity_.intentBuilder(context).withWebPageBean(webPage).withLoanInfo(loanInfo).start();
        } else {
            GlpropX5Activity_.builder(context).withWebPage(webPage).withLoanInfo(loanInfo).start();
        }
    }

    public static void showChooser(final String[] items, final BaseActivity activity, View anchor, ImageMenuPopup.MenuCancelListener listener) {
        ImageMenuPopup popup = new ImageMenuPopup(activity, anchor);
        popup.setItems(items);
        popup.setItemClickListener(new ImageMenuPopup.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Matching is by displayed text, so items must hold exactly these localized
                // strings; an item that matches none of the three does nothing.
                if (items[position].equals(activity.getString(R.string.take_piction))) {
                    startCamera(activity);
                } else if (items[position].equals(activity.getString(R.string.choose_from_album))) {
                    ResultDelivery.openAlbum(activity, 101);
                } else if (items[position].equals(activity.getString(R.string.video_record))) {
                    startVideoRecord(activity);
                }
            }
        });
        // GlpropX5Activity passes a listener that answers its pending file callback with null.
        popup.setOnDismissListener(listener);
        popup.show();
    }

    public static void startCamera(BaseActivity context) {
        Intent intent = new Intent(context, CameraActivity.class);
        CameraUIConfig config = new CameraUIConfig();
        // A default CameraUIConfig is sent; GlpropX5Activity reads the photo path back from the
        // extra "img_local_path" under request code 100.
        intent.putExtra("camera_ui_config", config);
        context.startActivityForResult(intent, 100);
    }

    public static void startVideoRecord(BaseActivity context) {
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        // These are not standard intent extras; setting both to 1 asks any camera app that reads
        // them for the front camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING_FRONT", 1);
        context.startActivityForResult(intent, 102);
    }
}
