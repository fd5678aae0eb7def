/*
 * Shows a two-page tab screen: a RongIM conversation list on the first page and an
 * InquiryListFragment set to type 2 on the second, inside a ViewPager under a tab row built from a
 * string array. When a user token is present, initData starts three independent loads. The first
 * reads local private conversations, joins their target ids into the comma list in ids and resizes
 * the pager. The second pages through the chat-doctor list and pushes each doctor's name and
 * portrait into RongIM. The third marks online doctors on the list adapter and then, if ids is
 * already filled, fetches profiles for those ids. The find button opens the doctor list; the quick
 * button opens a consultation page, or logs out to the login page when no token is set.
 */
package com.prireren.ztgyclients.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.account.PhoneLoginActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.activity.home.MyDoctorActivity;
import com.prireren.ztgyclients.activity.home.QuickConsultationInfoActivity;
import com.prireren.ztgyclients.adapter.FragmentAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.MedicalRecordBean;
import com.prireren.ztgyclients.entity.OnLineDoctorListBean;
import com.prireren.ztgyclients.entity.UserPersonsBean;
import com.prireren.ztgyclients.fragment.base.FrameFragmentV4;
import com.prireren.ztgyclients.im.MyConversationListAdapter;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.view.NavTabView;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 病历
 */
public class MedicalrecordFragment extends FrameFragmentV4 {

    private View view;

    private View quick_btn;
    private View find_btn;
    private ScrollView scroll_view;
    private LinearLayout llMedicalNav;
    private ViewPager vpViewPager;
    /**
     * Page list handed to the adapter; index 0 is the conversation list and index 1 the inquiry
     * list, and the tab index in loadNav maps straight onto these positions.
     */
    private List<Fragment> fragmentList;
    private FragmentAdapter fragmentAdapter;
    private ConversationListFragment conversationListFragment;
    private InquiryListFragment videoInquiryListFragment;

    /**
     * Next page number for the chat-doctor request; it starts at 1 and is advanced only by a
     * non-last page in getChatDoctorData.
     */
    private int pageIndex = 1;

    /**
     * Shared between the conversation list and the network callbacks: it receives the online map
     * and the profile list.
     */
    MyConversationListAdapter listAdapter ;

    /**
     * Kept as one list instance; it is cleared and refilled on each profile response before being
     * passed to the adapter.
     */
    List<UserPersonsBean.ResultBean.UsersBean> listNames = new ArrayList<>();

    /**
     * Comma-joined conversation target ids, e.g. targets a, b and c give "a,b,c"; it stays empty
     * until the conversation callback runs.
     */
    private String ids = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_medicalrecords_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        llMedicalNav = findViewById(view, R.id.ll_MedicalNav, false);
        vpViewPager = findViewById(view, R.id.vp_ViewPager, false);
        quick_btn = findViewById(view, R.id.quick_btn, true);
        find_btn = findViewById(view, R.id.find_btn, true);
        scroll_view = findViewById(view, R.id.scroll_view, false);

        //初始化会话列表页和视频问诊页
        if (conversationListFragment == null) {
            // The child fragments are created only once, so calling initData again reuses them,
            // together with their URI and adapter.
            conversationListFragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                    .build();
            conversationListFragment.setUri(uri);

            // This adapter is kept in a field so that the later online-status and profile
            // responses can update the rows already shown.
            listAdapter = new MyConversationListAdapter(getActivity());
            conversationListFragment.setAdapter(listAdapter);
        }

        if (videoInquiryListFragment == null) {
            videoInquiryListFragment = new InquiryListFragment();
            videoInquiryListFragment.setType(2);
        }

        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }

        // Cleared before adding so that a repeated initData call leaves exactly two pages rather
        // than appending duplicates.
        fragmentList.clear();
        fragmentList.add(conversationListFragment);
        fragmentList.add(videoInquiryListFragment);
        // The adapter is created once and afterwards only given the rebuilt list, so the child
        // fragment manager keeps one adapter for the pager.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        } else {
            fragmentAdapter.setFragments(fragmentList);
        }
        vpViewPager.setAdapter(fragmentAdapter);
        vpViewPager.setCurrentItem(0);
        // A limit equal to the page count (2) keeps both pages alive, so swiping does not destroy
        // and recreate the conversation list.
        vpViewPager.setOffscreenPageLimit(fragmentList.size());

        // Tabs are built after setCurrentItem(0), so the first tab is the one drawn as selected.
        loadNav();

        if (!BaseApplication.uToken.isEmpty() ){
            // Paging restarts at 1 on every initData, so the chat-doctor fetch walks all pages
            // again from the first.
            pageIndex = 1;
            getConversationCount();
            getChatDoctorData();
            getOnLineDoctorData();


        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        //跳转
        switch (v.getId()) {
            case R.id.find_btn:
                ((BaseActivity) getActivity()).startAct(MyDoctorActivity.class);

                break;
            case R.id.quick_btn:

                // Without a token the quick button goes to login instead of the consultation page.
                if (BaseApplication.uToken.isEmpty()) {
                    startLoginNEW();
                } else {
                    //开启快速咨询页面
                    ((BaseActivity) getActivity()).startAct(QuickConsultationInfoActivity.class);
                }

                break;
        }
    }


    public void startLoginNEW() {
        // The host activity is finished after the login page is started, so Back does not return
        // to this screen in a logged-out state.
        AppUtils.logout(getActivity());
        startActivity(new Intent(getActivity(), PhoneLoginActivity.class));
        getActivity().finish();
    }


    private void getConversationCount() {
        LogerUtils.debug("conversations");
        // Only PRIVATE conversations are counted here, even though the list URI also lists group
        // conversations.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {

                    int size = conversations.size();
                    LogerUtils.debug("conversations size:" + size);
                    // ids is reset before it is rebuilt, so targets from an earlier call do not
                    // stay in the list.
                    ids = "";
                    for (int i = 0; i < size; i++) {
                        Conversation conversation = conversations.get(i);
                        LogerUtils.debug("conversations " + conversation.getSenderUserId() + " " + conversation.getTargetId());
                        ids += conversation.getTargetId();
                        // A comma goes between entries but not after the last one.
                        if (i < size - 1) {
                            ids += ",";
                        }
                    }
                    // The pager gets a fixed height: with more than 5 conversations it is 80dp per
                    // conversation (6 gives 480dp), otherwise a flat 420dp, so the enclosing
                    // scroll view can show every row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            size > 5 ? DensityUtils.dp2px(80, getActivity()) * size : DensityUtils.dp2px(420, getActivity())
                    );
                    vpViewPager.setLayoutParams(layoutParams);


                }

            }


            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.PRIVATE);
    }


    private void getChatDoctorData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        ((BaseActivity) getActivity()).postData(WebConfig.getInquiryChatListUrl, map, new Y_NetWorkSimpleResponse<MedicalRecordBean>() {
            @Override
            public void successResponse(MedicalRecordBean bean) {
                if (bean.getCode() == WebConfig.successCode) {

                    // Registers every doctor on this page with RongIM by id, real name and
                    // portrait, so their conversations can show names and avatars.
                    for (int i = 0; i < bean.getResult().getList().size(); i++) {
                        AppUtils.UpdateRongUserInfo(bean.getResult().getList().get(i).getDoctor_id(),
                                bean.getResult().getList().get(i).getReal_name(),
                                bean.getResult().getList().get(i).getPortrait());
                    }

                    // The next page is requested only from inside this callback, so the pages load
                    // one after another until the server reports the last page.
                    if (!bean.getResult().isLastPage()) {
                        pageIndex++;
                        getChatDoctorData();
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {

            }

            @Override
            public void endResponse() {
                showToast(getResString(R.string.msg_network_err));
            }
        }, MedicalRecordBean.class);
    }


    private void getOnLineDoctorData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        ((BaseActivity)getActivity()).getData(WebConfig.GetOnLineDoctorUrl, map, new Y_NetWorkSimpleResponse<OnLineDoctorListBean>() {
            @Override
            public void successResponse(OnLineDoctorListBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    List<OnLineDoctorListBean.ResultBean.ListBean> listBeans = bean.getResult().getList();
                    // Maps each online doctor id to true; the map goes to the adapter only when it
                    // is non-empty, so an empty response leaves the earlier online state in place.
                    Map<String,Boolean> map =new HashMap<>();
                    for (OnLineDoctorListBean.ResultBean.ListBean listBean :listBeans){
                        map.put(listBean.getId(),true);
                    }
                    if (map.size()>0){
                        listAdapter.setOnline(map);
                    }

                    // ids is filled by the separate conversation callback; if that has not
                    // finished yet or found no conversations, the profile lookup is skipped.
                    if (ids != null && !ids.isEmpty()){
                        checkRealUserinfo();
                    }

                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_network_err));
            }
        }, OnLineDoctorListBean.class);
    }

    private void checkRealUserinfo() {
        LogerUtils.debug("ids " + ids);
        Map<String, String> map = new HashMap<>();
        // Sends the whole comma-joined id list in a single request, with the type key set to "1".
        map.put("ids", ids);
        map.put(WebConfig.TypeKey, "1");

        ((BaseActivity) getActivity()).postData(WebConfig.GetUserPersonals, map, new Y_NetWorkSimpleResponse<UserPersonsBean>() {
            @Override
            public void successResponse(UserPersonsBean bean) {
                LogerUtils.debug("GetUserPersonals successResponse");
                // Each returned user is registered with RongIM before the list is handed over, so
                // refreshed rows can resolve names and portraits.
                for (UserPersonsBean.ResultBean.UsersBean user : bean.getResult().getUsers()) {
                    AppUtils.UpdateRongUserInfo(user.getId(), user.getRealName(), user.getPortrait());
                }
                listNames.clear();
                listNames.addAll(bean.getResult().getUsers());
                listAdapter.setListNames(listNames);
                // The adapter gets the new list and is redrawn, so names appear without reloading
                // the conversations.
                listAdapter.notifyDataSetChanged();
                LogerUtils.debug("GetUserPersonals successResponse "+ listNames.size());
                for (UserPersonsBean.ResultBean.UsersBean usersBean :listNames){
                    LogerUtils.debug("GetUserPersonals successResponse "+ usersBean.getRealName());
                }

            }

            @Override
            public void failResponse(JSONObject response, int code) {

            }

            @Override
            public void endResponse() {

            }
        }, UserPersonsBean.class);
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Rebuilding the tabs on every page change keeps the highlighted tab in step with swipes
        // as well as with taps.
        vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                loadNav();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadNav() {
        // The tab count comes from this string array, and a tab's position is used directly as a
        // pager index.
        String[] medicalNavArr = getResources().getStringArray(R.array.medical_nav_lsit);
        // All old tabs are removed first, because loadNav runs again on every page change and
        // would otherwise stack up new rows.
        llMedicalNav.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50, getActivity()), 1.0f);
        for (int i = 0; i < medicalNavArr.length; i++) {
            NavTabView navTabView = new NavTabView(getActivity());
            navTabView.setViewBg(R.color.fund_item_bg);
            navTabView.setLayoutParams(lp);
            navTabView.setNavTextView(medicalNavArr[i]);
            // Only the tab whose index matches the pager's current item is drawn as selected.
            if (i == vpViewPager.getCurrentItem()) {
                navTabView.setSelectState(true);
            } else {
                navTabView.setSelectState(false);
            }
            llMedicalNav.addView(navTabView);
            // The loop index is copied into a final variable so the click listener captures that
            // tab's own position.
            final int finalI = i;
            navTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpViewPager.setCurrentItem(finalI);
                }
            });
        }
    }
}
