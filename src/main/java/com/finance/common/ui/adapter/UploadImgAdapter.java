/*
 * Adapter for an upload grid: one cell for each picked item, then a trailing add tile while the
 * list holds fewer than maxCount items. The list is held by reference, so the caller changes it
 * and then calls notifyDataSetChanged. Positions past the list's end mean the add tile, for which
 * getItem returns null.
 */
package com.finance.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.finance.common.ui.widget.UploadImgItemView;

import java.util.List;

/**
 * Grid of the images picked for upload, followed by one "add" tile while fewer than maxCount are
 * picked. The add tile shows how many are picked, e.g. "2/9".
 */
public class UploadImgAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> images;
    private final int maxCount;

    public UploadImgAdapter(Context context, List<T> images, int maxCount) {
        this.context = context;
        this.images = images;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // With 2 of 9 picked the count is 3, two images plus the add tile; at 9 of 9 it is 9 and
        // the tile is gone.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an item view; the cast is unchecked because
        // the element type is erased.
        UploadImgItemView<T> itemView = convertView instanceof UploadImgItemView
                ? (UploadImgItemView<T>) convertView : new UploadImgItemView<T>(context);
        if (position < images.size()) {
            itemView.setImage(images.get(position));
        } else {
            // A recycled image cell can become the add tile, so its old image is cleared first.
            itemView.clearImage();
            itemView.setIndexText(images.size() + "/" + maxCount);
        }
        return itemView;
    }
}
