/*
 * Launch screen. On the first run it shows three guide images in a ViewPager; on later runs it
 * opens MainActivity straight away and closes itself.
 */
package com.prireren.ztgyclients.activity;

import android.support.v4.view.ViewPager;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.adapter.GuidePageAdapter;
import com.prireren.ztgyclients.utils.SavePreference;

/**
 * 启动页: 第一次启动时显示引导页, 之后直接进入首页
 */
public class GuideActivity extends BaseActivity {
    private static final int[] guideImages = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_guide_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        // isFirstIn reads true when it has never been stored, and this screen never changes it.
        // The early return keeps the pager from being built for an activity that is already
        // finishing.
        if (!SavePreference.getBooleanDefaultTrue(this, "isFirstIn")) {
            startAct(MainActivity.class);
            finish();
            return;
        }
        ViewPager vpGuide = findViewById(R.id.vp_ViewPager, false);
        vpGuide.setAdapter(new GuidePageAdapter(guideImages, this));
    }
}
