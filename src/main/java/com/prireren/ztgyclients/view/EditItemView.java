package com.prireren.ztgyclients.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.utils.DensityUtils;

public class EditItemView extends RelativeLayout {

    private RelativeLayout reItem;
    private TextView tvName, tvContent;
    private EditText etInputContent;
    private ImageView ivRightIcon;
    private Context context;
    private String iHint;

    public EditItemView(Context context) {
        this(context, null);
    }

    public EditItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_edititem_layout, this, true);
        this.context = context;
        reItem = findViewById(R.id.re_Item);
        tvName = findViewById(R.id.tv_Name);
        etInputContent = findViewById(R.id.et_InputContent);
        tvContent = findViewById(R.id.tv_Content);
        ivRightIcon = findViewById(R.id.iv_RightIcon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditItemView);
        String iName = typedArray.getString(R.styleable.EditItemView_eiv_name);
        if (iName != null && !TextUtils.isEmpty(iName)) {
            tvName.setText(iName);
        }
        iHint = typedArray.getString(R.styleable.EditItemView_eiv_hint);
        if (iHint != null && !TextUtils.isEmpty(iHint)) {
            etInputContent.setHint(iHint);
            tvContent.setText(iHint);
        }

        int type = typedArray.getInt(R.styleable.EditItemView_eiv_type, 0);
        switch (type) {
            case 0:
                etInputContent.setVisibility(GONE);
                break;
            case 1:
                tvContent.setVisibility(VISIBLE);
                ivRightIcon.setVisibility(VISIBLE);
                break;
            case 2:
                etInputContent.setVisibility(VISIBLE);
                break;
        }

        boolean onlyline = typedArray.getBoolean(R.styleable.EditItemView_eiv_isSingleLine, true);
        etInputContent.setSingleLine(onlyline);

        int titlew = typedArray.getInt(R.styleable.EditItemView_eiv_titleWidth, 90);
        tvName.getLayoutParams().width = DensityUtils.dp2px(titlew, context);

        int itemh = typedArray.getInt(R.styleable.EditItemView_eiv_itemHeight, 0);
        if (itemh != 0) {
            reItem.getLayoutParams().height = DensityUtils.dp2px(itemh, context);
        }
        typedArray.recycle();
    }

    public void setEditGravity(int gravity) {
        etInputContent.setGravity(gravity);
    }

    public void setTitleName(String titleName) {
        if (titleName != null) {
            tvName.setText(titleName);
        }
    }

    public String getTitleName() {
        return tvName.getText().toString();
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        reItem.setOnClickListener(clickListener);
    }

    public void clearContent() {
        tvContent.setTextColor(context.getResources().getColor(R.color.userid_text));
        tvContent.setText(iHint);
    }

    public void setEtHint(String hint) {
        iHint = hint;
        etInputContent.setHint(iHint);
    }

    public String getEtHint() {
        return etInputContent.getHint().toString();
    }

    public void setContent(String content) {
        if (content != null) {
            tvContent.setText(content);
            tvContent.setTextColor(Color.BLACK);
            etInputContent.setText(content);
        }
    }

    public void setInputType(int inputType) {
        etInputContent.setInputType(inputType);
    }

    public String getEtContent() {
        return etInputContent.getText().toString();
    }

    public String getTvContent() {
        String content = tvContent.getText().toString();
        if (content.equals(iHint)) {
            content = "";
        }
        return content;
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        etInputContent.addTextChangedListener(textWatcher);
    }

    public void setText(String text) {
        if (text != null) {
            etInputContent.setText(text);
        }
    }

    public String getText() {
        return etInputContent.getText().toString();
    }

    public void setSelection(int pos){
        etInputContent.setSelection(pos);
    }

}
