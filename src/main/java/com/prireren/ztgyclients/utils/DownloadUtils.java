/*
 * Downloads a file from a URL into a given folder with OkHttpUtils and reports the outcome to an
 * optional DownloadListener. Call setInstall and setDownloadListener before startDownloadFile,
 * because the callbacks read both fields when they fire. On success the listener is told first,
 * then the file goes to AppUtils.installApk if install is on.
 */
package com.prireren.ztgyclients.utils;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;

public class DownloadUtils {

    private Context context;


    private boolean isInstall = false;

    public DownloadUtils(Context context, String fileUrl, String savePath, String fileName) {
        this.context = context;
        this.fileUrl = fileUrl;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public void setInstall(boolean isInstall) {
        this.isInstall = isInstall;
    }

    private String fileUrl;
    private String fileName;
    private String savePath;

    //启动下载
    public void startDownloadFile() {
        // Without a URL or a folder, no request is made and the listener hears nothing.
        if (fileUrl == null || savePath == null) return;
        LogerUtils.debug("下载URL：" + fileUrl);
        OkHttpUtils.get().url(fileUrl).build().execute(new FileCallBack(savePath, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (downloadListener != null) downloadListener.onError(e);
            }

            @Override
            public void onResponse(File response, int id) {
                // If the file is missing, the method stops here, so neither the listener nor the
                // install step runs.
                if (!response.exists()) return;
                if (downloadListener != null) downloadListener.onResponse(response);
                if (isInstall) AppUtils.installApk(response, context);
            }

            //下载进度
            @Override
            public void inProgress(float progress, long total, int id) {
                // Locale.US keeps the decimal separator a dot, which Float.valueOf needs; a comma
                // would make it throw.
                DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
                // The 0–1 fraction becomes a percentage with two decimals: for example, 0.5 gives
                // 50, which formats to "50.00" and parses to 50.0.
                float pg = Float.valueOf(decimalFormat.format(progress * 100));
                if (downloadListener != null) downloadListener.inProgress(pg);
            }
        });
    }

    private DownloadListener downloadListener;

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface DownloadListener {
        void onError(Exception e);

        void onResponse(File response);

        //下载进度
        void inProgress(float progress);
    }
}
