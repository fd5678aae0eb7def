/*
 * Inflates the title bar layout into this RelativeLayout and keeps its title TextView for the
 * setters. The color setters take color resource ids, not color values, and resolve them through
 * the resources.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;

/**
 * 标题栏: 返回按钮(iv_Back, 默认隐藏)和标题
 */
public class TitleBarView extends RelativeLayout {
    private TextView tvTitle;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must come before findViewById, since tv_BarTitle exists only once the layout is inflated
        // into this view.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar_layout, this);
        tvTitle = findViewById(R.id.tv_BarTitle);
    }

    public void setBgColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setTitleColor(int colorRes) {
        tvTitle.setTextColor(getResources().getColor(colorRes));
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }
}
