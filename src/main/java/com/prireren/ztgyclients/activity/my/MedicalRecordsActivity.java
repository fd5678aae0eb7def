/*
 * Screen that hosts a ViewPager with a single MedicalrecordFragment page. initData builds a new
 * one-item fragment list each time it runs. It then creates the FragmentAdapter with that list, or
 * gives the list to the existing adapter, and attaches the adapter to the pager.
 */
package com.prireren.ztgyclients.activity.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.adapter.FragmentAdapter;
import com.prireren.ztgyclients.fragment.MedicalrecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历记录页面
 */

public class MedicalRecordsActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private FragmentAdapter fragmentAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_medicalrecords_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_medical_records));
        viewPager = findViewById(R.id.vp_ViewPager, false);

        fragmentList = new ArrayList<>();
        fragmentList.add(new MedicalrecordFragment());

        // The existing adapter instance is reused if there is one, and only its fragment list is
        // replaced.
        if (fragmentAdapter == null)
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        else
            fragmentAdapter.setFragments(fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }
}
