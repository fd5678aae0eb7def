package com.prireren.ztgyclients.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;

public class LoadViewFooter extends RelativeLayout {
    private Context mContext;
    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private RelativeLayout moreView;

    public LoadViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setState(int state) {
        mHintView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_loading);
        } else if (state == STATE_LOAD_OVER) {
            mHintView.setVisibility(VISIBLE);
            mHintView.setText(R.string.not_more);
        } else if (state == STATE_NORMAL) {
            mHintView.setVisibility(VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        if (height >= 0) {

            mContentView.setPadding(0, 0, 0, height);
        }
    }

    public int getBottomMargin() {
        return mContentView.getPaddingBottom();
    }

    public void normal() {
        mHintView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    public void loading() {
        mHintView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        mContext = context;
        moreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.loadmoreview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = moreView
                .findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * 正常状态
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 准备加载
     */
    public static final int STATE_READY = 1;
    /**
     * 正在加载
     */
    public static final int STATE_LOADING = 2;
    /**
     * 加载完毕
     */
    public static final int STATE_LOAD_OVER = 3;

    @Override
    public void setBackgroundColor(int backgroundColor) {
        moreView.setBackgroundColor(backgroundColor);
    }
}
