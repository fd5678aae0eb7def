/*
 * Shows one article, chosen by the id passed in the intent, and lets the user like, collect or
 * share it. initData reads the id and creates the share dialog, then getFitnesDescData fetches the
 * details. A successful response fills the like and collect counts, their icons, the HTML body in
 * the WebView and the share dialog, and only then makes the share icon and the bottom bar visible.
 * A tap on like or collect posts to that action's URL through postFitnesData, which on success
 * fetches the details again so the counts and icons come from the server.
 */
package com.prireren.ztgyclients.activity.health;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.ArticleDescBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.view.ShareItDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 健康分析--文章描述
public class HealthArticleActivity extends BaseActivity {
    private LinearLayout llConBar, llLike, llCollection;
    private ImageView ivShareIt, ivLikeState, ivCollectionState; //分享 赞 收藏
    private TextView tvLikeCount, tvCollectionCount;
    private WebView wvWebView;
    /**
     * Article id from the WebConfig.IdKey extra, sent with every request; after initData it is
     * never null, only possibly empty.
     */
    private String id;
    /**
     * Built once in initData and filled through setShareData after each successful detail load, so
     * sharing before the first load shows whatever the dialog holds by default.
     */
    private ShareItDialog shareItDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_healtharticle_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        // The views passed true here are exactly the three that widgetClick handles: share, like
        // and collect.
        ivShareIt = findViewById(R.id.iv_ShareIt, true);
        ivLikeState = findViewById(R.id.iv_LikeState, false);
        ivCollectionState = findViewById(R.id.iv_CollectionState, false);
        wvWebView = findViewById(R.id.wv_WebView, false);
        tvLikeCount = findViewById(R.id.tv_LikeCount, false);
        tvCollectionCount = findViewById(R.id.tv_CollectionCount, false);
        llLike = findViewById(R.id.ll_Like, true);
        llCollection = findViewById(R.id.ll_Collection, true);
        llConBar = findViewById(R.id.ll_ConBar, false);

        id = getIntent().getStringExtra(WebConfig.IdKey);
        // A missing extra becomes "" so that the single isEmpty check below covers both the null
        // and the empty case.
        if (id == null) {
            id = "";
        }
        if (id.isEmpty()) {
            showToast(getString(R.string.msg_val_err));
            finish();
        }
        // Created before the request is sent, so the success callback always has a dialog to fill.
        shareItDialog = new ShareItDialog(this);
        getFitnesDescData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_ShareIt:// 分享
                if (!isFinishing()) {
                    shareItDialog.show();
                }
                break;
            case R.id.ll_Like:// 赞
                // Liking and collecting need a logged-in user: an empty uToken sends the user to
                // login instead of posting.
                if (BaseApplication.uToken.isEmpty()) {
                    startLogin();
                } else {
                    postFitnesData(WebConfig.ArticleLikeUrl);
                }
                break;
            case R.id.ll_Collection:// 收藏
                if (BaseApplication.uToken.isEmpty()) {
                    startLogin();
                } else {
                    postFitnesData(WebConfig.ArticleCollectUrl);
                }
                break;
        }
    }

    // 获取文章描述数据
    private void getFitnesDescData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        // A guest reads the article with MainActivity.TOKEN, so the request always carries a token
        // field; like and collect never reach this branch for a guest, because widgetClick checks
        // the token first.
        if (BaseApplication.uToken.isEmpty()) {
            map.put(WebConfig.UserTokenKey, MainActivity.TOKEN);
        } else {
            map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        }
        map.put(WebConfig.IdKey, id);
        postData(WebConfig.GetArticleDescUrl, map, new Y_NetWorkSimpleResponse<ArticleDescBean>() {
            @Override
            public void successResponse(ArticleDescBean bean) {
                dismissNetWorkState();
                // Only successCode renders the article; any other code shows the server's message
                // and leaves the bar and share icon as they were.
                if (bean.getCode() == WebConfig.successCode) {
                    ArticleDescBean.ResultBean.InfoBean infoBean = bean.getResult().getInfo();
                    tvCollectionCount.setText(String.valueOf(infoBean.getCollect_amount()));
                    tvLikeCount.setText(String.valueOf(infoBean.getPraise_amount()));
                    // The raw content is first wrapped by AppUtils.loadHtmlW and then loaded with
                    // a null base URL and UTF-8, so the text encoding is set both in the settings
                    // and in the call.
                    String content = AppUtils.loadHtmlW(infoBean.getContent());
                    wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    wvWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    // The states arrive as strings where "1" means selected; any other value,
                    // including null, shows the normal icon, since "1".equals(null) is false.
                    if ("1".equals(bean.getResult().getCollect())) {
                        ivCollectionState.setImageResource(R.mipmap.sc_sel);
                    } else {
                        ivCollectionState.setImageResource(R.mipmap.sc_nor);
                    }
                    if ("1".equals(bean.getResult().getLike())) {
                        ivLikeState.setImageResource(R.mipmap.zan_sel);
                    } else {
                        ivLikeState.setImageResource(R.mipmap.zan_nor);
                    }
                    // The first thumbnail URL becomes the share image, for example "a.png" from a
                    // two-image list; an empty list leaves it as "".
                    String imgUrl = "";
                    List<String> imgList = AppUtils.getImageList(infoBean.getThumbnail());
                    if (imgList.size() > 0) {
                        imgUrl = imgList.get(0);
                    }
                    shareItDialog.setShareData(infoBean.getTitle(), infoBean.getSynopsis(), bean.getResult().getShare(), imgUrl);
                    ivShareIt.setVisibility(View.VISIBLE);
                    llConBar.setVisibility(View.VISIBLE);
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
                dismissNetWorkState();
            }
        }, ArticleDescBean.class);
    }

    // 赞或收藏数据 --url对应
    private void postFitnesData(String url) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        if (BaseApplication.uToken.isEmpty()) {
            map.put(WebConfig.UserTokenKey, MainActivity.TOKEN);
        } else {
            map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        }
        map.put(WebConfig.IdKey, id);
        postData(url, map, new NetWorkResponse() {
            @Override
            public void successResponse(String message) {
                dismissNetWorkState();
                showToast(message);
                // Instead of changing the numbers locally, a successful like or collect shows the
                // server message and reloads the whole article, so the counts and icons match the
                // server.
                getFitnesDescData();
            }

            @Override
            public void failResponse(JSONObject response, String message) {
                dismissNetWorkState();
                showToast(message);
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        });
    }
}
