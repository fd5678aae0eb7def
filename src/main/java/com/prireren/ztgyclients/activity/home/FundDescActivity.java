/*
 * Shows a three-page swipeable screen with a tab row above it. The pages are an introduction
 * fragment and two instances of one list fragment, set up with types 1 and 2. initData builds the
 * fragments and the adapter, attaches them to the ViewPager and draws the tabs. loadNav rebuilds
 * the tab row on every page selection so the highlighted tab follows the current page, and tapping
 * a tab moves the pager to that index. Tabs and pages are matched only by position, so the string
 * array order must follow the fragment list order.
 */
package com.prireren.ztgyclients.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.adapter.FragmentAdapter;
import com.prireren.ztgyclients.fragment.FundIntroductionFragment;
import com.prireren.ztgyclients.fragment.FundPublicityListFragment;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.view.NavTabView;

import java.util.ArrayList;
import java.util.List;

/*

基金描述

 */
public class FundDescActivity extends BaseActivity{

    private LinearLayout llFundNav;
    private ViewPager vpViewPager;

    private FundIntroductionFragment fundIntroductionFragment;
    /**
     * Same fragment class as the next field; only the type value given before it is attached tells
     * the two lists apart.
     */
    private FundPublicityListFragment fundPublicityListFragmentByLove;
    private FundPublicityListFragment fundPublicityListFragmentByRescue;
    private List<Fragment> fragmentList;
    private FragmentAdapter fragmentAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_funddesc_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_fund));

        llFundNav = findViewById(R.id.ll_FundNav,false);
        vpViewPager = findViewById(R.id.vp_ViewPager,false);

        // The null checks keep existing fragment and adapter instances if initData runs again on
        // this activity.
        if(fundIntroductionFragment==null)
            fundIntroductionFragment = new FundIntroductionFragment();
        if(fundPublicityListFragmentByLove==null) {
            fundPublicityListFragmentByLove = new FundPublicityListFragment();
            fundPublicityListFragmentByLove.setType(1);
        }
        if(fundPublicityListFragmentByRescue==null) {
            fundPublicityListFragmentByRescue = new FundPublicityListFragment();
            fundPublicityListFragmentByRescue.setType(2);
        }
        if(fragmentList==null)
            fragmentList = new ArrayList<>();
        fragmentList.add(fundIntroductionFragment);
        fragmentList.add(fundPublicityListFragmentByLove);
        fragmentList.add(fundPublicityListFragmentByRescue);

        if(fragmentAdapter==null)
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragmentList);
        else
            fragmentAdapter.setFragments(fragmentList);
        vpViewPager.setAdapter(fragmentAdapter);

        vpViewPager.setCurrentItem(0);
        // The limit equals the page count (3), so every page stays alive offscreen and switching
        // tabs does not rebuild a page.
        vpViewPager.setOffscreenPageLimit(fragmentList.size());

        // Runs after setCurrentItem(0), so getCurrentItem returns 0 and the first tab is drawn
        // selected.
        loadNav();

    }

    @Override
    public void initWidget() {
        super.initWidget();

        vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for tab taps, since a tab tap calls setCurrentItem.
                loadNav();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void loadNav(){
        String[] fundNavArr = getResources().getStringArray(R.array.fund_nav_lsit);
        // Clearing first makes each call replace the tabs instead of appending another full set.
        llFundNav.removeAllViews();
        // One params object is shared by all tabs: 50dp converted to pixels for the height, with
        // weight 1 so each tab gets an equal share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50,this),1);
        for(int i=0;i<fundNavArr.length;i++) {
            // The anonymous click listener needs an effectively final copy of the loop index.
            final int finalI = i;
            NavTabView navTabView = new NavTabView(this);
            navTabView.setLayoutParams(lp);
            navTabView.setNavTextView(fundNavArr[i]);
            if(i==vpViewPager.getCurrentItem())
                navTabView.setSelectState(true);
            else
                navTabView.setSelectState(false);
            llFundNav.addView(navTabView);

            navTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpViewPager.setCurrentItem(finalI);
                }
            });
        }
    }

}
