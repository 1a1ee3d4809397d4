/*
 * Shows a list of image URL strings as a grid of R.layout.item_idcard_pic cells, each loading its
 * URL into an LFCardImageView through Picasso.
 */
package com.calterel.finance.caption.realnameverify.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.widget.LFCardImageView;

import java.util.List;

public class IdcardPicAdapter extends BaseQuickAdapter {

    public IdcardPicAdapter(List data) {
        super(R.layout.item_idcard_pic, data);
    }

    /**
     * The adapter is untyped, so each item arrives as Object and the cast requires every list
     * entry to be a String.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        loadImage(helper, (String) item);
    }

    protected void loadImage(BaseViewHolder holder, String imageUrl) {
        LFCardImageView imageView = holder.getView(R.id.image);
        Picasso.with(mContext).load(imageUrl).into(imageView);
    }
}
