/*
 * Full-screen popup that shows a menu panel below an anchor view over a translucent black
 * backdrop. The constructor takes the whole content view and the inner panel. show moves the panel
 * under the anchor's right end through its margins, then displays the popup. A touch released on
 * the content view to the left of the panel or below it closes the popup.
 */
package com.calterel.finance.caption.common.ui.dropmenupop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

public class DropMenuPopup extends PopupWindow {

    private View  anchorView;

    private View menuView;

    public DropMenuPopup(Context context, View anchorview,
                         View menu_view, View items_view) {
        super(context);

        this.anchorView = anchorview;
        // Holds the inner panel (items_view), not the content view, because show positions the
        // panel through its margins.
        this.menuView = items_view;

        setContentView(menu_view);
        //设置popuWindow的宽和高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置popuWindow可以获取焦点
        setFocusable(true);
        //设置popuWIndow显示和消失的动画
        setAnimationStyle(R.style.AnimTop);
        //设置popuWindow的背景
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT | 0x99000000);
        setBackgroundDrawable(drawable);

        //设置popuWIndow中的View的点击事件

        menu_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int x = (int) event.getX();
                int y = (int) event.getY();
                // The event is in menu_view's coordinates, while getLeft and getBottom are in the
                // panel's parent's, so they agree only when menu_view is that parent. Taps above
                // or to the right of the panel never dismiss.
                if ( x < items_view.getLeft() || y > items_view.getBottom()){
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                }
                // Returning true consumes each event that reaches this listener, whether or not it
                // dismissed.
                return true;
            }
        });

    }

    public void show(){
        if (menuView.getLayoutParams() instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuView.getLayoutParams();
            // Example: if the 140 converts to 420 px and the anchor's right edge is at 1000,
            // leftMargin is 580. Panels with any other layout params type are not moved.
            params.leftMargin = anchorView.getRight()- ToastUtils.dp2px(anchorView.getContext(),140.0F);
            params.topMargin = anchorView.getBottom();
        }else if (menuView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuView.getLayoutParams();
            params.leftMargin = anchorView.getRight()- ToastUtils.dp2px(anchorView.getContext(),140.0F);
            params.topMargin = anchorView.getBottom();
        }

        showAtLocation(anchorView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
