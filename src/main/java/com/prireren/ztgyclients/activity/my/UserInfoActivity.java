/*
 * Shows the signed-in user's profile and lets them edit it. On start it sends the token to the
 * user-info endpoint and fills the avatar and the name, age, phone and gender rows from the reply.
 * Tapping a row opens an editor screen with request code 1011; when one returns OK, this screen
 * sets its own OK result and reloads the whole profile. Tapping the avatar starts a chain: pick
 * from the gallery, resolve the file path, crop to a square in a fixed temp file, confirm, upload,
 * then post the returned URL as the new portrait. selectImgPath carries that URL from the upload
 * step to the save step.
 */
package com.prireren.ztgyclients.activity.my;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.Y_NetWorkSimpleResponse;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.UploadBean;
import com.prireren.ztgyclients.entity.UserInfoBean;
import com.prireren.ztgyclients.entity.base.BaseEntity;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.ListItemView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//用户信息
public class UserInfoActivity extends BaseActivity {
    private ImageView ivUserHead;
    private ListItemView livName, livGender, livAge, livPhone, livMyAddress;
    /**
     * Request code for the gallery pick. onActivityResult uses it to tell this result apart from
     * Crop.REQUEST_CROP and 1011.
     */
    private int IMAGE_RES = 10;
    private ConfirmDialog confirmDialog;
    //存放裁剪图片的临时文件
    private String headTempOutputFile = AppUtils.getTempPath() + StringConfig.HeadTempName;
    /**
     * URL of the last uploaded avatar. UploadImageFile's success branch sets it, and
     * postUserImgData sends it, caches it as the head and displays it.
     */
    private String selectImgPath;

    public void setRootView() {
        setContentView(R.layout.activity_userinfo_layout);
    }

    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_user_info));
        // Only the avatar is looked up with true, and widgetClick handles only the avatar; the
        // rows get their own listeners in initWidget.
        ivUserHead = findViewById(R.id.iv_UserHead, true);
        livName = findViewById(R.id.liv_Name, false);
        livGender = findViewById(R.id.liv_Gender, false);
        livAge = findViewById(R.id.liv_Age, false);
        livPhone = findViewById(R.id.liv_Phone, false);
        livMyAddress = findViewById(R.id.liv_MyAddress, false);

        confirmDialog = new ConfirmDialog(this);
        GetUserInfoData();
    }

    private void GetUserInfoData() {
        showNetWorkState();
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        getData(WebConfig.UserInfoUrl, mParams, new Y_NetWorkSimpleResponse<UserInfoBean>() {
            @Override
            public void successResponse(UserInfoBean bean) {
                dismissNetWorkState();
                // The reply is only applied when its code equals successCode; otherwise the server
                // message is shown and the rows keep their old text.
                if (bean.getCode() == WebConfig.successCode) {
                    PicGlideLoadUtils.load(UserInfoActivity.this, bean.getResult().getPortrait(), ivUserHead);
                    livName.setTvItemContent(bean.getResult().getReal_name());
                    livAge.setTvItemContent(bean.getResult().getAge());
                    livPhone.setTvItemContent(bean.getResult().getPhone());
                    livGender.setTvItemContent(AppUtils.getGenderVal(UserInfoActivity.this, bean.getResult().getSex()));
                    // Passes the fresh age and sex to AppUtils.updateSexInfo right after the rows
                    // are filled.
                    AppUtils.updateSexInfo(UserInfoActivity.this, bean.getResult().getAge(), bean.getResult().getSex());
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
        }, UserInfoBean.class);
    }

    public void initWidget() {
        super.initWidget();
        livName.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The row title and current value are handed to the editor; the TypeKey value,
                // "set_name" here and "set_age" below, is the only difference between the two
                // text-edit launches.
                bundle.putString(StringConfig.ActivityNameKey, livName.getTvItemTitle());
                bundle.putString(StringConfig.ValNameKey, livName.getTvItemContent());
                bundle.putString(StringConfig.TypeKey, "set_name");
                // Every editor launch shares request code 1011, so onActivityResult treats them
                // all alike and reloads the full profile rather than patching one row.
                startAct(SettingTextActivity.class, bundle, 1011);
            }
        });
        livAge.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.ActivityNameKey, livAge.getTvItemTitle());
                bundle.putString(StringConfig.ValNameKey, livAge.getTvItemContent());
                bundle.putString(StringConfig.TypeKey, "set_age");
                startAct(SettingTextActivity.class, bundle, 1011);
            }
        });
        livMyAddress.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so coming back from the address list does not
                // reload the profile.
                startAct(AddressListActivity.class);
            }
        });
        livGender.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.ValNameKey, livGender.getTvItemContent());
                startAct(SelectGenderActivity.class, bundle, 1011);
            }
        });
        livPhone.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(WebConfig.PhoneKey, livPhone.getTvItemContent());
                startAct(SettingPhoneActivity.class, bundle, 1011);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_UserHead:
                try {
                    // The try turns a failed launch, such as no app handling the pick intent, into
                    // a toast instead of a crash.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RES);
                } catch (Exception e) {
                    showToast(getString(R.string.msg_open_album_failed));
                }
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing data intent skips the whole crop chain.
        if (requestCode == IMAGE_RES && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // Resolves the picked content Uri to a file path through the DATA column, because the
            // crop input is built from a File.
            String[] filePathColumns = new String[]{MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            // query can return null, for example if the provider is unavailable; the pick is then
            // dropped silently.
            if (c == null) {
                return;
            }
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            // An empty cursor or a missing column gives a null path. The cursor is closed first,
            // then the null or empty check below returns quietly.
            String imagePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();
            if (imagePath == null || imagePath.length() <= 0) {
                return;
            }
            // Both the source and the target are wrapped as FileProvider Uris under
            // StringConfig.FileProviderName, so the crop screen gets content Uris instead of raw
            // file paths.
            Uri inputUri = FileProvider.getUriForFile(UserInfoActivity.this, StringConfig.FileProviderName, new File(imagePath));
            Uri outputUri = FileProvider.getUriForFile(UserInfoActivity.this, StringConfig.FileProviderName, new File(headTempOutputFile));
            // asSquare fixes a 1:1 crop. The result comes back with Crop.REQUEST_CROP, and the
            // image is written to headTempOutputFile.
            Crop.of(inputUri, outputUri).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The result intent is not read here; the cropped image is always taken from the fixed
            // temp path.
            LogerUtils.debug("outputPath==" + headTempOutputFile);
            confirmDialog.setTvContent(getString(R.string.msg_cm_setting_headimg));
            // The listener is replaced on each crop, and it uploads whatever sits at the temp path
            // when the user confirms, which is the latest crop.
            confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<File> files = new ArrayList<File>();
                    files.add(new File(headTempOutputFile));
                    UploadImageFile(files);
                }
            });
            confirmDialog.show();
        } else if (requestCode == 1011 && resultCode == RESULT_OK) {
            Intent intentData = new Intent();
            // Marks this screen OK so its caller can tell the profile may have changed, then
            // fetches the profile again.
            setResult(RESULT_OK, intentData);
            GetUserInfoData();
        }
    }

    /**
     * 上传图片文件
     */
    private void UploadImageFile(List<File> files) {
        // On a good upload the progress state is not dismissed here; postUserImgData shows its own
        // state and dismisses it when the save replies.
        showNetWorkState(getString(R.string.msg_file_uploading));
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        postFileData(WebConfig.ImgUploadUrl, mParams, files, new Y_NetWorkSimpleResponse<UploadBean>() {
            @Override
            public void successResponse(UploadBean bean) {
                if (bean.getCode() == WebConfig.successCode) {
                    // Only the first successful file's URL is used. A null or empty list is
                    // reported as a network error and stops the chain before the save.
                    if (bean.getResult().getSuccessFiles() != null && bean.getResult().getSuccessFiles().size() > 0) {
                        selectImgPath = bean.getResult().getSuccessFiles().get(0).getUrl();
                        postUserImgData();
                    } else {
                        dismissNetWorkState();
                        showToast(getString(R.string.msg_network_err));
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

    private void postUserImgData() {
        showNetWorkState();
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        // Posts the new portrait URL to the same UserInfoUrl that GetUserInfoData reads with
        // getData.
        mParams.put(WebConfig.PortraitKey, selectImgPath);
        postData(WebConfig.UserInfoUrl, mParams, new Y_NetWorkSimpleResponse<BaseEntity>() {
            @Override
            public void successResponse(BaseEntity bean) {
                dismissNetWorkState();
                if (bean.getCode() == WebConfig.successCode) {
                    // Updates the app-wide cached head before reloading the avatar, so other
                    // screens reading BaseApplication.uHead see the new image.
                    BaseApplication.uHead = selectImgPath;
                    PicGlideLoadUtils.load(UserInfoActivity.this, selectImgPath, ivUserHead);

                    Intent intentData = new Intent();
                    setResult(RESULT_OK, intentData);

                    // The confirm dialog stays open until the save succeeds; on an error code it
                    // remains showing with the server message.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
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
                dismissNetWorkState();
            }
        }, BaseEntity.class);
    }

}
