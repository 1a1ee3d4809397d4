/*
 * A full-width, wrap-height, focusable popup with a dimmed background and a bottom animation,
 * shown centred at the bottom of the anchor's window. A release on the content view above the menu
 * area dismisses it.
 */
package com.finance.common.ui.widget.popupwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.finance.common.AppResources;

public class MenuPopupWindow extends PopupWindow {
    private View anchorView;

    public MenuPopupWindow(Context context, View anchorView, View view, final View menuLayout) {
        super(context);
        this.anchorView = anchorView;
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(AppResources.StyleRes.AnimBottom);
        // The ARGB colour is a partly transparent black, which dims what lies behind the menu.
        this.setBackgroundDrawable(new ColorDrawable(0x99000000));
        // Dismiss when the touch is released above the menu content
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The menu's top edge is read on every touch, so it reflects the current layout.
                int height = menuLayout.getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        MenuPopupWindow.this.dismiss();
                    }
                }
                // Returning true claims touches that reach the content view itself, so releases at
                // or below the menu top do nothing.
                return true;
            }
        });
    }

    public void show() {

        // Zero offsets place the window flush with the bottom of the anchor's window, centred
        // horizontally.
        this.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
