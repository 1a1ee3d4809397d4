/*
 * Menu built from parallel icon and title arrays: each index becomes a DropMenuItem in
 * menuContainer. A click on a row reaches an AdapterView.OnItemClickListener with that row's
 * index.
 */
package com.calterel.finance.caption.common.ui.dropmenupop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calterel.finance.caption.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_drop_menu)
public class DropMenuView extends LinearLayout{

    @ViewById
    LinearLayout menuContainer;

    AdapterView.OnItemClickListener itemClickListener;

    public View getContentView() {
        return menuContainer;
    }

    public DropMenuView(Context context) {
        this(context,null);
    }

    public DropMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }


    public void setMenu(int[] icons, String[] titles){

        // Null, empty or unequal arrays leave the existing rows untouched; only valid input clears
        // and rebuilds them.
        if (icons == null || titles == null || icons.length == 0 || titles.length == 0 || icons.length != titles.length)
        {
            return;
        }

        menuContainer.removeAllViews();

        int length = icons.length;
        for (int i = 0;i<length;i++ ){

            DropMenuItem  item = DropMenuItem_.create(getContext());
            // The tag is read back on click, and so is the listener field, so the listener may be
            // set before or after setMenu.
            item.setTag(i);
            final DropMenuItem finalItem = item;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = (int) finalItem.getTag();
                    if (itemClickListener != null) {
                        // No AdapterView exists here, so the parent argument is null and both
                        // position and id carry the index, for example 2 for the third row.
                        itemClickListener.onItemClick(null,finalItem,pos,pos);
                    }
                }
            });

            item.setData(icons[i],titles[i]);

            if (i == length-1) {
                item.setDividerVisible(false);
            }
            menuContainer.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
