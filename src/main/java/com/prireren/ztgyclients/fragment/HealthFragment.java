/*
 * Shows health articles under a row of category tabs, above a paged and refreshable list.
 * getFitnesListData first draws tabs from the cached category list for the fitness URL. It then
 * posts for a fresh list, caches a successful response and redraws the tabs from it. Each tab
 * build in loadNav picks a category id into hId, resets pageIndex to 1 and calls
 * getArticleListData. That call posts the token, page number and category id, then replaces or
 * appends adapter rows. hId and pageIndex are shared by the tab handlers, the paging callbacks and
 * the list listeners.
 */
package com.prireren.ztgyclients.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.ArticleListAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.ArticleListBean;
import com.prireren.ztgyclients.entity.ArticleTypeListBean;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.fragment.base.FrameFragmentV4;
import com.prireren.ztgyclients.utils.SavePreferenceByCache;
import com.prireren.ztgyclients.view.LoadListView;
import com.prireren.ztgyclients.view.NavTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * title：精彩健康
 */
public class HealthFragment extends FrameFragmentV4 {

    private View view;

    private LinearLayout linNav;
    private View vStateLine;
    private LoadListView llvListView;
    private SwipeRefreshLayout srlRefresh;

    private ArticleListAdapter articleListAdapter;

    /**
     * Id of the selected category. loadNav sets it, and every article request sends it as the
     * health type id.
     */
    private String hId;
    /**
     * One-based page number. loadNav and refresh reset it, load-more increments it, and a failed
     * later page decrements it.
     */
    private int pageIndex = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_health_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        linNav = findViewById(view, R.id.lin_Nav, false);
        vStateLine = findViewById(view, R.id.v_StateLine, false);
        llvListView = findViewById(view, R.id.llv_ListView, false);
        srlRefresh = findViewById(view, R.id.srl_Refresh, false);

        articleListAdapter = new ArticleListAdapter(getActivity(), null);
        llvListView.setAdapter(articleListAdapter);

        getFitnesListData();
    }

    private void getFitnesListData() {
        Map<String, String> paramMap = new HashMap<>();
        // Without a signed-in user the request falls back to MainActivity.TOKEN, so it always
        // carries a token.
        if (BaseApplication.uToken.isEmpty())
            paramMap.put(WebConfig.UserTokenKey, MainActivity.TOKEN);
        else
            paramMap.put(WebConfig.UserTokenKey, BaseApplication.uToken);

        String urlStr = WebConfig.GetFitnesListUrl;
        // Cached categories are drawn before the request returns, and loadTypeList skips a null
        // result. After a cache hit, a successful response builds the tabs again, so two page-1
        // article requests go out.
        ArticleTypeListBean cacheBean = SavePreferenceByCache.getCache(getActivity(), urlStr, ArticleTypeListBean.class);
        loadTypeList(cacheBean);

        BaseActivity.postData(urlStr, paramMap, new Y_NetWorkSimpleResponse<ArticleTypeListBean>() {
            @Override
            public void successResponse(ArticleTypeListBean articleTypeListBean) {
                srlRefresh.setRefreshing(false);

                if (articleTypeListBean.getCode() == WebConfig.successCode) {

                    // Only success-coded responses are cached, keyed by URL, so an error reply
                    // leaves the earlier cache in place.
                    SavePreferenceByCache.save(getActivity(), urlStr, articleTypeListBean);

                    // The tabs are rebuilt from a fresh list, so the selection returns to the
                    // first category.
                    loadTypeList(articleTypeListBean);
                } else showToast(articleTypeListBean.getMsg());
            }

            @Override
            public void failResponse(JSONObject jsonObject, int errCode) {
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {

                // The refresh spinner is cleared here, but the toast needs an attached activity
                // because getString would fail without one.
                srlRefresh.setRefreshing(false);
                if (getActivity() != null)
                    showToast(getString(R.string.msg_network_err));
            }
        }, ArticleTypeListBean.class);
    }

    private void loadTypeList(ArticleTypeListBean articleTypeListBean) {
        if (articleTypeListBean != null) {

            List<KeyVal> navNameList = new ArrayList<>();
            // Builds one KeyVal per category, using type_name as the tab label and id as the value
            // sent later as hId.
            for (int i = 0; i < articleTypeListBean.getResult().size(); i++) {
                KeyVal navName = new KeyVal();
                navName.setKeyName(articleTypeListBean.getResult().get(i).getType_name());
                navName.setValName(articleTypeListBean.getResult().get(i).getId());
                navNameList.add(navName);
            }

            // Marking the first entry keeps the tab highlight in line with the index 0 passed to
            // loadNav. An empty list builds no tabs and sends no article request.
            if (navNameList.size() > 0)
                navNameList.get(0).setSelect(true);

            loadNav(navNameList, 0);
        }
    }

    private void getArticleListData() {
        Map<String, String> paramMap = new HashMap<>();
        if (BaseApplication.uToken.isEmpty())
            paramMap.put(WebConfig.UserTokenKey, MainActivity.TOKEN);
        else
            paramMap.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        paramMap.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        // The category comes from hId, so the request follows whichever tab loadNav last selected.
        paramMap.put(WebConfig.Health_Type_IdKey, hId);

        BaseActivity.postData(WebConfig.GetArticleListUrl, paramMap, new Y_NetWorkSimpleResponse<ArticleListBean>() {
            @Override
            public void successResponse(ArticleListBean articleListBean) {
                // Article responses never touch the refresh spinner; the category request clears
                // it.
                if (articleListBean.getCode() == WebConfig.successCode) {

                    // Page 1 replaces the rows, for example after a tab switch; later pages are
                    // appended.
                    if (pageIndex == 1) {
                        articleListAdapter.setData(articleListBean.getResult().getList());
                    } else {
                        articleListAdapter.addData(articleListBean.getResult().getList());
                    }

                    // On the last page the list stops offering more; otherwise pull-to-load stays
                    // enabled.
                    if (articleListBean.getResult().isLastPage()) {
                        llvListView.loadMoreOver();
                    } else {
                        llvListView.setPullLoadEnable(true);
                    }

                } else {
                    showToast(articleListBean.getMsg());

                    // Rolls back the page that load-more added, so a retry requests the same page
                    // again.
                    if (pageIndex > 1)
                        pageIndex--;
                }
            }

            @Override
            public void failResponse(JSONObject jsonObject, int errCode) {
                if (pageIndex > 1)
                    pageIndex--;
            }

            @Override
            public void endResponse() {
                // Same rollback as the failure callback, plus the network-error toast while
                // attached.
                if (pageIndex > 1)
                    pageIndex--;
                if (getActivity() != null)
                    showToast(getString(R.string.msg_network_err));
            }
        }, ArticleListBean.class);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request, and the error callbacks undo it.
                pageIndex++;
                getArticleListData();
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the categories. That rebuilds the tabs with the first one
                // selected and loads page 1 of that category.
                pageIndex = 1;
                getFitnesListData();
            }
        });
    }

    //更新头部导航
    private void loadNav(final List<KeyVal> keyVals, final int index) {
        // Tabs are rebuilt from scratch on each call, so their highlight always follows the KeyVal
        // select flags.
        linNav.removeAllViews();

        // An index past the end only redraws the tabs; for example, index 0 on an empty list sends
        // no request.
        if (index < keyVals.size()) {
            hId = keyVals.get(index).getValName();

            pageIndex = 1;
            getArticleListData();
        }

        for (int i = 0; i < keyVals.size(); i++) {
            NavTabView navTabView = new NavTabView(getActivity());
            navTabView.setNavTextView(keyVals.get(i).getKeyName());
            navTabView.setSelectState(keyVals.get(i).isSelect());
            linNav.addView(navTabView);

            final int finalI = i;
            navTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // All handlers share the same keyVals list. A click clears every flag, marks
                    // this tab and rebuilds through loadNav, which loads page 1 of the clicked
                    // category.
                    for (int k = 0; k < keyVals.size(); k++)
                        keyVals.get(k).setSelect(false);
                    keyVals.get(finalI).setSelect(true);

                    loadNav(keyVals, finalI);
                }
            });
        }
    }
}
