/*
 * Runs the quick consultation form, where a patient picks role, visit count, sex and disease from
 * action sheets, types an age and a description, and attaches images. The int extra "mode" sets
 * the behaviour: 1 shows an existing record read-only (loaded by getDataDetails), while 0 and 2
 * let the user submit. A submission either sends a text summary straight to MyDoctorActivity, or
 * runs UploadImageFile, then postHealthRecordData, then startMyDoctor with the server's record.
 * The picker index fields, selectImgList and imgPics carry state between these steps. The
 * description is saved to preferences on every edit outside mode 1 and restored when the screen
 * opens.
 */
package com.prireren.ztgyclients.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.HealthRecordBean;
import com.prireren.ztgyclients.entity.HealthResaultBean;
import com.prireren.ztgyclients.entity.ImInfoBean;
import com.prireren.ztgyclients.entity.OnLineDoctorListBean;
import com.prireren.ztgyclients.entity.OneHealthImgBean;
import com.prireren.ztgyclients.entity.UploadBean;
import com.prireren.ztgyclients.entity.UploadImageBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.SavePreference;
import com.prireren.ztgyclients.view.SelectImageShowView;
import com.prireren.ztgyclients.view.SelectJudgeView;
import com.prireren.ztgyclients.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 快速咨询
 * */

public class QuickConsultationInfoActivity extends BaseActivity {
    private int pageIndex = 1;
    private boolean isLastPage = true;
    private int index = 0;
    private int pageCount = 0;
    private TextView tv_Title;
    TitleBarView tbvTitleBar;
    private Button check_doc_btn;
    private TextView tvGraphicConsultation;
    private EditText etQuickInfo;
    private SelectImageShowView sisImageShow;
    private SelectJudgeView sjvIsCerebralHemorrhage;
    private SelectJudgeView sjvIsDrainage;
    private TextView tv_QuickInfo_count;

    private RelativeLayout jiuzhenren;
    private TextView jzrTextView;

    private RelativeLayout zlcs;
    private TextView zlcsTextView;

    private RelativeLayout sex;
    private TextView sexTextView;

    private RelativeLayout jibing;
    private TextView jibingTextView;

    private EditText age_edit;

    private View remark_ll;
    private TextView remark_content;

    /**
     * Image entries shown by sisImageShow. They come from getOneHealthImgData, from picker results
     * in onActivityResult, or from the server record in mode 1. The same list goes into the
     * summary bundle and is turned into upload files.
     */
    private List<String> selectImgList;
    private List<OnLineDoctorListBean.ResultBean.ListBean> listBeans;
    /**
     * Used both as sisImageShow's load type and as the case label in onActivityResult. Being final
     * and set from a literal makes it a constant, which the switch there needs.
     */
    private final String QuickConsultationKey = "QuickConsultation";

    /**
     * Each picker index is -1 until the user picks. After that it is the position in the matching
     * StringConfig array, and postHealthRecordData sends it as that number. For example, picking
     * the third sex entry gives sexIndex 2, sent as "2".
     */
    private int jzrIndex=-1;
    private int sexIndex=-1;
    private int diseaseIndex=-1;
    private int countIndex=-1;
    /**
     * Read from the intent: 1 means view-only, 0 and 2 allow submitting and differ only in how
     * startMyDoctor ends.
     */
    private int mode = 0;
    private String orderId;
    /**
     * URLs of the uploaded images, set by UploadImageFile and read by startMyDoctor to fill the
     * record's pics.
     */
    private List<String> imgPics;
    private ImageView iv_Close;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_quickconsultationinfo_layout);
    }


    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        // When no "mode" extra is given, it defaults to 0, the editable form that opens
        // MyDoctorActivity on success.
        mode = getIntent().getIntExtra("mode",0);
        orderId = getIntent().getStringExtra(WebConfig.OrderIdKey);
        // Views fetched with true are the ones whose ids widgetClick handles; views fetched with
        // false are only read or written.
        tvGraphicConsultation = findViewById(R.id.tv_GraphicConsultation, true);
        tvGraphicConsultation.setEnabled(true);
        etQuickInfo = findViewById(R.id.et_QuickInfo, false);
        sisImageShow = findViewById(R.id.sis_ImageShow, false);
        sjvIsCerebralHemorrhage = findViewById(R.id.sjv_IsCerebralHemorrhage, false);
        sjvIsDrainage = findViewById(R.id.sjv_IsDrainage, false);
        tbvTitleBar = findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setTitleText("快速看病");

        jiuzhenren = findViewById(R.id.jiuzhenren, true);
        jzrTextView = findViewById(R.id.jzr_tx, false);
        zlcs = findViewById(R.id.zlcs, true);
        zlcsTextView = findViewById(R.id.zlcs_tx, false);
        sex = findViewById(R.id.sex, true);
        sexTextView = findViewById(R.id.sex_tx, false);
        jibing = findViewById(R.id.jibing, true);
        jibingTextView = findViewById(R.id.jibing_tx, false);
        tv_QuickInfo_count = findViewById(R.id.tv_QuickInfo_count, false);
        age_edit = findViewById(R.id.age_edit, false);
        remark_ll = findViewById(R.id.remark_ll,false);
        remark_content = findViewById(R.id.remark_content,false);
        check_doc_btn = findViewById(R.id.check_doc_btn,true);

        // The list is created and handed to sisImageShow before the network calls, so later
        // callbacks that append to it update the same shown list.
        selectImgList = new ArrayList<>();
        sisImageShow.setLoadType(QuickConsultationKey);
        sisImageShow.setData(selectImgList, 0, R.mipmap.btn_tjzp, true);

        // Restores the last description saved by the afterTextChanged watcher; when nothing was
        // saved the field keeps its layout text.
        String inputHis = SavePreference.getStr(QuickConsultationInfoActivity.this, StringConfig.InputHistoryKey);
        if (inputHis != null) {
            etQuickInfo.setText(inputHis);
        }
        listBeans = new ArrayList<>();
        // The diagnosis image request starts before initMode; its callback checks mode itself, so
        // in mode 1 it never adds an image over the record's images.
        getOneHealthImgData();
        initMode();
    }

    /**
     * Mode 0 changes nothing. Mode 1 disables every picker and input, turns their text black,
     * hides both submit buttons and loads the record named by orderId.
     */
    private void initMode() {
        if(mode == 0){

        }else if (mode ==1){
            jiuzhenren.setEnabled(false);
            jzrTextView.setTextColor(getResources().getColor(R.color.black));
            zlcs.setEnabled(false);
            zlcsTextView.setTextColor(getResources().getColor(R.color.black));
            sex.setEnabled(false);
            sexTextView.setTextColor(getResources().getColor(R.color.black));
            jibing.setEnabled(false);
            jibingTextView.setTextColor(getResources().getColor(R.color.black));
            etQuickInfo.setEnabled(false);
            etQuickInfo.setFocusable(false);
            // Clearing the key listener, along with disabling focus, stops the field from
            // accepting typed text even if it regains focus.
            etQuickInfo.setKeyListener(null);
            etQuickInfo.setTextColor(getResources().getColor(R.color.black));
            age_edit.setEnabled(false);
            age_edit.setFocusable(false);
            age_edit.setTextColor(getResources().getColor(R.color.black));
            age_edit.setKeyListener(null);
            check_doc_btn.setVisibility(View.GONE);
            tvGraphicConsultation.setVisibility(View.GONE);
            getDataDetails();
        }
    }

    /**
     * Fetches the medical record for orderId and fills every field from it. It only runs in mode
     * 1, so the picker indices stay -1 and are never used here.
     */
    private void getDataDetails() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.MedicalId, orderId);
        getData(WebConfig.GetMedicalRecordDetail, map, new Y_NetWorkSimpleResponse<HealthRecordBean>() {
            @Override
            public void successResponse(HealthRecordBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    HealthRecordBean.ResultBean.DetailsBean detailsBean = bean.getResult().getDetails();
                    LogerUtils.debug("getDataDetails:" + new Gson().toJson(detailsBean));
                    // The server's role, count, sex and disease numbers are used directly as
                    // positions in the same StringConfig arrays the pickers use. They must lie
                    // within those arrays' bounds.
                    jzrTextView.setText(StringConfig.jzrArrays[detailsBean.getRole()]);
                    zlcsTextView.setText(StringConfig.countArrays[detailsBean.getCount()]);
                    sexTextView.setText(StringConfig.sexArrays[detailsBean.getSex()]);
                    jibingTextView.setText(StringConfig.diseaseArrays[detailsBean.getDisease()]);
                    age_edit.setText(detailsBean.getAge());
                    LogerUtils.debug("getDataDetails:" + detailsBean.getAge());
                    etQuickInfo.setText(detailsBean.getDescription());
                    List<String> imgList = bean.getResult().getPics();
                    LogerUtils.debug("getDataDetails:" + imgList.size());
                    selectImgList.clear();
                    // A fresh list replaces the old one, and the next setData passes false,
                    // showing the record's images without the add button state used for editing.
                    selectImgList = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        selectImgList.add(imgList.get(i));
                    }
                    LogerUtils.debug("getDataDetails:" + selectImgList.size());
                    sisImageShow.setData(selectImgList, 0, R.mipmap.btn_tjzp, false);
                    // The remark block stays hidden unless the record has a non-empty remark.
                    if (detailsBean.getRemarks() != null && !detailsBean.getRemarks().isEmpty()) {
                        remark_ll.setVisibility(View.VISIBLE);
                        remark_content.setText(detailsBean.getRemarks());
                    }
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
            }
        }, HealthRecordBean.class);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // The judge view reports state 0 or 1, and the drainage question is shown only for state
        // 1; any other state leaves its visibility unchanged.
        sjvIsCerebralHemorrhage.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int state, String val) {
                switch (state) {
                    case 0:
                        sjvIsDrainage.setVisibility(View.GONE);
                        break;
                    case 1:
                        sjvIsDrainage.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        etQuickInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 500, for example 37 characters gives "37/500".
                tv_QuickInfo_count.setText(charSequence.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In mode 1 the field holds a loaded record's text, so it is not saved over the
                // user's draft.
                if (mode != 1) {
                    SavePreference.save(QuickConsultationInfoActivity.this, StringConfig.InputHistoryKey, editable.toString());
                }
            }
        });
    }

    /**
     * 获取在线医生数据
     */
    private void getOnLineDoctorData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        getData(WebConfig.GetOnLineDoctorUrl, map, new Y_NetWorkSimpleResponse<OnLineDoctorListBean>() {
            @Override
            public void successResponse(OnLineDoctorListBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    isLastPage = bean.getResult().isLastPage();
                    if (pageIndex == 1) {
                        listBeans = new ArrayList<>();
                    }
                    listBeans.addAll(bean.getResult().getList());
                    List<List<OnLineDoctorListBean.ResultBean.ListBean>> lists = AppUtils.averageAssign(listBeans,4);
                    if(lists ==null){
                        tvGraphicConsultation.setEnabled(false);
                        tvGraphicConsultation.setText(getString(R.string.msg_onlinedoctor_null));
                    }else {
                        pageCount = lists.size();
                        tvGraphicConsultation.setEnabled(true);
                        tvGraphicConsultation.setText(getString(R.string.title_send));
                    }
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
            }
        }, OnLineDoctorListBean.class);
    }

    /**
     * Asks the server for the user's diagnosis image. If a non-empty one comes back and the screen
     * is editable, it is appended to selectImgList and the image view is refreshed.
     */
    private void getOneHealthImgData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        getData(WebConfig.GetOneHealthImgUrl, map, new Y_NetWorkSimpleResponse<OneHealthImgBean>() {
            @Override
            public void successResponse(OneHealthImgBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    if(bean.getResult()!=null){
                        if(mode != 1 && bean.getResult().getDiagnosis_img()!=null&&bean.getResult().getDiagnosis_img().length()>0){
                            selectImgList.add(bean.getResult().getDiagnosis_img());
                            sisImageShow.setData(selectImgList, 0, R.mipmap.btn_tjzp, true);
                        }
                    }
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
            }
        }, OneHealthImgBean.class);
    }



    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Both buttons share one path: an untouched form skips submission, and anything entered
        // goes through submitApply's checks.
        switch (v.getId()) {
            case R.id.tv_GraphicConsultation:
            case R.id.check_doc_btn:
                boolean needSubmit = true;
                String inputText = etQuickInfo.getText().toString().trim();
                String inputAge = age_edit.getText().toString().trim();
                LogerUtils.debug("selectImgList size:"+selectImgList.size());
                // The form counts as untouched when there is no text, no age and no picker choice,
                // and there is exactly one image, such as the one getOneHealthImgData may have
                // added. In that case the summary is sent without creating a record.
                if(inputText.isEmpty()&&jzrIndex ==-1&&countIndex ==-1&&sexIndex==-1&&diseaseIndex==-1&&
                        inputAge.isEmpty()&&selectImgList.size()==1){
                    needSubmit = false;
                }
                if(needSubmit){
                    submitApply();
                }else {
                    startMyDoctor(null);
                }
                break;
            case R.id.jiuzhenren:
                //选择就诊人
                choiceJzr();
                break;
            case R.id.zlcs:
                //选择诊疗次数
                choiceZlcs();
                break;
            case R.id.sex:
                //选择性别
                choiceSex();
                break;
            case R.id.jibing:
                //选择疾病
                choiceDisease();
                break;
        }
    }

    /**
     *选择就诊人
     */
    private void choiceJzr(){
        // Each picker follows one pattern: an action sheet lists the StringConfig array, the
        // tapped position is stored as the index, and the label shows the entry in black to mark
        // it as chosen.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, StringConfig.jzrArrays, null);
        dialog.title("选择就诊人").titleTextSize_SP(14.5f).layoutAnimation(null)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                jzrIndex = position;
                jzrTextView.setText(StringConfig.jzrArrays[position]);
                jzrTextView.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     *选择诊疗次数
     */
    private void choiceZlcs(){
        // Same pattern as choiceJzr, storing the tapped position in countIndex.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, StringConfig.countArrays, null);
        dialog.title("选择诊疗次数").titleTextSize_SP(14.5f).layoutAnimation(null)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                countIndex = position;
                zlcsTextView.setText(StringConfig.countArrays[position]);
                zlcsTextView.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }
    /**
     *选择性别
     */
    private void choiceSex(){
        // Same pattern as choiceJzr, storing the tapped position in sexIndex.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, StringConfig.sexArrays, null);
        dialog.title("选择性别").titleTextSize_SP(14.5f).layoutAnimation(null)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                sexIndex = position;
                sexTextView.setText(StringConfig.sexArrays[position]);
                sexTextView.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }
    /**
     *选择疾病
     */
    private void choiceDisease(){
        // Same pattern as choiceJzr, storing the tapped position in diseaseIndex.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, StringConfig.diseaseArrays, null);
        dialog.title("选择疾病").titleTextSize_SP(14.5f).layoutAnimation(null)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                diseaseIndex = position;
                jibingTextView.setText(StringConfig.diseaseArrays[position]);
                jibingTextView.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        LogUtil.e("submitApply");
        // Checks run in order: all four pickers and the age must be filled before the description
        // is checked. Each failure shows one toast and stops.
        if (jzrIndex ==-1||countIndex ==-1||sexIndex ==-1||
                diseaseIndex ==-1||age_edit.getText().toString().trim().isEmpty()) {
            showToast("请填写完整信息");
            return;
        }
        if (etQuickInfo.getText().toString().isEmpty()) {
            showToast("请填写症状描述及经历的详情");
            return;
        } else {
            // Turns the selected image entries into files. A non-empty result starts the upload,
            // which leads on to the record post and startMyDoctor.
            List<File> selectFileList = AppUtils.getFileListBySelectImg(selectImgList);
            if(selectFileList.size() ==0){
                showToast("请选择图片上传");
            }else if (selectFileList.size() > 0) {
                //有图片上传
               UploadImageFile(selectFileList);
            }else {
                startMyDoctor(null);
            }
        }
    }

    /**
     *开始就诊
     */
    private void startMyDoctor(HealthResaultBean resaultBean){
        // A null bean means no record was created. The activity finishes and starts
        // MyDoctorActivity with a JSON ImInfoBean holding the getSendMsg text and selectImgList.
        // Finishing first is fine because finish only schedules the close, and startAct still
        // runs.
        if(resaultBean ==null){
            finish();
            Bundle bundle = new Bundle();
            try {
                ImInfoBean imInfoBean = new ImInfoBean();
                imInfoBean.setContent(getSendMsg());
                imInfoBean.setImgList(selectImgList);
                Gson gson = new Gson();
                String inputJson = gson.toJson(imInfoBean);
                bundle.putString(StringConfig.ValNameKey, inputJson);
                LogerUtils.debug("发送内容="+inputJson);
            } catch (Exception e) {
            }
            startAct(MyDoctorActivity.class, bundle);
        }else {
            LogerUtils.debug("startMyDoctor "+new Gson().toJson(resaultBean));
            // Builds a record from the server's reply, but takes the description from the edit box
            // and the pics from imgPics set by the upload step.
            HealthRecordBean.ResultBean resultBean = new HealthRecordBean.ResultBean();
            HealthRecordBean.ResultBean.DetailsBean detailsBean = new HealthRecordBean.ResultBean.DetailsBean();
            detailsBean.setAge(resaultBean.getResult().getAge());
            detailsBean.setCount(resaultBean.getResult().getCount());
            detailsBean.setDescription(etQuickInfo.getText().toString());
            detailsBean.setDisease(resaultBean.getResult().getDisease());
            detailsBean.setRole(resaultBean.getResult().getRole());
            detailsBean.setId(resaultBean.getResult().getId());
            detailsBean.setSex(resaultBean.getResult().getSex());
            detailsBean.setReal_name(resaultBean.getResult().getReal_name());
            resultBean.setDetails(detailsBean);
            resultBean.setPics(imgPics);
            Gson gson = new Gson();
            String info = gson.toJson(resultBean);
            ArrayList<String> strings = new ArrayList<>();
            strings.add(info);
            Intent intentData = new Intent();
            Bundle bundle = new Bundle();
            // The record is sent as a one-element string list under "HealthMessageKey", the same
            // bundle whether it starts the next screen or goes back as a result.
            bundle.putStringArrayList("HealthMessageKey",strings);
            intentData.putExtras(bundle);
            // Mode 0 opens MyDoctorActivity with the record, and mode 2 returns it to the caller
            // with RESULT_OK.
            if(mode == 0){
                startAct(MyDoctorActivity.class, bundle);
                finish();
            }else if (mode ==2){
                setResult(RESULT_OK, intentData);
                finish();
            }
        }
    }


    /**
     * Uploads the selected files with the user token. On success it turns the reply into image
     * strings and goes on to postHealthRecordData.
     */
    private void UploadImageFile(List<File> files) {
        showNetWorkState(getString(R.string.msg_health_uploading));
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postFileData(WebConfig.ImgUploadUrl, map, files, new Y_NetWorkSimpleResponse<UploadBean>() {
            @Override
            public void successResponse(UploadBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    // getImgStrByUploadImg yields comma-joined URL and thumbnail strings.
                    // Splitting the URL string gives imgPics, for example "a.jpg,b.jpg" becomes
                    // two entries. Arrays.asList gives a fixed-size list.
                    UploadImageBean uploadImageBean = AppUtils.getImgStrByUploadImg(new ArrayList<String>(), bean.getResult().getSuccessFiles());
                    LogerUtils.debug("uploadImageBean list:" + uploadImageBean.getUrl());
                    String[] imgs = uploadImageBean.getUrl().split(",");
                    imgPics = Arrays.asList(imgs);
                    LogerUtils.debug("uploadImageBean list:" + imgPics.size());
                    postHealthRecordData(uploadImageBean.getThumbnail(), uploadImageBean.getUrl());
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
                // Unlike the other requests, this end callback also dismisses the progress state
                // before showing its toast.
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, UploadBean.class);
    }

    /**
     * 上传诊疗记录
     */
    private void postHealthRecordData(String thumbnail_Img, String diagnosis_Img) {
        // Posts the health record. The picker positions go out as decimal strings (countIndex 0
        // becomes "0"), with the trimmed age, the untrimmed description and the two uploaded image
        // strings.
        LogUtil.e("postHealthRecordData ");
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.Role, ""+jzrIndex);
        map.put(WebConfig.Count, ""+countIndex);
        map.put(WebConfig.Sex, ""+sexIndex);
        map.put(WebConfig.Disease, ""+diseaseIndex);
        map.put(WebConfig.Age, age_edit.getText().toString().trim());
        map.put(WebConfig.Discription, etQuickInfo.getText().toString());
        map.put(WebConfig.Thumbnail_ImgKey, thumbnail_Img);
        map.put(WebConfig.Diagnosis_ImgKey, diagnosis_Img);

        postData(WebConfig.AddUserHealthRecordsUrl, map, new Y_NetWorkSimpleResponse<HealthResaultBean>() {
            @Override
            public void successResponse(HealthResaultBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    // Only a success code goes on to startMyDoctor with the created record; any
                    // other code just shows the server message.
                    startMyDoctor(bean);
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
            }
        }, HealthResaultBean.class);
    }


    /**
     * 获取发送内容
     */
    private String getSendMsg() {
        // Builds the chat summary: five labelled lines read from the label views and the age box,
        // then the trimmed description. An unchosen picker contributes whatever text its label
        // currently shows.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("就诊人:"+jzrTextView.getText().toString()+"\n");
        stringBuffer.append("诊疗次数:"+zlcsTextView.getText().toString()+"\n");
        stringBuffer.append("性别:"+sexTextView.getText().toString()+"\n");
        stringBuffer.append("疾病:"+jibingTextView.getText().toString()+"\n");
        stringBuffer.append("年龄:"+age_edit.getText().toString()+"\n");
        stringBuffer.append(etQuickInfo.getText().toString().trim());
        return stringBuffer.toString();
    }

    /**
     * 是否
     *
     * @param state 0,否，1,是，
     */
    private String getSelectJudge(int state) {
        String s = "";
        switch (state) {
            case 0:
                s = "[" + getString(R.string.title_no) + "]";
                break;
            case 1:
                s = "[" + getString(R.string.title_yes) + "]";
                break;
        }
        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogerUtils.debug("----");
        // Request code 10 carries picked images. It needs RESULT_OK, data and a non-empty array.
        switch (requestCode) {
            case 10:
                if (resultCode != RESULT_OK || data == null) return;
                String imgType = data.getStringExtra(StringConfig.ChooseImgTypeKey);
                String[] imgList = data.getStringArrayExtra(StringConfig.ChooseImgListKey);
                if (imgList.length == 0) return;
                // Only results tagged with QuickConsultationKey are used; other image types are
                // ignored.
                switch (imgType) {
                    case QuickConsultationKey:
                        // Picked images are appended after any already selected, including a
                        // diagnosis image added earlier, and the view is refreshed in editable
                        // mode.
                        for (int imgIndex = 0; imgIndex < imgList.length; imgIndex++) {
                            selectImgList.add(imgList[imgIndex]);
                        }
                        sisImageShow.setData(selectImgList, 0, R.mipmap.btn_tjzp, true);
                        break;
                }
                break;
        }
    }
}
