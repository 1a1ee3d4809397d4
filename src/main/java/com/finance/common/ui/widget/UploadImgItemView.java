/*
 * One square photo slot for an upload grid: an empty slot shows a camera icon and an index label,
 * and setImage covers them with a Bitmap or a Picasso-loaded URL string. clearImage restores the
 * empty look and cancels any URL load still running for the photo view. The slot resizes itself to
 * 74 dp square once attached.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.AppResources;
import com.finance.common.util.ToastUtils;
import com.squareup.picasso.Picasso;

public class UploadImgItemView<T> extends RelativeLayout {
    T image;
    ImageView photoView;
    ImageView cameraView;
    TextView indexView;

    public UploadImgItemView(Context context) {
        this(context, null);
    }

    public UploadImgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_upload_item_img, this);
        photoView = (ImageView) view.findViewById(AppResources.IdRes.photo);
        cameraView = (ImageView) view.findViewById(AppResources.IdRes.camera);
        indexView = (TextView) view.findViewById(AppResources.IdRes.phone_index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Overwrites whatever size the parent assigned, fixing the slot at 74 dp on each side.
        layoutParams.width = ToastUtils.dp2px(getContext(), 74.0F);
        layoutParams.height = ToastUtils.dp2px(getContext(), 74.0F);
    }

    public void setImage(T image) {
        // Only Bitmap and String values change the display; any other value, null included, is
        // stored without touching the views.
        if (image instanceof Bitmap) {
            photoView.setImageBitmap((Bitmap) image);
            cameraView.setVisibility(GONE);
            indexView.setVisibility(GONE);
        } else if (image instanceof String) {
            Picasso.with(getContext()).load((String) image).into(photoView);
            cameraView.setVisibility(GONE);
            indexView.setVisibility(GONE);
        }

        this.image = image;
    }

    public void clearImage() {
        // Only URL strings start a Picasso load, so only they need cancelling. The image field
        // keeps its last value after clearing.
        if (image != null && image instanceof String) {
            Picasso.with(getContext()).cancelRequest(photoView);
        }
        photoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        cameraView.setVisibility(VISIBLE);
        indexView.setVisibility(VISIBLE);
    }

    public void setIndexText(String index) {
        indexView.setText(index);
    }
}
