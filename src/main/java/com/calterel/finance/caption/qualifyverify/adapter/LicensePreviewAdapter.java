/*
 * Binds each licence to a title and a strip of images loaded with Picasso; tapping an image opens
 * DisBigPicActivity with the licence's whole image list and that image's position.
 */
package com.calterel.finance.caption.qualifyverify.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.squareup.picasso.Picasso;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.LicenseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One licence of the qualification preview: its title and a row of its pictures; a picture
 * opens the big-picture viewer at that picture.
 */
public class LicensePreviewAdapter extends BaseQuickAdapter<LicenseInfo, BaseViewHolder> {

    public LicensePreviewAdapter(List<LicenseInfo> data) {
        super(R.layout.item_license_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LicenseInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        LinearLayout images = helper.getView(R.id.ll_images);
        // A recycled holder still holds the previous licence's images; without clearing, they
        // would pile up.
        images.removeAllViews();
        for (int i = 0; i < item.getImages().size(); i++) {
            // Inflated with attachToRoot false and added explicitly at the end of the loop.
            ImageView image = (ImageView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_license_preview_image, images, false);
            Picasso.with(mContext).load(item.getImages().get(i)).into(image);
            // A final copy of i for the listener, so each image opens at its own position.
            final int index = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DisBigPicActivity.class);
                    // The list is copied into an ArrayList because the extra needs that type;
                    // "select_index" marks the image to start at, such as 2 for the third.
                    intent.putStringArrayListExtra("image", new ArrayList<>(item.getImages()));
                    intent.putExtra("select_index", index);
                    mContext.startActivity(intent);
                }
            });
            images.addView(image);
        }
    }
}
