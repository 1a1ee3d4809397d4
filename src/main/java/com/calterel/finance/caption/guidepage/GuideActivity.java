/*
 * Shows the first-run guide: a ViewPager of full-screen images with a row of indicator dots kept
 * in step with it. initViews builds one ImageView page per drawable, hands the pages to
 * GuidePagerAdapter and wires up the dots. selectPoint is the one place that moves the highlight
 * and updates currentIndex. Swiping reaches it through the page listener, while tapping a dot
 * calls selectPoint and then switchPage. Tapping the last image leaves the guide for login or
 * home.
 */
package com.calterel.finance.caption.guidepage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.PrefsUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.guidepage.adapter.GuidePagerAdapter;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.login.ui.LoginActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Views are injected only by the generated GuideActivity_, which sets the layout and then calls
 * initViews. Start that subclass, not this class.
 */
@EActivity
public class GuideActivity extends BaseActivity {

    @ViewById
    ViewPager viewPager;
    @ViewById
    LinearLayout pointContainer; // 滑动点容器


    private List<View> pages; // 滑动页面
    private GuidePagerAdapter adapter;

    private View[] pointViews; // 所有点
    /**
     * Index of the highlighted dot; it starts at 0 and is not reset if initViews runs again.
     */
    private int currentIndex = 0; // 保存当前位置

    private int[] guideImages = {  //引导页图片
            R.drawable.pic_homepage_1,
            R.drawable.pic_homepage_2,
            R.drawable.pic_homepage_3
    };


    @AfterViews //afterViews 注解的方法在视图注入完成之后执行
    void initViews() {
        initImmersionBar();
        pages = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(guideImages[i]);
            pages.add(iv);
            // Only the last image is clickable; with three images that is index 2. A tap opens
            // login when the stored authorization is empty and home otherwise, clears
            // is_first_app, then finishes this activity.
            if (i == (guideImages.length - 1)) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefsUtils.getAuthorization().isEmpty()) {//判断是否登录
                            LoginActivity_.intent(GuideActivity.this).start();//提交意图
                        } else {
                            HomePageActivity_.createBuilder(GuideActivity.this).start();
                        }
                        AppPrefs.putBoolean("is_first_app", false);
                        finish();
                    }
                });
            }
        }
        adapter = new GuidePagerAdapter(pages);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        initPoints();
    }

    /**
     * 初始化滑动点
     */
    private void initPoints() {
        // The dot count comes from the layout's children, not from guideImages. Page positions are
        // used as indexes into this array, so the container needs one child per page.
        pointViews = new View[pointContainer.getChildCount()]; // 滑动点总数

        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            pointViews[i] = pointContainer.getChildAt(i);
            pointViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set further down holds this dot's position.
                    int index = (int) v.getTag();
                    if (index != currentIndex) {
                        selectPoint(index);
                        // setCurrentItem fires onPageSelected, which calls selectPoint again with
                        // the same index; since currentIndex already equals it, that only
                        // re-selects the same dot.
                        switchPage(index);
                    }
                }
            });
            pointViews[i].setSelected(false); //默认未选中
            pointViews[i].setTag(i);
        }

        // Needs at least one child in pointContainer.
        pointViews[currentIndex].setSelected(true);
    }

    /**
     * 选择点
     */
    private void selectPoint(int position) {
        // The old dot is cleared before currentIndex is overwritten; in the reverse order the old
        // highlight would stay on and the new dot would be turned off.
        pointViews[currentIndex].setSelected(false);
        pointViews[position].setSelected(true);
        currentIndex = position;
    }

    /**
     * 切换页面
     */
    private void switchPage(int position) {
        viewPager.setCurrentItem(position);
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectPoint(position);
        }

    }

}
