/*
 * Adds three things to BaseToastUtils: cancelling its shared toast, converting dp to pixels, and a
 * custom toast. The custom toast is inflated from custom_toast with an optional icon-font glyph
 * and is shown at the top of the screen for the long duration.
 */
package com.finance.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.finance.common.R;
import com.finance.common.ui.widget.TextViewWithIconFont;
import com.calterel.common.util.BaseToastUtils;

public class ToastUtils extends BaseToastUtils {

    /**
     * 取消显示Toast
     */
    public static void cancelToast() {
        // Cancels only the toast held by the base class; toasts from showCustomToast are never
        // stored there.
        if (toast != null) toast.cancel();
    }
    /**
     * 将dp转换成px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * @param message  显示文本
     * @param icon     设置图片  设置为null则不显示
     * @param color    字符颜色
     */
    public static void showCustomToast(Context context, String message, String icon, int color) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View currentView = inflater.inflate(R.layout.custom_toast, null);
        TextView toast_msg = (TextView) currentView.findViewById(R.id.textView);

        LinearLayout linearLayout = (LinearLayout) currentView.findViewById(R.id.custom_toast);
        // Width comes from the base class's getToastWidth; height is fixed at 128 pixels.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(getToastWidth(), 128);

        TextViewWithIconFont toast_icon = (TextViewWithIconFont) currentView.findViewById(R.id.icon);
        if (!TextUtils.isEmpty(message)) {
            toast_msg.setText(message);
        }

        // A null or empty icon hides the icon view, and an empty message leaves the layout's own
        // text in place.
        if (!TextUtils.isEmpty(icon)) {
            toast_icon.setText(icon);
        } else {
            toast_icon.setVisibility(View.GONE);
        }
        toast_msg.setTextColor(color);

        toast_icon.setTextColor(color);

        Toast currentToast = new Toast(context);
        linearLayout.setLayoutParams(layoutParam);

        // 设置toast显示的位置
        currentToast.setGravity(Gravity.TOP, 0, 0);
        // 设置显示时间
        currentToast.setDuration(Toast.LENGTH_LONG);
        // 设置view
        currentToast.setView(currentView);
        // 显示信息
        currentToast.show();
    }
}
