/*
 * Full-screen image pager. It takes a list of image addresses and a starting index from the
 * intent, drops the empty entries, and shows each remaining image as one ViewPager page under an
 * "n/total" title. initData finishes building imgList before setting the adapter, because getCount
 * and instantiateItem read that list.
 */
package com.prireren.ztgyclients.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: ChooseImgListKey 的图片, 从 IndexKey 开始, 左右滑动
 */
public class BigImageShowActivity extends BaseActivity {
    private List<String> imgList = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bigimageshow_layout);
    }

    @Override
    public void initData() {
        super.initData();
        int index = getIntent().getIntExtra(StringConfig.IndexKey, 0);
        ArrayList<String> list = getIntent().getStringArrayListExtra(StringConfig.ChooseImgListKey);
        // A null list leaves the pager empty. Empty entries are skipped, and each one skipped
        // before the start index moves the index down by one, so the index still points at the
        // same picture. Example: [a, "", b] with index 2 gives imgList [a, b] and index 1, which
        // shows b.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (!list.get(i).isEmpty()) {
                imgList.add(list.get(i));
            } else if (i < index) {
                index--;
            }
        }
        ViewPager vpViewPager = findViewById(R.id.vp_ViewPager, false);
        vpViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView, and destroyItem removes it again, so page views
                // are never reused.
                ImageView imageView = new ImageView(BigImageShowActivity.this);
                PicGlideLoadUtils.load(BigImageShowActivity.this, imgList.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitleBarViewTitle((position + 1) + "/" + imgList.size());
            }
        });
        // ViewPager clamps an index that is too large. Selecting page 0 on a fresh pager does not
        // fire onPageSelected, so the title is set here from the page actually shown.
        vpViewPager.setCurrentItem(index);
        setTitleBarViewTitle((vpViewPager.getCurrentItem() + 1) + "/" + imgList.size());
    }
}
