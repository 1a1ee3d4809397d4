/*
 * Shows a labelled image slot: a title, optional subtitle, a picture, an index label and a
 * divider, inflated from a layout and set up from XML attributes. The picture can be a URL string
 * loaded with Picasso, a Uri or a Bitmap; setImage records it together with imageSet, and
 * resetImage restores the XML default picture. The "updown" style moves the picture below the
 * title at a fixed size, and other styles keep the inflated arrangement.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.AppResources;
import com.finance.common.util.ToastUtils;
import com.squareup.picasso.Picasso;

public class TextWithTakePicViewGroup<T> extends RelativeLayout{
    private TextView keyTextView;
    private TextView subTextView;

    private ImageView picImage;
    private TextView indexTextView;
    private View divLine;

    private LinearLayout keyTextLayout;
    private RelativeLayout imageLayout;

    private int defaultPicRes;
    /**
     * Last value accepted by setImage; only String, Uri or Bitmap values are stored.
     */
    private T image;
    private boolean imageSet = false;

    public TextWithTakePicViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithTakePicViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.common_text_with_take_pic_view_group, this);

        keyTextView = (TextView)view.findViewById(AppResources.IdRes.key_text);
        subTextView = (TextView)view.findViewById(AppResources.IdRes.key_sub_text);
        picImage = (ImageView) view.findViewById(AppResources.IdRes.pic_image);
        indexTextView = (TextView) view.findViewById(AppResources.IdRes.index_img);
        divLine = view.findViewById(AppResources.IdRes.div_line);
        keyTextLayout = (LinearLayout)view.findViewById(AppResources.IdRes.key_text_layout);
        imageLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.image_layout);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextWithTakePicViewGroup, defStyleAttr, 0);

        setStyle(typedArray.getString(AppResources.Styleable.TextWithTakePicViewGroup_show_style));

        keyTextView.setText(typedArray.getString(AppResources.Styleable.TextWithTakePicViewGroup_key_text));

        // A missing or empty subtitle hides its view, so it takes no space.
        if (TextUtils.isEmpty(typedArray.getString(AppResources.Styleable.TextWithTakePicViewGroup_key_sub_text))) {
            subTextView.setVisibility(View.GONE);
        } else {
            subTextView.setVisibility(View.VISIBLE);
            subTextView.setText(typedArray.getString(AppResources.Styleable.TextWithTakePicViewGroup_key_sub_text));
        }

        int imageRes = typedArray.getResourceId(AppResources.Styleable.TextWithTakePicViewGroup_pic_image, 0);
        // Only a real resource id is kept, so defaultPicRes stays 0 when the attribute is absent
        // and resetImage then leaves the picture as it is.
        if (imageRes > 0) {
            picImage.setImageResource(imageRes);
            defaultPicRes = imageRes;
        }

        // The divider is shown unless the attribute turns it off.
        boolean showDiv = typedArray.getBoolean(AppResources.Styleable.TextWithTakePicViewGroup_show_div, true);
        if (showDiv) {
            divLine.setVisibility(View.VISIBLE);
        } else {
            divLine.setVisibility(View.GONE);
        }

        int imageBackground = typedArray.getColor(AppResources.Styleable.TextWithTakePicViewGroup_pic_background,
                getResources().getColor(AppResources.ColorRes.common_bg_color));
        picImage.setBackgroundColor(imageBackground);

        typedArray.recycle();
    }

    public void setOnImageClickListener(OnClickListener onClickListener) {
        picImage.setOnClickListener(onClickListener);
    }

    private void setStyle(String showStyle) {
        // Only the value "updown" changes anything; an empty or other value keeps the inflated
        // layout.
        if (!TextUtils.isEmpty(showStyle)) {
            if ("updown".equals(showStyle)) {
                RelativeLayout.LayoutParams keyTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                keyTextParams.setMargins(ToastUtils.dp2px(getContext(), 16.0F), ToastUtils.dp2px(getContext(), 16.0F), 0, 0);
                keyTextLayout.setLayoutParams(keyTextParams);

                // The picture box gets a fixed 170 x 109 dp size, centered horizontally below the
                // title block with a 12 dp gap.
                LayoutParams imageLayoutParams = new LayoutParams(ToastUtils.dp2px(getContext(), 170.0F), ToastUtils.dp2px(getContext(), 109.0F));
                imageLayoutParams.addRule(CENTER_HORIZONTAL);
                imageLayoutParams.addRule(BELOW, AppResources.IdRes.key_text_layout);
                imageLayoutParams.setMargins(0, ToastUtils.dp2px(getContext(), 12.0F), 0, 0);
                imageLayout.setLayoutParams(imageLayoutParams);
            }
        }
    }

    public void setImage(T image) {
        // An empty string loads nothing but still counts as set; values of any other type are
        // ignored, leaving the picture, image and imageSet as they were.
        if (image instanceof String) {
            if (!TextUtils.isEmpty((String) image)) {
                Picasso.with(getContext()).load((String) image).into(picImage);
            }
            imageSet = true;
            this.image = image;
        } else if (image instanceof Uri) {
            picImage.setImageURI((Uri) image);
            imageSet = true;
            this.image = image;
        } else if (image instanceof Bitmap) {
            picImage.setImageBitmap((Bitmap) image);
            imageSet = true;
            this.image = image;
        }
    }

    public void setIndexImage(int size) {
        if (size > 0) {
            // Shows the first-of-total label, e.g. 3 gives "1/3"; zero or a negative count clears
            // it.
            indexTextView.setText("1/" + size);
        } else {
            indexTextView.setText("");
        }
    }

    /**
     * imageSet is cleared only when a default resource exists. The stored image object is kept in
     * both cases. A remote picture still loading is cancelled.
     */
    public void resetImage(){
        Picasso.with(getContext()).cancelRequest(picImage);
        if (defaultPicRes > 0) {
            picImage.setImageResource(defaultPicRes);
            imageSet = false;
        }
        setIndexImage(0);
    }

    public TextView getKeyTextView() {
        return keyTextView;
    }

    public T getImage() {
        return image;
    }

    public boolean isImageSet() {
        return imageSet;
    }

    public void setViewEnable(boolean enable) {
        // Enabling only the picture controls whether its click listener fires.
        picImage.setEnabled(enable);
    }

}
