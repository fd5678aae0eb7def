/*
 * Presents a titled yes/no choice as two rows with check icons and remembers which one was tapped.
 * The title comes from the sjv_title XML attribute. Each tap swaps the icons, stores 0 or 1 in
 * state and forwards it to an optional OnItemClickListener. That listener's position argument is
 * always 0 and its id argument carries the state.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;

public class SelectJudgeView extends RelativeLayout {
    private TextView tvTitle;
    private LinearLayout llNoBtn;
    private LinearLayout llYesBtn;

    private ImageView ivNoState;
    private ImageView ivYesState;

    /**
     * Stays -1 until the user taps a row, so getState lets callers tell "not answered" apart from
     * no (0) and yes (1).
     */
    private int state = -1; // 0：否，1：是

    private OnItemClickListener onItemClickListener;

    public SelectJudgeView(Context context) {
        super(context);
        init(context,null);
    }

    public SelectJudgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * 设置标题
     * @param title
     */
    private void setTvTitle(String title){
        // A missing attribute yields null, which leaves the title text defined in the layout.
        if(title != null){
            tvTitle.setText(title);
        }
    }

    /**
     * 初始化操作
     * @param context
     */
    private void init(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.view_selectjudge_layout,this,true);
        tvTitle = findViewById(R.id.tv_Title);
        llNoBtn = findViewById(R.id.ll_NoBtn);
        llYesBtn = findViewById(R.id.ll_YesBtn);
        ivNoState = findViewById(R.id.iv_NoState);
        ivYesState = findViewById(R.id.iv_YesState);

        // For the one-argument constructor attrs is null, so every styleable value reads as its
        // default and the title stays unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SelectJudgeView);
        String title = typedArray.getString(R.styleable.SelectJudgeView_sjv_title);
        setTvTitle(title);
        // Recycled right after the single read, since the TypedArray is not used again.
        typedArray.recycle();

        llNoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                  state = 0;
                  // Both icons are set on every tap, so exactly one row shows fxk_sel, even when
                  // the same row is tapped repeatedly.
                  ivYesState.setImageResource(R.mipmap.fxk_nor);
                  ivNoState.setImageResource(R.mipmap.fxk_sel);
                  if(onItemClickListener != null){
                      onItemClickListener.onClick(0,state,"");
                  }
            }
        });

        llYesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 1;
                ivYesState.setImageResource(R.mipmap.fxk_sel);
                ivNoState.setImageResource(R.mipmap.fxk_nor);
                if(onItemClickListener != null){
                    onItemClickListener.onClick(0,state,"");
                }
            }
        });
    }

    /**
     * 获取当前点击状态
     * @return
     */
    public int getState(){
        return state;
    }

    /**
     * 绑定点击事件
     * @param _onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener _onItemClickListener){
        onItemClickListener = _onItemClickListener;
    }

    /**
     * 获取选择标题内容
     * @return
     */
    public String getTvTitle(){
        return tvTitle.getText().toString();
    }


}
