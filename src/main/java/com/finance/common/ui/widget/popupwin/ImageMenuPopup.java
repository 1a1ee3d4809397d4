/*
 * Builds a bottom menu from an inflated layout, with an optional title, an optional example image
 * and text, and one bordered button per item string, then shows it through a MenuPopupWindow. Each
 * item button carries its index as a tag. The shared click handler sets a flag, dismisses the
 * window and reports the index. The dismiss callback reads that flag to tell an item choice from a
 * cancel, then resets it. Setters return the instance for chaining, and setItems appends rows
 * rather than replacing them, so calling it twice shows both sets.
 */
package com.finance.common.ui.widget.popupwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.finance.common.AppResources;
import com.finance.common.ui.widget.StateButton;
import com.finance.common.util.ToastUtils;

public class ImageMenuPopup {
    private Context context;
    LinearLayout menuLayout;
    /**
     * Set by an item click before dismissal so the dismiss listener skips onCancel; cleared after
     * every dismiss.
     */
    private boolean itemClicked = false;
    private MenuPopupWindow popupWindow;
    MenuItemClickListener itemClickListener;
    private View contentView;
    ImageView exampleImage;
    TextView exampleText;
    TextView titleView;
    TextView cancelView;
    private Object tag;

    public ImageMenuPopup(Context context, View anchorView) {
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.pop_menu_view, null);

        exampleImage = (ImageView) contentView.findViewById(AppResources.IdRes.example_img);
        exampleText = (TextView) contentView.findViewById(AppResources.IdRes.example_text);
        titleView = (TextView) contentView.findViewById(AppResources.IdRes.title);

        cancelView = (TextView) contentView.findViewById(AppResources.IdRes.cancel_action);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here leaves itemClicked false, so a listener registered through
                // setOnDismissListener receives onCancel.
                ImageMenuPopup.this.popupWindow.dismiss();
            }
        });
        menuLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes.menu_ll);
        // The menu_content view is passed as the touch boundary, so a release above its top edge
        // dismisses the window.
        popupWindow = new MenuPopupWindow(this.context, anchorView, contentView, contentView.findViewById(AppResources.IdRes.menu_content));
    }

    View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Must be set before dismiss(), because the dismiss callback reads it to decide
            // whether this was a cancel.
            itemClicked = true;
            popupWindow.dismiss();
            // The tag is the row index set in createItemButton; for example, the third string
            // gives 2.
            int i = (Integer) view.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(i);
            }
        }
    };

    private Button createItemButton(int i, String text) {
        StateButton stateButton = new StateButton(context);
        // Each row is full width and 50dp tall, with 16dp side margins and a 10dp top margin, all
        // converted to pixels for this context.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToastUtils.dp2px(context, 50.0F));
        params.setMargins(ToastUtils.dp2px(context, 16.0F), ToastUtils.dp2px(context, 10.0F), ToastUtils.dp2px(context, 16.0F), 0);
        stateButton.setLayoutParams(params);
        stateButton.setNormalStrokeColor(context.getResources().getColor(AppResources.ColorRes.common_disable_color));
        stateButton.setNormalStrokeWidth(ToastUtils.dp2px(context, 1.0F));
        stateButton.setPressedStrokeColor(context.getResources().getColor(AppResources.ColorRes.common_disable_color));
        stateButton.setRadius(ToastUtils.dp2px(context, 1.0F));
        stateButton.setTag(i);
        stateButton.setText(text);
        stateButton.setOnClickListener(clickHandler);
        return stateButton;
    }

    /**
     * Replaces any earlier dismiss listener on the window; until this is called, cancels are not
     * reported.
     */
    public void setOnDismissListener(final MenuCancelListener menuCancelListener) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!itemClicked && menuCancelListener != null) {
                    menuCancelListener.onCancel();
                }
                // Reset so the next showing counts as a cancel unless an item is clicked.
                itemClicked = false;
            }
        });
    }

    public ImageMenuPopup setItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * A null or empty array adds nothing; indexes restart at 0 on each call even though earlier
     * rows stay.
     */
    public ImageMenuPopup setItems(String[] items) {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                menuLayout.addView(createItemButton(i, items[i]));
            }
        }
        return this;
    }

    public ImageMenuPopup setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    /**
     * Both views are made visible here, so the example area appears only after this call.
     */
    public ImageMenuPopup setExample(int res, String text) {
        exampleImage.setVisibility(View.VISIBLE);
        exampleImage.setImageResource(res);
        exampleText.setVisibility(View.VISIBLE);
        exampleText.setText(text);
        return this;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void show() {

        // Prevents a second show call while the window is already on screen.
        if (!popupWindow.isShowing()) {
            popupWindow.show();
        }
    }

    public interface MenuItemClickListener {
        void onItemClick(int index);
    }

    /**
     * 显示出来后点击取消监听
     */
    public interface MenuCancelListener {
        void onCancel();
    }
}
