/*
 * Shows a paged list of articles: search results when the intent carries a title, otherwise the
 * user's collected articles. loadData sets the screen title, the request URL and, for collections,
 * the adapter type, then getArticleListData posts the token, page number and, when searching, the
 * title. A successful response replaces the adapter data on page 1 and appends it on later pages.
 * pageIndex is shared state: load-more raises it before the request, swipe refresh resets it to 1,
 * and failed responses step it back. An ExitEvent posted on the EventBus finishes the screen.
 */
package com.prireren.ztgyclients.activity.my;

import android.support.v4.widget.SwipeRefreshLayout;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.ArticleListAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.ArticleListBean;
import com.prireren.ztgyclients.event.ExitEvent;
import com.prireren.ztgyclients.view.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {


    private LoadListView llvListView;
    private ArticleListAdapter articleListAdapter;
    private SwipeRefreshLayout srlRefresh;
    /**
     * 1-based page number sent with each request; while it is 1 a successful response replaces the
     * list instead of appending to it.
     */
    private int pageIndex = 1;
    private String url;
    /**
     * Title taken from the intent; a non-null value switches the screen into search mode for every
     * load, including refreshes.
     */
    private String searchTitle;


    @Override
    public void setRootView() {
        setContentView(R.layout.include_loadlistview_layout);
    }

    /*************************EventBus使用***************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent exitEvent) {
        finish();
    }


    @Override
    public void initData() {
        /*************************EventBus使用***************************/
        EventBus.getDefault().register(this);
        super.initData();

        llvListView = findViewById(R.id.llv_ListView, false);
        srlRefresh = findViewById(R.id.srl_Refresh, false);
        articleListAdapter = new ArticleListAdapter(this, null);
        llvListView.setAdapter(articleListAdapter);

        searchTitle = getIntent().getStringExtra(WebConfig.TitleKey);
        loadData();
    }

    private void loadData() {
        if (searchTitle != null) {
            setTitleBarViewTitle(getString(R.string.title_search_result));
            url = WebConfig.GetSearchListUrl;
            getArticleListData();
        } else {
            setTitleBarViewTitle(getString(R.string.title_my_collection));
            // Type 2 is only set for the collection list; search mode keeps the adapter's default
            // type.
            articleListAdapter.setType(2);
            url = WebConfig.GetMyCollectListUrl;
            getArticleListData();
        }
    }

    private void getArticleListData() {
        // With no URL chosen yet there is nothing to request, so the call does nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        // The loading indicator only appears for the first page; later pages load without it.
        if (pageIndex == 1) {
            showNetWorkState();
        }
        final Map<String, String> map = new HashMap<>();
        // When the stored user token is empty, MainActivity.TOKEN is sent in its place, so the
        // token key is always present.
        if (BaseApplication.uToken.isEmpty()) {
            map.put(WebConfig.UserTokenKey, MainActivity.TOKEN);
        } else {
            map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        }
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        // The title is only added for the search endpoint, so the collection request never carries
        // it.
        if (WebConfig.GetSearchListUrl.equals(url)) {
            map.put(WebConfig.TitleKey, searchTitle);
        }
        postData(url, map, new Y_NetWorkSimpleResponse<ArticleListBean>() {
            @Override
            public void successResponse(ArticleListBean bean) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    if (pageIndex == 1) {
                        articleListAdapter.setData(bean.getResult().getList());
                    } else {
                        articleListAdapter.addData(bean.getResult().getList());
                    }
                    // On the last page load-more is ended; otherwise it is re-enabled so
                    // onLoadMore can fire again.
                    if (bean.getResult().isLastPage()) {
                        llvListView.loadMoreOver();
                    } else {
                        llvListView.setPullLoadEnable(true);
                    }
                } else {
                    showToast(bean.getMsg());
                    // Undoes the increment made by onLoadMore so the same page is asked for next
                    // time, e.g. a failed page 3 sets pageIndex back to 2 and the next load-more
                    // asks for 3 again; page 1 is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                // Same page rollback as the other callbacks, followed by a network error toast.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, ArticleListBean.class);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; the response callbacks lower it again if
                // the request does not succeed.
                pageIndex++;
                getArticleListData();
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the response replaces the list; loadData picks the URL and
                // title again from searchTitle.
                pageIndex = 1;
                loadData();
            }
        });
    }

    /*******************************EventBus*****************************/
    @Override
    protected void onDestroy() {
        // Unregisters so the destroyed activity no longer receives ExitEvents.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
