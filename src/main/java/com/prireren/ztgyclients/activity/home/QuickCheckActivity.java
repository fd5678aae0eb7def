/*
 * Shows a static screen with no data loading. initData hides the shared title bar, fills the
 * layout's own title view and finds the close icon. widgetClick finishes the activity when that
 * icon is tapped.
 */
package com.prireren.ztgyclients.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;

public class QuickCheckActivity extends BaseActivity {

    private ImageView iv_Close;
    private TextView tv_Title;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_quick_check);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);

        tv_Title = findViewById(R.id.tv_Title,false);
        tv_Title.setText("快读看病");
        iv_Close = findViewById(R.id.iv_Close,true);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            // The close icon is the only id handled; any other click only reaches the base class.
            case R.id.iv_Close:
                finish();
                break;
            default:break;
        }
    }
}
