/*
 * Runs in one of two modes, chosen by the IsRescueStateKey extra: it either shows an existing
 * rescue application as read-only, loaded by id, or lets the user fill in a new one. In apply mode
 * the user writes symptoms and picks diagnosis-report and proof images; the report list is
 * prefilled with the diagnosis image from the home data, and picked images come back through
 * onActivityResult. Submitting turns each image list into a URL string: groups with local files
 * are uploaded first, and groups without them are converted directly. The application is posted
 * only once both strings are non-empty. On success the screen finishes with RESULT_OK and reopens
 * itself in view mode with the id the server returned.
 */
package com.prireren.ztgyclients.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.OneHealthImgBean;
import com.prireren.ztgyclients.entity.RescueDescBean;
import com.prireren.ztgyclients.entity.RongTokenBean;
import com.prireren.ztgyclients.entity.UploadBean;
import com.prireren.ztgyclients.entity.UploadImageBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.SelectImageShowView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//申请救助 or 等待救助详情
public class ApplyRescueActivity extends BaseActivity {
    private TextView tvSubmitApply, tvContact,tvSuccessText;   //提交信息   拨打电话
    private EditText etSymptom;   //症状描述
    private SelectImageShowView sisReportImageShow, sisProofImageShow;//诊断报告   疑难证明
    /**
     * Each list can mix local file paths and server URLs; submitApply uses AppUtils to separate
     * the local files it must upload.
     */
    private List<String> selectReportImgList, selectProofImgList; //诊断报告   疑难证明图片List
    /**
     * Each key is given to its image view as the load type, comes back as ChooseImgTypeKey in
     * onActivityResult to choose the list, and tells the upload callback which URL field to fill.
     */
    private final String ReportKey = "Report", ProofKey = "Proof";//上传图片标识   诊断报告   疑难证明
    /**
     * Both start empty and are filled either directly in submitApply or in an upload callback;
     * getRescueData is called only from the upload callback, and only when both are non-empty.
     */
    private String reportImg = "", proofImg = ""; //诊断报告 疑难证明 图片上传到网络返回图片链接地址
    private ConfirmDialog confirmDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_applyrescue_layout);
    }

    @Override
    public void initData() {
        super.initData();
        etSymptom = findViewById(R.id.et_Symptom, false);
        sisReportImageShow = findViewById(R.id.sis_ReportImageShow, false);
        sisProofImageShow = findViewById(R.id.sis_ProofImageShow, false);
        tvSubmitApply = findViewById(R.id.tv_SubmitApply, true);
        tvSuccessText = findViewById(R.id.tv_SuccessText, false);
        tvContact = findViewById(R.id.tv_Contact, false);
        selectReportImgList = new ArrayList<>();
        selectProofImgList = new ArrayList<>();

        confirmDialog = new ConfirmDialog(this);

        // true means view mode (an existing application by id); false or a missing extra means
        // apply mode.
        boolean isRescueState = getIntent().getBooleanExtra(StringConfig.IsRescueStateKey, false);
        if (isRescueState) {
            String id = getIntent().getStringExtra(StringConfig.ValNameKey);
            if (id == null) {
                id = "";
            }
            if (id.isEmpty()) {
                showToast(getString(R.string.msg_val_err));
                finish();
            } else {
                getSalvationInfoData(id);//请求等待救助详情
            }

            setTitleBarViewTitle(getString(R.string.title_look_rescue_desc));
            // View mode is read-only: the symptom field cannot take focus, both image views are
            // set not to select, and the submit button is hidden in favour of the contact line.
            etSymptom.setFocusable(false);
            sisReportImageShow.setLoadType(ReportKey);
            sisReportImageShow.setSelectState(false);
            sisProofImageShow.setLoadType(ProofKey);
            sisProofImageShow.setSelectState(false);

            String contactText = getString(R.string.title_contact_phone);
            // The contact number is put into the title_contact_phone template, and the result is
            // shown as HTML.
            contactText = String.format(contactText, getString(R.string.title_contact_number));
            tvContact.setText(Html.fromHtml(contactText));
            tvContact.setVisibility(View.VISIBLE);
            tvSubmitApply.setVisibility(View.GONE);
        } else {
            setTitleBarViewTitle(getString(R.string.title_apply_Rescue));
            sisReportImageShow.setLoadType(ReportKey);
            // In apply mode both views start from the empty lists with the add-image icon; the
            // report view may be filled later by getOneHealthImgData or by the user's picks.
            sisReportImageShow.setData(selectReportImgList, 0, R.mipmap.btn_tjzp);
            sisProofImageShow.setLoadType(ProofKey);
            sisProofImageShow.setData(selectProofImgList, 0, R.mipmap.btn_tjzp);

            getOneHealthImgData();//请求首页上传的图片
        }
    }

    /**************************************网络请求************************************/

    //请求等待救助详情
    private void getSalvationInfoData(String id) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.IdKey, id);
        postData(WebConfig.GetSalvationInfoUrl, map, new Y_NetWorkSimpleResponse<RescueDescBean>() {
            @Override
            public void successResponse(RescueDescBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {

                    tvSuccessText.setVisibility(View.VISIBLE);

                    // Status "1" and status "2" each show their own hint text; any other status
                    // hides the text view again.
                    switch (bean.getResult().getSuccor_status()){
                        case "1":
                            tvSuccessText.setText(Html.fromHtml(getString(R.string.hint_submit_apply_state)));
                            break;
                        case "2":
                            tvSuccessText.setText(getString(R.string.hint_pass_state));
                            break;
                        default:
                            tvSuccessText.setVisibility(View.GONE);
                            break;
                    }

                    // Returned images are appended to the same lists the views display, and each
                    // view is refreshed after its list is filled.
                    List<String> reportImgList = AppUtils.getImageList(bean.getResult().getDiagnosis_img());
                    for (String img : reportImgList) {
                        selectReportImgList.add(img);
                    }

                    sisReportImageShow.setData(selectReportImgList, -1, R.mipmap.btn_tjzp);
                    List<String> proofImgList = AppUtils.getImageList(bean.getResult().getDifficult_img());
                    for (String img : proofImgList) {
                        selectProofImgList.add(img);
                    }
                    sisProofImageShow.setData(selectProofImgList, -1, R.mipmap.btn_tjzp);
                    etSymptom.setText(bean.getResult().getContent());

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
        }, RescueDescBean.class);
    }

    // 获取首页数据（只要诊断报告）
    private void getOneHealthImgData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        getData(WebConfig.GetOneHealthImgUrl, map, new Y_NetWorkSimpleResponse<OneHealthImgBean>() {
            @Override
            public void successResponse(OneHealthImgBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    if (bean.getResult() != null) {
                        // Only a non-empty diagnosis image from the home data is added, and only
                        // to the report list; the proof list is never prefilled.
                        if (bean.getResult().getDiagnosis_img() != null && bean.getResult().getDiagnosis_img().length() > 0) {
                            selectReportImgList.add(bean.getResult().getDiagnosis_img());
                            sisReportImageShow.setData(selectReportImgList, 0, R.mipmap.btn_tjzp);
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

    /**************************************点击事件************************************/

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitApply:// 提交信息
                if (etSymptom.getText().toString().isEmpty()) {
                    showToast(getString(R.string.title_input_symptom));

                } else if (selectReportImgList.size() < 2) {
                    showToast(getString(R.string.title_diagnostic_report));
                } else if (selectProofImgList.size() < 2) {
                    showToast(getString(R.string.title_difficult_proof));
                } else {
                    confirmDialog.setTvContent(getString(R.string.msg_cm_submit));
                    // Nothing is sent until the user confirms in the dialog; submitApply runs from
                    // the dialog's button.
                    confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitApply();//提交审核
                        }
                    });
                    confirmDialog.show();
                }
                break;
        }
    }
    //点击提交按钮，提交数据
    private void submitApply() {
        //区分图片 本地图与服务器图，服务器图直接取链接，本地图上传到服务器拿取链接
        List<File> reportFileList = AppUtils.getFileListBySelectImg(selectReportImgList);//获取list中的本地图片，并返回File集合
        List<File> proofFileList = AppUtils.getFileListBySelectImg(selectProofImgList);

        // Each group is handled on its own. If it has any local file, it is uploaded and its URL
        // string is set later in the callback; otherwise the string is built at once from the
        // list. For example, all-server report images with one local proof image set reportImg
        // here and proofImg in the proof upload's callback.
        if (reportFileList.size() > 0) {
            UploadImageFile(reportFileList, ReportKey);
        } else {
            UploadImageBean uploadImageBean = AppUtils.getImgStrByUploadImg(selectReportImgList);
            reportImg = uploadImageBean.getUrl();
        }

        if (proofFileList.size() > 0) {
            UploadImageFile(proofFileList, ProofKey);
        } else {
            UploadImageBean uploadImageBean = AppUtils.getImgStrByUploadImg(selectProofImgList);
            proofImg = uploadImageBean.getUrl();
        }
    }

    //将File集合上传到服务器，并根据返回的数据结果属性，将文件转成服务器上的图片链接
    private void UploadImageFile(List<File> files, final String type) {
        showNetWorkState(getString(R.string.msg_file_uploading));//图片正在上传
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postFileData(WebConfig.ImgUploadUrl, map, files, new Y_NetWorkSimpleResponse<UploadBean>() {
            @Override
            public void successResponse(UploadBean bean) {
                // type tells which list to combine with the uploaded files' server names, so the
                // right URL field is filled even when two uploads run at the same time.
                if (bean.getCode() == WebConfig.successCode) {
                    if (ReportKey.equals(type)) {
                        UploadImageBean uploadImageBean = AppUtils.getImgStrByUploadImg(selectReportImgList,
                                bean.getResult().getSuccessFiles());
                        reportImg = uploadImageBean.getUrl();
                    } else if (ProofKey.equals(type)) {
                        UploadImageBean uploadImageBean = AppUtils.getImgStrByUploadImg(selectProofImgList,
                                bean.getResult().getSuccessFiles());
                        proofImg = uploadImageBean.getUrl();
                    }

                    // Whichever callback sees both strings filled starts the submission. When both
                    // groups upload, on a first submit the earlier callback finds the other string
                    // still empty and waits, and the later one calls getRescueData.
                    if (reportImg != null && reportImg.length() > 0 && proofImg != null && proofImg.length() > 0) {
                        dismissNetWorkState();
                        getRescueData();//提交救助信息
                    }
                } else {
                    showToast(bean.getMsg());
                    dismissNetWorkState();
                }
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
        }, UploadBean.class);
    }

    // 提交救助信息
    private void getRescueData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        // The symptom text is trimmed before sending; the two image fields carry the combined URL
        // strings from the upload step.
        map.put(WebConfig.ContentKey, etSymptom.getText().toString().trim());
        map.put(WebConfig.Diagnosis_ImgKey, reportImg);
        map.put(WebConfig.Difficult_ImgKey, proofImg);

        postData(WebConfig.GetSalvationInfoStateUrl, map, new Y_NetWorkSimpleResponse<RongTokenBean>() {
            @Override
            public void successResponse(RongTokenBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {

                    Intent intentData = new Intent();
                    // The result is set before finishing so the caller receives RESULT_OK; the new
                    // view-mode screen then opens with the server's result as its id.
                    setResult(RESULT_OK, intentData);
                    finish();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean(StringConfig.IsRescueStateKey, true);
                    bundle.putString(StringConfig.ValNameKey, bean.getResult());
                    startAct(ApplyRescueActivity.class, bundle);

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
        }, RongTokenBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogerUtils.debug("----");
        switch (requestCode) {
            // Request code 10 carries the images picked in the chooser: the type extra chooses the
            // list, and the returned paths are appended after the entries already there.
            case 10://    选择图片返回码
                if (resultCode == RESULT_OK && data != null) {
                    String imgType = data.getStringExtra(StringConfig.ChooseImgTypeKey);//图片类型标识
                    String[] imgList = data.getStringArrayExtra(StringConfig.ChooseImgListKey);//返回图片路径
                    // An empty array changes nothing; otherwise a type other than the two keys
                    // matches no case and the paths are dropped.
                    if (imgList.length != 0) {
                        switch (imgType) {
                            case ReportKey:// 诊断报告
                                for (int i = 0; i < imgList.length; i++) {
                                    selectReportImgList.add(imgList[i]);
                                }
                                // After appending, the view is redrawn from the full list so that
                                // the new picks appear next to the earlier ones.
                                sisReportImageShow.setData(selectReportImgList, 0, R.mipmap.btn_tjzp);
                                break;
                            case ProofKey:// 疑难证明
                                for (int i = 0; i < imgList.length; i++) {
                                    selectProofImgList.add(imgList[i]);
                                }
                                sisProofImageShow.setData(selectProofImgList, 0, R.mipmap.btn_tjzp);
                                break;
                        }

                    }
                }
                break;

        }
    }
}
