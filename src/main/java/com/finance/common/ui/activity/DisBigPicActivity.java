/*
 * Full-screen pager of pictures read from the launching intent, with an "n/total" title and an
 * optional delete action. onCreate fills the images list first, because the adapter and the index
 * checks read it. It then wires the pager, clamps the start page and, when asked, puts a delete
 * text on the title bar. Delete removes nothing itself: it returns the current picture and its
 * position as the result and closes, leaving the removal to the caller. Pages are plain ImageViews
 * that Picasso loads from a file or a URL.
 */
package com.finance.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.finance.common.R;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows big pictures, one page each. Extras: "image" (a String, String[] or ArrayList of Strings:
 * URLs or file paths), "select_index" (the page shown first), "show_delete_button". Deleting
 * returns RESULT_OK with the picture as "image" and its position as "select_index".
 */
public class DisBigPicActivity extends BaseActivity {
    /**
     * Filled once in onCreate and not changed afterwards; the adapter's count and every index
     * check depend on its size.
     */
    private final List<String> images = new ArrayList<>();
    private ViewPager viewPager;
    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_big_pic_common);
        // Must run before setAdapter and the select_index clamp, since both read the list size.
        readImages(getIntent());
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        int selectIndex = getIntent().getIntExtra("select_index", 0);
        // A missing or out-of-range start index falls back to the first page; with an empty list 0
        // is used as well, and showIndex then sets no title.
        if (selectIndex < 0 || selectIndex >= images.size()) {
            selectIndex = 0;
        }
        viewPager.setCurrentItem(selectIndex);
        // The title for the starting page is set here directly rather than left to the page
        // listener.
        showIndex(selectIndex);

        if (getIntent().getBooleanExtra("show_delete_button", false)) {
            titleBar.setRightText(getString(R.string.delete));
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        }
    }

    private void readImages(Intent intent) {
        // getExtras() is null when the intent carries no extras; that case yields an empty list
        // instead of a crash.
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get("image");
        if (extra instanceof String) {
            images.add((String) extra);
        } else if (extra instanceof String[]) {
            images.addAll(Arrays.asList((String[]) extra));
        } else if (extra instanceof List) {
            // A list extra may hold non-String items; String.valueOf turns each into text, and a
            // null item becomes "null".
            for (Object image : (List<?>) extra) {
                images.add(String.valueOf(image));
            }
        }
    }

    private void showIndex(int position) {
        // With a single picture the title is left as it is; with 3 pictures and position 1 it
        // reads "2/3".
        if (images.size() > 1) {
            titleBar.setTitle((position + 1) + "/" + images.size());
        }
    }

    private void deleteCurrent() {
        if (images.isEmpty()) {
            return;
        }
        // The pager's current item indexes the same list, because the adapter's count is the list
        // size.
        int index = viewPager.getCurrentItem();
        Intent data = new Intent();
        data.putExtra("image", images.get(index));
        data.putExtra("select_index", index);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String image = images.get(position);
            // A leading "/" marks a local file path; any other non-empty text goes to Picasso as a
            // URL, and an empty string leaves the page blank.
            if (image.startsWith("/")) {
                Picasso.with(container.getContext()).load(new File(image)).into(imageView);
            } else if (!image.isEmpty()) {
                Picasso.with(container.getContext()).load(image).into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the ImageView that instantiateItem returned, which is why
            // isViewFromObject compares by identity and this removes the object itself.
            container.removeView((View) object);
        }
    }
}
