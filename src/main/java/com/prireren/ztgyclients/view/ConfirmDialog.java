/*
 * A confirmation dialog with a title, a message and two text buttons that the caller cannot cancel
 * with the back key. The caller fills in the text, button labels and listeners after construction.
 * Both constructors go through init, which inflates the layout and caches the views that every
 * setter relies on. setBtnText can hide either button along with the divider, and dismiss restores
 * the default labels, gravity, visibility, message colour and OK background, so one instance can
 * be shown again. The title and message text are not reset by dismiss.
 */
package com.prireren.ztgyclients.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prireren.ztgyclients.R;

public class ConfirmDialog extends Dialog {

    private TextView tvTitle, tvContent, tvCancelBtn, tvOkBtn;
    private View vLine;
    private Context context;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.transceiver_dialog);
        init(context);
    }

    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context _context) {
        context = _context;
        setContentView(R.layout.dialog_confirm_layout);
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_Title);
        tvContent = findViewById(R.id.tv_Content);
        tvCancelBtn = findViewById(R.id.tv_CancelBtn);
        tvOkBtn = findViewById(R.id.tv_OkBtn);
        vLine = findViewById(R.id.v_content);
    }

    public void setTvContentColor(int color) {
        tvContent.setTextColor(color);
    }

    /**
     * A null label hides that button and the divider; a null left label also gives the OK button
     * the btn_cm_2_bg background, which dismiss swaps back to btn_cm_bg. The divider is made
     * visible first so that a hide from an earlier call does not carry over.
     */
    public void setBtnText(String leftText, String rightText) {
        vLine.setVisibility(View.VISIBLE);
        if (leftText == null) {
            tvCancelBtn.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            tvOkBtn.setBackground(context.getResources().getDrawable(R.drawable.btn_cm_2_bg));
        } else {
            tvCancelBtn.setText(leftText);
            tvCancelBtn.setVisibility(View.VISIBLE);
        }
        if (rightText == null) {
            vLine.setVisibility(View.GONE);
            tvOkBtn.setVisibility(View.GONE);
        } else {
            tvOkBtn.setText(rightText);
            tvOkBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first listener goes to tvOkBtn and the second to tvCancelBtn.
     */
    public void setBtnOnClickListener(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        tvOkBtn.setOnClickListener(leftListener);
        tvCancelBtn.setOnClickListener(rightListener);
    }

    /**
     * Only the OK action is supplied; the cancel button just closes the dialog.
     */
    public void setBtnOnClickListener(View.OnClickListener leftListener) {
        tvOkBtn.setOnClickListener(leftListener);
        tvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null title leaves the current text unchanged, and setTvContent below does the same for the
     * message.
     */
    public void setTvTitle(String title) {
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setTvContent(String content) {
        if (content != null) {
            tvContent.setText(content);
        }
    }

    public void setTvContentLeft() {
        tvContent.setGravity(Gravity.LEFT);
    }

    /**
     * The reset runs after super.dismiss, so it changes views that are already hidden and is ready
     * for the next show.
     */
    @Override
    public void dismiss() {
        super.dismiss();

//        重置配置信息
        tvContent.setGravity(Gravity.CENTER);
        tvCancelBtn.setText(context.getString(R.string.cancel));
        tvOkBtn.setText(context.getString(R.string.title_determine));

        tvCancelBtn.setVisibility(View.VISIBLE);
        tvOkBtn.setVisibility(View.VISIBLE);

        tvContent.setTextColor(context.getResources().getColor(R.color.black));
        tvOkBtn.setBackground(context.getResources().getDrawable(R.drawable.btn_cm_bg));
    }

}
