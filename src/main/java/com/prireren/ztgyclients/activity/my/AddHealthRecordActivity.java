/*
 * Collects a visit date and at least two photos, uploads the photos, and then saves a health
 * record before closing with RESULT_OK. The date comes from a DatePickerDialog that reopens on the
 * last chosen day and blocks future dates. Photos arrive through onActivityResult with request
 * code 10, and are appended to selectImgList, the list that sisImageShow also displays. Submitting
 * starts a chain of two requests. The first is a file upload, whose result is turned into
 * thumbnail and image strings. The second is the record post, which sends those strings together
 * with the date text shown in livVisitTime.
 */
package com.prireren.ztgyclients.activity.my;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.UploadBean;
import com.prireren.ztgyclients.entity.UploadImageBean;
import com.prireren.ztgyclients.entity.base.BaseEntity;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.view.ListItemView;
import com.prireren.ztgyclients.view.SelectImageShowView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件描述：添加健康档案界面
 */

public class AddHealthRecordActivity extends BaseActivity {
    /**
     * Tag given to sisImageShow.setLoadType and compared with the image type returned from the
     * picker. Because it is a constant-valued final String, it can serve as a switch case label.
     */
    private final String HealthRecordKey = "HealthRecord";

    private TextView tvSubmit, tvUploadHint;
    private ListItemView livVisitTime;
    private SelectImageShowView sisImageShow;

    private DatePickerDialog datePickerDialog;
    /**
     * Shared list of chosen image paths. It is appended to on every pick, displayed by
     * sisImageShow, and later passed to both the upload and the result mapping.
     */
    private List<String> selectImgList;
    /**
     * Keeps the last picked date so the dialog reopens on it, and starts as the current day.
     */
    private Calendar showDate;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addhealthrecord_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_health_profile));

        livVisitTime = findViewById(R.id.liv_VisitTime, false);
        tvUploadHint = findViewById(R.id.tv_UploadHint, false);
        sisImageShow = findViewById(R.id.sis_ImageShow, false);
        tvSubmit = findViewById(R.id.tv_Submit, true);

        tvUploadHint.setText(Html.fromHtml(getString(R.string.title_upload_health_record)));
        selectImgList = new ArrayList<>();
        showDate = Calendar.getInstance();
        sisImageShow.setLoadType(HealthRecordKey);
        sisImageShow.setData(selectImgList, 0, R.mipmap.btn_tjzp);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_Submit:
                //判断是否选取日期
                if (getString(R.string.hint_health_date).equals(livVisitTime.getTvItemContent())) {
                    showToast(livVisitTime.getTvItemContent());
                } else if (selectImgList.size() < 2) {
                    showToast(getString(R.string.msg_upload_img));
                } else {
                    submitHealthRecord();
                }
                break;
        }
    }

    /**
     * 提交健康档案信息
     */
    private void submitHealthRecord() {
        //上传图片文件
        List<File> healthFileList = AppUtils.getFileListBySelectImg(selectImgList);
        // If AppUtils returns no files for the chosen paths, submission stops without any message.
        if (healthFileList.size() > 0) {
            UploadImageFile(healthFileList);
        }
    }

    /**
     * 上传图片
     *
     * @param files 需要上传的图片列表
     */
    private void UploadImageFile(List<File> files) {
        showNetWorkState(getString(R.string.msg_file_uploading));
        Map<String, String> map = new HashMap<>();
        // The upload carries only the session token with the files. The record itself is posted in
        // a second request once the upload succeeds.
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);

        postFileData(WebConfig.ImgUploadUrl, map, files, new Y_NetWorkSimpleResponse<UploadBean>() {
            @Override
            public void successResponse(UploadBean bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    UploadImageBean uploadImageBean = AppUtils
                            .getImgStrByUploadImg(selectImgList, bean.getResult().getSuccessFiles());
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
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, UploadBean.class);
    }
    /**
     * 提交健康档案信息
     *
     * @param thumbnail_Img 缩略图
     * @param diagnosis_Img 就诊照片
     */
    private void postHealthRecordData(String thumbnail_Img, String diagnosis_Img) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.Thumbnail_ImgKey, thumbnail_Img);
        map.put(WebConfig.Diagnosis_ImgKey, diagnosis_Img);
        // The date is sent as the text shown in the item, in the title_y_m_d format, and not as a
        // Calendar value.
        map.put(WebConfig.Diagnosis_DateKey, livVisitTime.getTvItemContent());

        postData(WebConfig.AddHealthRecordsUrl, map, new Y_NetWorkSimpleResponse<BaseEntity>() {
            @Override
            public void successResponse(BaseEntity bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    Intent intentData = new Intent();
                    // RESULT_OK with an empty Intent only tells the caller that a record was
                    // added. No record data is returned.
                    setResult(RESULT_OK, intentData);
                    finish();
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
                dismissNetWorkState();
                showToast(getString(R.string.msg_network_err));
            }
        }, BaseEntity.class);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The click listener is attached in initWidget, so it relies on livVisitTime having been
        // found earlier in initData.
        livVisitTime.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    /**
     * 时间选择框
     */
    private void showDateDialog() {
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, monthOfYear);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                livVisitTime.setTvItemContentColor(getResources().getColor(R.color.black));
                String selectDate = getString(R.string.title_y_m_d);
                // DatePicker months are zero-based, so +1 is added for display. A monthOfYear of
                // 0, for January, is shown as 1.
                selectDate = String.format(selectDate, year, monthOfYear + 1, dayOfMonth);
                livVisitTime.setTvItemContent(selectDate);
            }
        }, showDate.get(Calendar.YEAR),
                showDate.get(Calendar.MONTH),
                showDate.get(Calendar.DAY_OF_MONTH));

        // The maximum date is the current moment, so days after today cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogerUtils.debug("----");
        switch (requestCode) {
            // 图片选择返回
            case 10:
                // Request code 10 is the image-picker result. Canceled results and results without
                // data are ignored.
                if (resultCode == RESULT_OK && null != data) {
                    String imgType = data.getStringExtra(StringConfig.ChooseImgTypeKey);
                    String[] imgList = data.getStringArrayExtra(StringConfig.ChooseImgListKey);
                    if (imgList.length != 0) {
                        switch (imgType) {
                            // Only results tagged with HealthRecordKey are appended. New picks are
                            // added after earlier ones, never replacing them, and then the view is
                            // refreshed.
                            case HealthRecordKey:
                                for (int i = 0; i < imgList.length; i++) {
                                    selectImgList.add(imgList[i]);
                                }
                                sisImageShow.setData(selectImgList, 0, R.mipmap.btn_tjzp);
                                break;
                        }
                    }
                }
                break;
        }
    }
}
