/*
 * Shows a non-cancelable progress dialog with a status title and a cancel text that dismisses it
 * by default. The title falls back to the msg_loaddata string whenever an empty one is given, both
 * at construction and through setShowTitle.
 */
package com.prireren.ztgyclients.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.prireren.ztgyclients.R;

public class RuningDialog extends Dialog {
    private TextView tvStateTitle;
    private TextView tvCancel;

    private Context context;
    private boolean isShow = true;
    private String showTitle = "";
    private int showTime = 0;

    public RuningDialog(Context context) {
        super(context, R.style.transceiver_dialog);
        init(context);
    }

    public RuningDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected RuningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * 设置是否显示按钮
     * @param _isShow
     */
    public void ShowTvCancelBtn(boolean _isShow){
        isShow = _isShow;
    }



    /**
     * 设置显示的提示标题
     * @param title
     */
    public void setShowTitle(String title){
        showTitle = title;
        // Empty input is replaced with msg_loaddata, so the label is never left blank.
        if(showTitle.isEmpty()){
            showTitle = context.getResources().getString(R.string.msg_loaddata);
        }
        tvStateTitle.setText(showTitle);
    }


    /**
     * 初始化操作
     * @param _context
     */
    private void init(Context _context){
          context = _context;
          setContentView(R.layout.view_runingdialog_layout);
          // The back key and outside taps won't close the dialog, so the cancel text or a call to
          // dismiss is the only way out.
          setCancelable(false);
          tvStateTitle = findViewById(R.id.tv_StateTitle);
          tvCancel = findViewById(R.id.tv_Cancel);

         tvCancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dismiss();
             }
         });
        // Field initializers have already run, so showTitle is still empty here. The dialog
        // therefore always opens with msg_loaddata until setShowTitle is called.
        if(showTitle.isEmpty()){
            showTitle = context.getResources().getString(R.string.msg_loaddata);
        }
        tvStateTitle.setText(showTitle);
    }


    /**
     * 对取消按钮点击事件处理
     * @param l
     */
    public void setCancelOnClickListener(View.OnClickListener l){
        // Replaces the default listener set in init. The dialog then no longer dismisses itself on
        // that tap unless l does so.
        tvCancel.setOnClickListener(l);
    }




}
