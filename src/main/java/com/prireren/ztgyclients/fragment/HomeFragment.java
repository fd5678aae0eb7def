/*
 * Builds the home screen: an auto-playing image banner with its own page indicator, shortcut tiles
 * that open other activities, a horizontal list of sample cases, a treatment-count line and two
 * image grids. initData looks up the views, attaches the adapters and then fires the network
 * requests. Every request goes through the hosting BaseActivity, so the fragment must be attached
 * to one. The banner and both grids first show any copy cached under the request URL, then redraw
 * when the server answers with the success code, and that answer is saved back to the cache. The
 * fields bannerList and anliDatas hold the latest data, which the click handlers read by position.
 */
package com.prireren.ztgyclients.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.WebViewActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.activity.home.AppointmentDescActivity;
import com.prireren.ztgyclients.activity.home.MyDoctorActivity;
import com.prireren.ztgyclients.activity.home.FundDescActivity;
import com.prireren.ztgyclients.activity.home.QuickCheckActivity;
import com.prireren.ztgyclients.activity.home.QuickConsultationInfoActivity;
import com.prireren.ztgyclients.activity.my.HealthRecordListActivity;
import com.prireren.ztgyclients.adapter.BannerViewHolder;
import com.prireren.ztgyclients.adapter.BaseRecyclerAdapter;
import com.prireren.ztgyclients.adapter.HomeFeaturesListAdapter;
import com.prireren.ztgyclients.adapter.SmartViewHolder;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AnliSampleBean;
import com.prireren.ztgyclients.entity.BannerListBean;
import com.prireren.ztgyclients.entity.CureCountBean;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.fragment.base.FrameFragmentV4;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.SavePreferenceByCache;
import com.prireren.ztgyclients.view.MyExpandGridView;
import com.prireren.ztgyclients.view.XCircleIndicator;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends FrameFragmentV4 implements AdapterView.OnItemClickListener {
    private View view;

    private MZBannerView bvBanner;
    private XCircleIndicator xiIndicator;

    private LinearLayout llQuickConsultation, llHomeRescue, llHomeFund, llHealthProfile, ll_findDOC;
    private MyExpandGridView megvProcessIntroduction, megvTeamIntroduction;
    /**
     * Data behind the banner pages; the page-click handler reads it by page index, so it is set
     * both from the cache and from each successful response.
     */
    private BannerListBean bannerList;

    //案例中心
    private RecyclerView al_list;
    private BaseRecyclerAdapter<AnliSampleBean.ResultBean> mAdapter;
    /**
     * Case list last handed to mAdapter; onItemClick indexes it by the clicked position.
     */
    private ArrayList<AnliSampleBean.ResultBean> anliDatas = new ArrayList<>();
    private Button find_doc_btn;
    private TextView cure_text;
    private HomeFeaturesListAdapter homeProcessListAdapter, homeTeamListAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        bvBanner = findViewById(view, R.id.bv_Banner, false);
        xiIndicator = findViewById(view, R.id.xi_Indicator, false);
        llQuickConsultation = findViewById(view, R.id.ll_QuickConsultation, true);
        llHomeRescue = findViewById(view, R.id.ll_HomeRescue, true);
        llHomeFund = findViewById(view, R.id.ll_HomeFund, true);
        llHealthProfile = findViewById(view, R.id.ll_HealthProfile, true);
        findViewById(view, R.id.ll_HomeAppointment, true);
        findViewById(view, R.id.ll_QuickCheck, true);
        ll_findDOC = findViewById(view, R.id.ll_findDOC, true);

        megvProcessIntroduction = findViewById(view, R.id.megv_ProcessIntroduction, false);
        megvTeamIntroduction = findViewById(view, R.id.megv_TeamIntroduction, false);
        find_doc_btn = findViewById(view, R.id.find_doc_btn, true);
        //案例中心
        cure_text = findViewById(view, R.id.cure_text, false);
        al_list = findViewById(view, R.id.al_list, false);
        // A one-span staggered grid switched to horizontal orientation gives a single row that
        // scrolls sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        al_list.setLayoutManager(layoutManager);
        // Starts empty; rows arrive through mAdapter.refresh once getCaseCenter succeeds. The
        // fragment is passed in as the third argument, and it implements OnItemClickListener,
        // whose onItemClick opens the tapped case.
        al_list.setAdapter(mAdapter = new BaseRecyclerAdapter<AnliSampleBean.ResultBean>(new ArrayList(), R.layout.item_anli_simple, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AnliSampleBean.ResultBean model, int position) {
                holder.text(R.id.title_text, model.getName());
                holder.text(R.id.content_text, model.getContent());
                // Treatment period is shown in months, e.g. a period of 6 reads as 治愈周期：6个月.
                holder.text(R.id.shyj_msg, "治愈周期：" + model.getPeriod() + "个月");
            }
        });
        getCaseCenter();
        getStartInfo();


        //呼吸灯点击事件
        bvBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // The bound check skips a click on a page index beyond the current result list,
                // and a null bannerList makes every click a no-op.
                if (bannerList != null && i < bannerList.getResult().size()) {
                    Bundle bundle = new Bundle();
                    // A missing or empty title falls back to the app name as the web screen's
                    // title.
                    if (bannerList.getResult().get(i).getTitle() != null && bannerList.getResult().get(i).getTitle().length() > 0) {
                        bundle.putString(StringConfig.ActivityNameKey, bannerList.getResult().get(i).getTitle());
                    } else {
                        bundle.putString(StringConfig.ActivityNameKey, getResString(R.string.app_name));
                    }
                    // "html" hands the body text to the web screen and "link" hands it a URL; any
                    // other method adds neither, but the web screen is still opened.
                    switch (bannerList.getResult().get(i).getJump_method()) {

                        case "html":
                            bundle.putString(StringConfig.WebDescKey, bannerList.getResult().get(i).getBody_info());
                            break;
                        case "link":
                            bundle.putString(StringConfig.WebUrlKey, bannerList.getResult().get(i).getLink_url());
                            break;
                    }
                    ((BaseActivity) getActivity()).startAct(WebViewActivity.class, bundle);
                }
            }
        });

        //呼吸灯与Indicator联动
        bvBanner.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the separate indicator in step with the page the banner settles on.
                xiIndicator.setCurrentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //设置Banner高度
        bvBanner.getLayoutParams().height = DensityUtils.getScreenW(getActivity()) / 9 * 4;
        //是否显示Indicator
        bvBanner.setIndicatorVisible(false);

        //计算图片高度
        int imgWidth = (DensityUtils.getScreenW(getActivity()) - DensityUtils.dp2px(25, getActivity())) / 2;
        // Two process images share a row, so each gets half the screen width less 25 dp; if 25 dp
        // is 75 px on a 1080 px screen, imgWidth = (1080 - 75) / 2 = 502 and the height is
        // (int)(502 × 0.581) = 291.
        int processImgHeight = (int) (imgWidth * 0.581);
        // Both grids start with no data; loadIntroduction fills them from the cache and then from
        // the server.
        homeProcessListAdapter = new HomeFeaturesListAdapter(getActivity(), null, processImgHeight);
        megvProcessIntroduction.setAdapter(homeProcessListAdapter);
        // Team images are sized off the full screen width: 1080 px gives (int)(1080 × 0.666) = 719
        // px.
        int teamImgHeight = (int) (DensityUtils.getScreenW(getActivity()) * 0.666);
        homeTeamListAdapter = new HomeFeaturesListAdapter(getActivity(), null, teamImgHeight);
        megvTeamIntroduction.setAdapter(homeTeamListAdapter);
        // The requests go out only after both grid adapters and the banner exist, because the
        // cached copies are pushed into them during these same calls.
        getBannerListData();
        getIntroductionListData(WebConfig.ProcessListUrl);
        getIntroductionListData(WebConfig.TeamListUrl);
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each case id matches a view looked up with the flag true in initData; any other id falls
        // through without action.
        switch (v.getId()) {
            case R.id.ll_QuickConsultation:
                // Consultation needs a signed-in user: an empty token sends the user to login
                // instead.
                if (BaseApplication.uToken.isEmpty()) {
                    startLogin();
                } else {
                    ((BaseActivity) getActivity()).startAct(QuickConsultationInfoActivity.class);
                }
                break;
            case R.id.ll_HomeRescue:
                // Rescue opens the same appointment screen as ll_HomeAppointment but with
                // IsRescueKey set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean(StringConfig.IsRescueKey, true);
                ((BaseActivity) getActivity()).startAct(AppointmentDescActivity.class, bundle);
                break;
            // Takes the same login check and target as the consultation tile.
            case R.id.find_doc_btn:
                if (BaseApplication.uToken.isEmpty()) {
                    startLogin();
                } else {
                    ((BaseActivity) getActivity()).startAct(QuickConsultationInfoActivity.class);
                }
                break;
            case R.id.ll_HomeFund:

                ((BaseActivity) getActivity()).startAct(FundDescActivity.class);
                break;
            case R.id.ll_HealthProfile:
                ((BaseActivity) getActivity()).startAct(HealthRecordListActivity.class);
                break;
            case R.id.ll_HomeAppointment:
                ((BaseActivity) getActivity()).startAct(AppointmentDescActivity.class);
                break;
            case R.id.ll_QuickCheck:
                ((BaseActivity) getActivity()).startAct(QuickCheckActivity.class);
                break;
            case R.id.ll_findDOC:
                ((BaseActivity) getActivity()).startAct(MyDoctorActivity.class);
                break;
            default:
                break;

        }
    }

    private void updateAnliList() {
        // Hands the whole current anliDatas list to the adapter, replacing what it showed.
        mAdapter.refresh(anliDatas);

    }


    /*************************
     * 案例中心 列表信息
     ***************************/
    private void getCaseCenter() {
        // Sends the current user token, which is empty when nobody is signed in.
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        ((BaseActivity) getActivity()).getData(WebConfig.GetCaseCenterURL, map, new Y_NetWorkSimpleResponse<AnliSampleBean>() {


            @Override
            public void successResponse(AnliSampleBean response) {
                if (response.getCode() == WebConfig.successCode) {
                    // The result is cast to ArrayList, so getResult must return an ArrayList
                    // instance or this line throws ClassCastException.
                    anliDatas = (ArrayList<AnliSampleBean.ResultBean>) response.getResult();
                    // The adapter is refreshed only when at least one case came back.
                    if (anliDatas.size() > 0) {
                        updateAnliList();
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
            }
        }, AnliSampleBean.class);

    }


    /***********************
     * 启动页需要的信息
     ***************************/
    private void getStartInfo() {
        // Sent with an empty parameter map, so the request carries no token.
        Map<String, String> map = new HashMap<>();
        ((BaseActivity) getActivity()).getData(WebConfig.StartUpInfo, map, new Y_NetWorkSimpleResponse<CureCountBean>() {


            @Override
            public void successResponse(CureCountBean response) {
                if (response.getCode() == WebConfig.successCode) {
                    String contactText = getString(R.string.cure_count_text);
                    // The resource string is a format template filled with the cure count and the
                    // average time, in that order.
                    contactText = String.format(contactText, response.getResult().getCureCount(), response.getResult().getAverageTime());
                    cure_text.setText(contactText);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
            }
        }, CureCountBean.class);

    }

    /**
     * url serves as the request address, the cache key and the selector loadIntroduction uses to
     * pick the grid; it is final so the response callback can read it.
     */
    private void getIntroductionListData(final String url) {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        // The cached copy is shown at once, before the network answer; loadIntroduction ignores a
        // null cache.
        BannerListBean bean = SavePreferenceByCache.getCache(getActivity(), url, BannerListBean.class);
        loadIntroduction(url, bean);
        ((BaseActivity) getActivity()).postData(url, map, new Y_NetWorkSimpleResponse<BannerListBean>() {

            @Override
            public void successResponse(BannerListBean response) {
                if (response.getCode() == WebConfig.successCode) {
                    // Only a success-code response replaces the cache, so an error reply leaves
                    // the last good data on screen.
                    SavePreferenceByCache.save(getActivity(), url, response);
                    loadIntroduction(url, response);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
            }

            @Override
            public void endResponse() {
                // The toast is skipped once the fragment has been detached, since getString needs
                // the fragment to be attached.
                if (getActivity() != null)
                    showToast(getString(R.string.msg_network_err));
            }
        }, BannerListBean.class);
    }

    private void loadIntroduction(String url, BannerListBean response) {
        if (response != null) {
            // Any URL other than the two grid URLs is ignored.
            if (WebConfig.ProcessListUrl.equals(url)) {
                homeProcessListAdapter.setData(response.getResult());
            } else if (WebConfig.TeamListUrl.equals(url)) {
                // Logs the first team image URL only when the list is non-empty, so get(0) is
                // never reached on an empty result.
                if (response.getResult().size() > 0)
                    LogerUtils.debug("TeamListUrl " + response.getResult().get(0).getImg_url());
                homeTeamListAdapter.setData(response.getResult());
            }
        }
    }

    private void getBannerListData() {
        LogerUtils.debug("getBannerListData " + BaseApplication.uToken);
        Map<String, String> map = new HashMap<>();
        // Without a signed-in user the request falls back to MainActivity.TOKEN.
        if (BaseApplication.uToken.length() > 0) {
            map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        } else {
            map.put(WebConfig.UserTokenKey, MainActivity.TOKEN);
        }

        String url = WebConfig.GetBannerListUrl;
        BannerListBean bean = SavePreferenceByCache.getCache(getActivity(), url, BannerListBean.class);
        loadBanner(bean);
        // Set even when the cache is empty (null), which makes page clicks no-ops until the server
        // answers.
        bannerList = bean;
        ((BaseActivity) getActivity()).postData(url, map, new Y_NetWorkSimpleResponse<BannerListBean>() {

            @Override
            public void successResponse(BannerListBean response) {
                LogerUtils.debug("successResponse " + response);
                if (response.getCode() == WebConfig.successCode) {
                    // Stored before loadBanner so page clicks read the same list the banner now
                    // shows.
                    bannerList = response;
                    SavePreferenceByCache.save(getActivity(), url, response);
                    loadBanner(response);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
            }

            @Override
            public void endResponse() {
                if (getActivity() != null)
                    showToast(getString(R.string.msg_network_err));
            }
        }, BannerListBean.class);

    }

    private void loadBanner(BannerListBean bean) {
        // A null or empty result leaves whatever pages the banner already shows.
        if (bean != null && bean.getResult().size() != 0) {
            List<KeyVal> imgList = new ArrayList<>();
            for (int i = 0; i < bean.getResult().size(); i++) {
                KeyVal keyVal = new KeyVal();
                // Each KeyVal carries the image URL as its value and the title as its key.
                keyVal.setValName(bean.getResult().get(i).getImg_url());
                keyVal.setKeyName(bean.getResult().get(i).getTitle());
                imgList.add(keyVal);
            }
            bvBanner.setPages(imgList, new MZHolderCreator<BannerViewHolder>() {

                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }

            });

            // The indicator is rebuilt for the new page count and reset to the first page.
            xiIndicator.initData(imgList.size(), 0);
            // Pages auto-advance every 3000 ms once started.
            bvBanner.setDelayedTime(3000);
            bvBanner.start();
        }
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay stops while the fragment is paused and restarts in onResume.
        bvBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bvBanner.start();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes anliDatas, the list last given to the adapter; the case's own URL
        // opens in the web screen under a fixed title.
        AnliSampleBean.ResultBean bean = anliDatas.get(i);
        Bundle bundle = new Bundle();
        bundle.putString(StringConfig.ActivityNameKey, "案例详情");
        bundle.putString(StringConfig.WebUrlKey, bean.getUrl());
        ((BaseActivity) getActivity()).startAct(WebViewActivity.class, bundle);
    }


}
