/*
 * A non-cancelable dialog that shows download progress as a bar with a percentage label, plus an
 * install button. setFile records the downloaded file, and tapping install passes it to
 * AppUtils.installApk. If no valid file has been set, the tap does nothing.
 */
package com.prireren.ztgyclients.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.utils.AppUtils;

import java.io.File;

public class DownloadProgressDialog extends Dialog {

    private Context context;
    private TextView tvProgress, tvInstall;
    private ProgressBar pbDownloadProgress;
    private File file;

    public DownloadProgressDialog(@NonNull Context context) {
        super(context, R.style.transceiver_dialog);
        init(context);
    }

    public DownloadProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context _context) {
        context = _context;
        setContentView(R.layout.dialog_downloadprogress_layout);
        setCancelable(false);
        tvProgress = findViewById(R.id.tv_Progress);
        pbDownloadProgress = findViewById(R.id.pb_DownloadProgress);
        tvInstall = findViewById(R.id.tv_Install);

        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file != null && file.exists() && file.isFile()) {
                    AppUtils.installApk(file, context);
                }
            }
        });
    }

    /**
     * A null, missing or non-regular file is ignored, and any file stored earlier is kept.
     */
    public void setFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            this.file = file;
        }
    }

    /**
     * The label is built from the bar's own value after setting it, so it matches what the bar
     * shows even if ProgressBar clamps the input to its 0..max range. The resource format receives
     * that integer and "%" is appended after it.
     */
    public void setProgress(int progress) {
        pbDownloadProgress.setProgress(progress);
        String pStr = context.getString(R.string.msg_download_pr);
        pStr = String.format(pStr, pbDownloadProgress.getProgress());
        tvProgress.setText(pStr + "%");
    }


}
