/*
 * Donation thank-you screen. It fills the thanks template with the Rescue float extra, which is 0
 * when the extra is absent.
 */
package com.prireren.ztgyclients.activity.home;

import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;

/**
 * 捐款成功
 */
public class DonationSuccessActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_donationsuccess_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_donation_success));
        TextView tvSuccessText = findViewById(R.id.tv_SuccessText, false);
        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        tvSuccessText.setText(String.format(getString(R.string.title_donation_thanks), getIntent().getFloatExtra("Rescue", 0)));
    }
}
