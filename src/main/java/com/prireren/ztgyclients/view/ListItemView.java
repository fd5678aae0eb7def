package com.prireren.ztgyclients.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;

public class ListItemView extends RelativeLayout {

    private RelativeLayout reItem;
    private TextView tvItemText, tvItemContent;
    private ImageView ivItemIcon, ivRight;
    private View vLine;

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_listitem_layout, this, true);
        reItem = findViewById(R.id.re_Item);
        ivItemIcon = findViewById(R.id.iv_ItemIcon);
        tvItemText = findViewById(R.id.tv_ItemText);
        tvItemContent = findViewById(R.id.tv_ItemContent);
        ivRight = findViewById(R.id.iv_Right);
        vLine = findViewById(R.id.v_content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemView);
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.ListItemView_liv_title))) {
            tvItemText.setText(typedArray.getString(R.styleable.ListItemView_liv_title));
        }
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.ListItemView_liv_content))) {
            tvItemContent.setText(typedArray.getString(R.styleable.ListItemView_liv_content));
        }
        int imageResId = typedArray.getResourceId(R.styleable.ListItemView_liv_icon, R.color.white);
        ivItemIcon.setImageResource(imageResId);

        boolean ishide = typedArray.getBoolean(R.styleable.ListItemView_liv_iconHide, false);
        isHideImg(ishide);

        boolean righthide = typedArray.getBoolean(R.styleable.ListItemView_liv_rightHide, false);
        hideRightIcon(righthide);

        boolean bottomhide = typedArray.getBoolean(R.styleable.ListItemView_liv_bottomHide, false);
        hidevBottomLine(bottomhide);

        boolean isClick = typedArray.getBoolean(R.styleable.ListItemView_liv_isClick, true);
        reItem.setClickable(isClick);
        if (!isClick) {
            reItem.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        }
        typedArray.recycle();

    }

    public void setItemOnClickListener(OnClickListener listener) {
        reItem.setOnClickListener(listener);
    }

    public void isHideImg(boolean ishide) {
        if (ishide) {
            ivItemIcon.setVisibility(GONE);
        } else {
            ivItemIcon.setVisibility(VISIBLE);
        }
    }

    public void setTvItemTitle(String title) {
        if (title != null) {
            tvItemText.setText(title);
        }
    }

    public String getTvItemTitle() {
        return tvItemText.getText().toString();
    }

    public void setTvItemContent(String content) {
        if (content != null) {
            tvItemContent.setText(content);
        }
    }

    public String getTvItemContent() {
        return tvItemContent.getText().toString();
    }

    public void hideRightIcon(boolean ishide) {
        if (ishide) {
            ivRight.setVisibility(INVISIBLE);
        } else {
            ivRight.setVisibility(VISIBLE);
        }
    }

    public void hidevBottomLine(boolean ishide) {
        if (ishide) {
            vLine.setVisibility(GONE);
        } else {
            vLine.setVisibility(VISIBLE);
        }
    }

    public void setTvItemContentColor(int color) {
        tvItemContent.setTextColor(color);
    }

    public void setTvItemTextColor(int color) {
        tvItemText.setTextColor(color);
    }

}
