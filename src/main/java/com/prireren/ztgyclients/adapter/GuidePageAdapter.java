/*
 * Pages through an array of drawable ids on the guide screen, each page a full-size ImageView
 * stretched with FIT_XY. Only the last page gets a click listener. That listener saves isFirstIn
 * as false, then opens MainActivity and finishes the guide activity. Pages are created and removed
 * through the View-based instantiateItem and destroyItem overloads. The object returned for a page
 * is the view itself, which is what isViewFromObject compares against.
 */
package com.prireren.ztgyclients.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prireren.ztgyclients.activity.GuideActivity;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.utils.SavePreference;

public class GuidePageAdapter extends PagerAdapter {

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    GuideActivity mActivity;
    int guideImages[];

    public GuidePageAdapter(int[] guideImages, GuideActivity mActivity) {
        this.guideImages = guideImages;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // A null array gives zero pages.
        return guideImages == null ? 0 : guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public Object instantiateItem(View container, int position) {
        ImageView imageView = new ImageView(mActivity);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(guideImages[position]);
        // With 3 images, only position 2 gets the listener.
        if (position == getCount() - 1) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before leaving, so the guide is marked as seen even though
                    // this activity is finished straight after.
                    setGuided();
                    goMain();
                }
            });
        }
        ((ViewPager) container).addView(imageView, 0);
        // Returned as the page key, so isViewFromObject matches it by identity.
        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void goMain() {
        mActivity.startAct(MainActivity.class);
        // Finishing removes the guide from the back stack, so Back from MainActivity does not
        // return to it.
        mActivity.finish();
    }

    /**
     * 名称:设置已经进入过引导页
     */
    public void setGuided() {
        // Stores false under isFirstIn through SavePreference.
        SavePreference.save(mActivity,"isFirstIn",false);
    }


}
