package com.prireren.ztgyclients.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;

public class IconBarView extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvTitle, tvMsgCount;
    private Context context;

    public IconBarView(Context context) {
        this(context, null);
    }

    public IconBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_iconbar_layout, this);
        ivIcon = findViewById(R.id.iv_Icon);
        tvTitle = findViewById(R.id.tv_Title);
        tvMsgCount = findViewById(R.id.tv_MsgCount);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconBarView);
        ivIcon.setImageResource(typedArray.getResourceId(R.styleable.IconBarView_ibv_icon, R.color.white));
        String title = typedArray.getString(R.styleable.IconBarView_ibv_title);
        setTitle(title);
        typedArray.recycle();
    }

    public void setTvMsgCount(int count) {
        if (count > 0) {
            tvMsgCount.setVisibility(VISIBLE);
            if (count > 99) {
                tvMsgCount.setText("99+");
            } else {
                tvMsgCount.setText(String.valueOf(count));
            }
        } else {
            tvMsgCount.setVisibility(GONE);
        }
    }

    public void setIcon(int resid) {
        setIcon(resid, false);
    }

    public void setIcon(int resid, boolean isCheck) {
        ivIcon.setImageResource(resid);
        if (isCheck) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.main_color_new));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.userid_text));
        }

    }

    public void setTitle(String title) {
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }
}
