/*
 * A single-choice list menu whose rows are plain buttons separated by dividers, rebuilt from a
 * string array, with at most one row highlighted in blue. Clicking a row dismisses the popup,
 * moves the highlight to that row and reports its index to the listener. The cancel button and
 * releases above the menu only dismiss. buttons and selectedIndex track the rows so the highlight
 * can be moved without searching the layout.
 */
package com.finance.common.ui.widget.popupwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.common.AppResources;
import com.finance.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TitledMenuPopup {
    TitledItemClickListener listener;
    private Context context;
    LinearLayout menuLayout;
    private MenuPopupWindow popupWindow;
    private View contentView;
    private TextView cancelView;
    /**
     * -1 means no row is highlighted; otherwise this is an index into buttons.
     */
    private int selectedIndex = -1;
    /**
     * Holds only the item buttons, in order, so indexes match tags even though dividers are
     * interleaved in menuLayout.
     */
    List<Button> buttons = new ArrayList<>();

    public TitledMenuPopup(Context context, View anchorView) {
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.pop_menu_with_title, null);
        cancelView = (TextView) contentView.findViewById(AppResources.IdRes.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitledMenuPopup.this.popupWindow.dismiss();
            }
        });
        menuLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes.menu_content);
        // Here menuLayout itself is the boundary for dismissing on a release above the menu.
        popupWindow = new MenuPopupWindow(this.context, anchorView, contentView, menuLayout);
    }

    View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            int i = (Integer) view.getTag();
            highlightItem(i);
            if (listener != null) {
                listener.onItemSelected(i);
            }
        }
    };

    private void highlightItem(int i) {
        // Out-of-range indexes, including -1, are ignored, and choosing the current row again
        // changes nothing.
        if (i >= 0 && i < buttons.size()) {
            if (i == selectedIndex) return;
            buttons.get(i).setTextColor(context.getResources().getColor(AppResources.ColorRes.common_blue_color));
            if (selectedIndex != -1) {
                // The previous row goes back to the normal title colour when the new one is lit,
                // so at most one row stays blue.
                buttons.get(selectedIndex).setTextColor(context.getResources().getColor(AppResources.ColorRes.common_title_color));
            }
            selectedIndex = i;
        }
    }

    private Button createItemButton(int i, String text) {
        Button button = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToastUtils.dp2px(context, 50.0F));
        button.setLayoutParams(params);
        // Clearing the background leaves only the text, with the dividers separating the rows.
        button.setBackgroundDrawable(null);
        button.setTextColor(context.getResources().getColor(AppResources.ColorRes.common_title_color));
        button.setText(text);
        button.setTag(i);
        button.setOnClickListener(itemClickHandler);
        return button;
    }

    private View createDivider() {

        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.common_div1_color));
        // The divider height comes from a dimension resource already resolved to pixels.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(AppResources.DimenRes.common_div_height)));
        return view;
    }

    public void setItemClickListener(TitledItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public void setItems(String[] items) {
        setItemsWithSelection(items, -1);
    }

    /**
     * Replaces any earlier rows. The parameter shadows the field; it is only passed to
     * highlightItem, which drops it when it is out of range, including when there are no items.
     */
    public void setItemsWithSelection(String[] items, int selectedIndex) {
        menuLayout.removeAllViews();
        buttons.clear();
        // Reset before rebuilding because the old buttons are gone; otherwise highlightItem could
        // recolour a stale index.
        this.selectedIndex = -1;
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Button button = createItemButton(i, items[i]);
                buttons.add(button);
                menuLayout.addView(button);
                // Dividers go only between rows: three items give button, divider, button,
                // divider, button.
                if (i != items.length - 1) {
                    menuLayout.addView(createDivider());
                }
            }
        }
        // Example: three items with selectedIndex 1 light the middle row, while 5 leaves every row
        // unlit.
        highlightItem(selectedIndex);
    }

    public void show() {

        if (!popupWindow.isShowing()) {
            popupWindow.show();
        }
    }

    public interface TitledItemClickListener {
        void onItemSelected(int index);
    }
}
