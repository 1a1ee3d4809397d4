/*
 * Binds a list of MapPlace objects to rows of view_map_place_item, with the name in text1 and the
 * address in text2. When highlightCurrent is set, the row at adapter position 0 gets a colored
 * marker before its name.
 */
package com.calterel.finance.caption.common.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.finance.common.util.StringUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.model.MapPlace;

import java.util.List;

public class MapPlaceAdapter extends BaseQuickAdapter<MapPlace, BaseViewHolder> {

    /**
     * Fixed at construction; decides whether the first row is marked.
     */
    boolean highlightCurrent = false;

    public MapPlaceAdapter(@Nullable List<MapPlace> data, boolean highlightCurrent) {
        super(R.layout.view_map_place_item, data);
        this.highlightCurrent = highlightCurrent;
    }

    @Override
    protected void convert(BaseViewHolder helper, MapPlace item) {
        bindPlace(helper, item);
    }

    protected void bindPlace(BaseViewHolder helper, MapPlace item) {

        // The position is read at bind time, so only the item at index 0 is marked. The indices 0
        // and 4 bound the four characters of the bracketed marker, leaving out the space and the
        // name.
        if (highlightCurrent && helper.getAdapterPosition() == 0) {
            TextView title = helper.getView(R.id.text1);
            StringUtils.applyColorSpan("[当前] " + item.name, title, 0, 4, title.getResources().getColor(R.color.common_pink_color));
        } else {
            helper.setText(R.id.text1, item.name);
        }

        helper.setText(R.id.text2, item.address);
    }


}
