/*
 * Extends ListView with a fixed footer that asks the listener for more rows when the user taps the
 * footer or when scrolling stops with the last position visible. Two flags guard that call.
 * pullLoadEnable must first be turned on with setPullLoadEnable(true). isLoading blocks repeat
 * calls until the caller answers with setPullLoadEnable or loadMoreOver, both of which clear it.
 * The footer shows the normal, loading or all-loaded state to match.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 上拉加载更多的列表: 底部为 LoadViewFooter, 滑到底部或点击底部时回调 onLoadMore
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private LoadViewFooter footerView;
    private IXListViewListener listViewListener;
    private boolean pullLoadEnable = false;
    private boolean isLoading = false;

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new LoadViewFooter(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added in the constructor, before any adapter is set, so the footer stays in the list
        // even while hidden.
        addFooterView(footerView, null, false);
        footerView.hide();
        setOnScrollListener(this);
    }

    /** 可以加载更多(一次加载完成后也由它恢复) */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clearing the flag here lets the next scroll to the end, or tap, start another load.
        isLoading = false;
        if (enable) {
            footerView.show();
            footerView.setState(LoadViewFooter.STATE_NORMAL);
        } else {
            footerView.hide();
        }
    }

    /** 已加载全部 */
    public void loadMoreOver() {
        pullLoadEnable = false;
        isLoading = false;
        footerView.show();
        footerView.setState(LoadViewFooter.STATE_LOAD_OVER);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    private void startLoadMore() {
        if (pullLoadEnable && !isLoading && listViewListener != null) {
            isLoading = true;
            footerView.setState(LoadViewFooter.STATE_LOADING);
            listViewListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so this holds when the footer row is on screen; with 10
        // rows plus the footer, position 10 must be visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onLoadMore();
    }
}
