/*
 * Hosts a title, a grid of chosen images, a bottom text and confirm and cancel buttons, and keeps
 * up to maxCount images of type T in imageList. setGridView must be called before any add, remove
 * or clear call, because it creates the UploadImgAdapter over imageList that those calls notify.
 * Each change to the list resizes the grid and then refreshes the adapter. Button clicks and grid
 * item clicks go straight to listeners supplied by the caller.
 */
package com.finance.common.ui.widget.popupwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.R;
import com.finance.common.ui.adapter.UploadImgAdapter;
import com.finance.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */
public class UploadMutiPicView<T> extends RelativeLayout {


    private TextView titleView;//pop标题

    private GridView gridView;

    private TextView confirmButton;
    private TextView cancelButton;

    private TextView bottomTextView;

    /**
     * Shared with the adapter and returned as-is by getImageList, so changes made through either
     * show up here.
     */
    public ArrayList<T> imageList = new ArrayList();
    private UploadImgAdapter adapter;
    /**
     * Default cap until setGridView replaces it; setGridView also gives the same value to the
     * adapter.
     */
    private int maxCount = 20;

    public UploadMutiPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_upload_muti_pic, this);
        titleView = (TextView) view.findViewById(R.id.pop_title);
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        bottomTextView = (TextView) view.findViewById(R.id.bottom_text);
    }

    public UploadMutiPicView(Context context) {
        this(context, null);
    }

    public UploadMutiPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置标题
     */
    public void setPopTitle(String title) {
        titleView.setText(title);
    }

    public void setBottomText(String text) {
        bottomTextView.setText(text);
    }

    /**
     * 设置底部两个按钮
     */
    public void setOnBottomClickListener(OnClickListener onClickListener, OnClickListener cancelListener) {
        confirmButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(cancelListener);
    }

    /**
     * 设置图片网格及最大数量
     */
    public void setGridView(int maxCount, AdapterView.OnItemClickListener listener) {
        this.maxCount = maxCount;
        adapter = new UploadImgAdapter(getContext(), imageList, maxCount);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
    }

    /**
     * 每次添加图片后刷新高度
     */
    private void updateGridHeight() {
        // More than 8 images fixes the grid height at 85 * 3 dp, converted by ToastUtils.dp2px; 8
        // or fewer lets the grid wrap its content.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        if (imageList.size() > 8)
            layoutParams.height = ToastUtils.dp2px(getContext(), 85 * 3);
        else
            layoutParams.height = LayoutParams.WRAP_CONTENT;
    }

    /**
     * 添加图片到list
     */
    public void addImages(List<T> stringList) {
        // Null or empty input does nothing. Otherwise images are added in order up to maxCount:
        // with a cap of 20, 18 held and 5 offered, remaining is 2, so only the first two are
        // added.
        if (stringList != null && stringList.size() > 0) {
            if (stringList.size() + imageList.size() <= maxCount) {
                imageList.addAll(stringList);
            } else {
                int remaining = maxCount - imageList.size();
                for (int i = 0; i < remaining; i++) {
                    imageList.add(stringList.get(i));
                }
            }
            updateGridHeight();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空图片
     */
    public void clearImages() {
        imageList.clear();
        updateGridHeight();
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加图片到list
     */
    public void addImage(T image) {
        // A single image beyond the cap is dropped without notice.
        if (imageList.size() < maxCount) {
            imageList.add(image);
            updateGridHeight();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除图片从 list
     */
    public void removeImage(int index) {
        // Indexes outside the list are ignored.
        if (index >= 0 && index < imageList.size()) {
            imageList.remove(index);
            updateGridHeight();
            adapter.notifyDataSetChanged();
        }
    }

    public ArrayList<T> getImageList() {
        return imageList;
    }

}
