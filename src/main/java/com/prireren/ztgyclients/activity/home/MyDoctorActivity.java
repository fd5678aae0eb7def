/*
 * Lists the user's signed doctors page by page, adds online status from a second request, and can
 * open a private chat with an assigned doctor. initData takes optional JSON from the intent, or
 * builds it from the first health message, stores it in the adapter and loads page 1. Each
 * successful list page triggers an online-doctor request. An empty first page, or confirming the
 * advisory dialog, calls the advisory endpoint. That call refreshes the chat user cache, starts a
 * private conversation titled from the pending JSON and the doctor's name, then finishes.
 * pageIndex is shared by both list requests and is rolled back on failure.
 */
package com.prireren.ztgyclients.activity.home;

import android.view.View;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.MyDoctorListAdapter;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.AdvisoryDoctorBean;
import com.prireren.ztgyclients.entity.MyDoctorListBean;
import com.prireren.ztgyclients.entity.OnLineDoctorListBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.LoadListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
我的签约医生列表
 */
public class MyDoctorActivity extends BaseActivity {

    private LoadListView llvListView;
    private MyDoctorListAdapter myDoctorListAdapter;
    /**
     * 1-based; onLoadMore raises it before requesting, and the failure paths lower it again but
     * never below 1.
     */
    private int pageIndex = 1;
    private TextView tvMyDoctor,tvAdvisory;
    private ConfirmDialog confirmDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mydoctor_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tvMyDoctor = findViewById(R.id.tv_MyDoctor,true);
        tvAdvisory = findViewById(R.id.tv_Advisory,true);
        llvListView = findViewById(R.id.llv_ListView,false);//listview
        myDoctorListAdapter = new MyDoctorListAdapter(this,null);
        String jsonInput = getIntent().getStringExtra(StringConfig.ValNameKey);
        ArrayList<String> healthMessages = getIntent().getStringArrayListExtra("HealthMessageKey");
        // Intent JSON wins; only when it is absent and at least one health message exists is the
        // first message turned into JSON with an empty second argument.
        if (jsonInput == null && healthMessages != null && healthMessages.size() > 0)
            jsonInput = AppUtils.addHealthJsonTitle(healthMessages.get(0), "");
        myDoctorListAdapter.setInputJson(jsonInput);
        llvListView.setAdapter(myDoctorListAdapter);
        llvListView.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                getDoctorListData();
            }
        });
        confirmDialog = new ConfirmDialog(this);
        getDoctorListData();
    }

    private void getDoctorListData(){
        showNetWorkState();
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        postData(WebConfig.getMyDoctorListUrl, map, new Y_NetWorkSimpleResponse<MyDoctorListBean>() {
            @Override
            public void successResponse(MyDoctorListBean bean) {
                dismissNetWorkState();
                if(bean.getCode()==WebConfig.successCode){
                    //默认未选择医生签约则创建新会话
                    if(pageIndex==1){
                        if(bean.getResult().getList().size()==0)
                        getNewDoctorData();
                    }
                    // Page 1 replaces the adapter rows, and later pages append to them.
                    if(pageIndex==1)
                        myDoctorListAdapter.setData(bean.getResult().getList());
                    else
                        myDoctorListAdapter.addData(bean.getResult().getList());
                    // Online status is fetched after every successful page and sends the same
                    // pageIndex as the list request.
                    getOnLineDoctorData();
                    // On the last page, further loading stops; otherwise pull-to-load is enabled
                    // again for the next page.
                    if(bean.getResult().isLastPage())
                        llvListView.loadMoreOver();
                    else
                        llvListView.setPullLoadEnable(true);
                }else {
                    showToast(bean.getMsg());
                    // Rolling back lets the next load-more retry the same page: a failed request
                    // for page 3 leaves pageIndex at 2, so the next onLoadMore asks for 3 again.
                    if(pageIndex>1)
                        --pageIndex;
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();
                if(pageIndex>1)
                    --pageIndex;
            }

            @Override
            public void endResponse() {
                // Same rollback as the other failure paths, plus a network error toast.
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
                if(pageIndex>1)
                    --pageIndex;
            }
        }, MyDoctorListBean.class);
    }



    /**
     * Sent with getData, while the doctor list uses postData. A success replaces the adapter's
     * online list and redraws the rows. failResponse is silent, and only endResponse shows a
     * toast.
     */
    private void getOnLineDoctorData(){
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        getData(WebConfig.GetOnLineDoctorUrl, map, new Y_NetWorkSimpleResponse<OnLineDoctorListBean>() {
            @Override
            public void successResponse(OnLineDoctorListBean bean) {
                if(bean.getCode()==WebConfig.successCode) {
                    LogerUtils.debug("getOnLineDoctorData successCode");
                    List<OnLineDoctorListBean.ResultBean.ListBean > listBeans = bean.getResult().getList();

                    for (OnLineDoctorListBean.ResultBean.ListBean listBean:listBeans){
                        LogerUtils.debug("online:" + listBean);
                    }

                    myDoctorListAdapter.setListBeans(listBeans);
                    myDoctorListAdapter.notifyDataSetChanged();
                }
                else
                    showToast(bean.getMsg());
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

    /**
     * Only a success code leads to the chat and to finish; an error code shows a toast and leaves
     * the list open.
     */
    private void getNewDoctorData(){
        showNetWorkState(getString(R.string.msg_advisorying));
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postData(WebConfig.getAdvisoryUrl, map, new Y_NetWorkSimpleResponse<AdvisoryDoctorBean>() {
            @Override
            public void successResponse(AdvisoryDoctorBean bean) {
                dismissNetWorkState();
                if(bean.getCode()==WebConfig.successCode) {

                    //更新融云用户缓存信息
                    AppUtils.UpdateRongUserInfo(bean.getResult().getId(),bean.getResult().getReal_name(),bean.getResult().getPortrait());
                    String dName = "";
                    // The pending JSON is used once: it is combined with the doctor's name for the
                    // chat title and then emptied, so a later call uses the plain name.
                    if(myDoctorListAdapter.getInputJson()!=null&&myDoctorListAdapter.getInputJson().length()>0){
                        dName = AppUtils.addInputJsonTitle(myDoctorListAdapter.getInputJson(),bean.getResult().getReal_name());
                        myDoctorListAdapter.setInputJson("");
                    }else
                        dName = bean.getResult().getReal_name();
                    RongIM.getInstance().startConversation(MyDoctorActivity.this, Conversation.ConversationType.PRIVATE,bean.getResult().getId(),dName);
                    finish();
                } else
                    showToast(bean.getMsg());
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, AdvisoryDoctorBean.class);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_Advisory:
                // Skips the dialog while the activity is finishing, because the empty first page
                // may already have started a chat and called finish.
                if(!isFinishing()) {
                    confirmDialog.setTvContent(getString(R.string.msg_cm_advisory));
                    // The listener is set on every tap; confirming dismisses the dialog before the
                    // advisory request starts.
                    confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            getNewDoctorData();
                        }
                    });
                    confirmDialog.show();
                }
                break;
            default:break;
        }

    }
}
