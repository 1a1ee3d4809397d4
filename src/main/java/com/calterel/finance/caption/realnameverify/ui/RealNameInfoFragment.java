/*
 * Shows an already verified user's name, id card number and id card images, all read-only.
 * setupViews runs once the views are bound. It locks both text fields, sets up a two-column image
 * grid over imagePaths, then fills the fields and the grid from the userInfoBean argument. Tapping
 * a cell opens that image full screen.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.SpaceItemDecoration;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.UserInfoBean;
import com.calterel.finance.caption.realnameverify.adapter.IdcardPicAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class RealNameInfoFragment extends BaseFragment {

    @ViewById(R.id.real_name)
    TextWithEditViewGroup realNameField;
    @ViewById(R.id.id_card)
    TextWithEditViewGroup idCardField;
    @ViewById(R.id.recycler_view)
    RecyclerView imageList;
    @FragmentArg("userInfoBean")
    UserInfoBean userInfo;

    private IdcardPicAdapter picAdapter;
    /**
     * The click handler reads this list by position, so its order must match the grid: front,
     * back, then hand-held, with empty ones skipped.
     */
    private List<String> imagePaths = new ArrayList<>();

    @AfterViews
    protected void setupViews() {

        disableEditing();

        imageList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        imageList.addItemDecoration(new SpaceItemDecoration(20.0F));
        picAdapter = new IdcardPicAdapter(imagePaths);
        imageList.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                previewImage(imagePaths.get(position));
            }
        });


        fillUserInfo();
    }

    /**
     * Turning off both enabled and focusable keeps the fields display-only.
     */
    private void disableEditing() {
        realNameField.getEditText().setEnabled(false);
        realNameField.getEditText().setFocusable(false);
        idCardField.getEditText().setEnabled(false);
        idCardField.getEditText().setFocusable(false);
    }

    /**
     * A null userInfo leaves the fields and grid empty. Empty URLs are skipped, so with only the
     * front and hand-held images set the grid shows two cells and position 1 is the hand-held one.
     */
    private void fillUserInfo() {
        if (userInfo != null) {

            realNameField.getEditText().setText(userInfo.getName());
            idCardField.getEditText().setText(userInfo.getCardNumber());
            imagePaths.clear();
            if (!TextUtils.isEmpty(userInfo.getFrontImg())) {
                imagePaths.add(userInfo.getFrontImg());
            }
            if (!TextUtils.isEmpty(userInfo.getBackImg())) {
                imagePaths.add(userInfo.getBackImg());
            }
            if (!TextUtils.isEmpty(userInfo.getHandHoldingImg())) {
                imagePaths.add(userInfo.getHandHoldingImg());
            }
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查看大图
     */
    private void previewImage(String image) {
        // Passes the URL with show_delete_button set to false, matching this read-only screen.
        Intent intent = new Intent(getContext(), DisBigPicActivity.class);
        intent.putExtra("image", image);
        intent.putExtra("show_delete_button", false);
        startActivity(intent);
    }
}
