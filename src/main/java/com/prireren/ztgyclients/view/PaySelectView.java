/*
 * Inflates a two-row payment picker, one row per pay type, and keeps exactly one row marked as
 * selected. Clicks on either row update payType and repaint both state icons through loadPayState.
 * Callers read the choice with getPayType after the user has tapped.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prireren.ztgyclients.R;

public class PaySelectView extends LinearLayout implements View.OnClickListener{
    private Context context;

    private LinearLayout llAliPay;
    private LinearLayout llWxPay;

    private ImageView ivAliPayState;
    private ImageView ivWxPayState;

    /**
     * Starts at 1, so the AliPay row shows as selected as soon as the view is built. onClick only
     * ever sets 1 or 2.
     */
    private int payType = 1; // 1：阿里支付，2：微信支付

    public PaySelectView(Context context) {
        super(context);
        init(context);
    }

    public PaySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化操作
     * @param context
     */
    private void init(Context context){
        // 为当前控件绑定视图
        this.context = context;
        // The layout must be attached to this LinearLayout before the findViewById calls below,
        // which would otherwise return null.
        LayoutInflater.from(context).inflate(R.layout.view_payselect_layout,this);

        llAliPay = findViewById(R.id.ll_AliPay);
        llAliPay.setOnClickListener(this);
        llWxPay = findViewById(R.id.ll_WxPay);
        llWxPay.setOnClickListener(this);
        ivAliPayState = findViewById(R.id.iv_AliPayState);
        ivWxPayState = findViewById(R.id.iv_WxPayState);
        loadPayState();
    }

    /**
     * 加载状态显示
     */
    private void loadPayState(){
        // Both icons are reset first, so only the row matching payType ends up with fxk_sel. Any
        // value other than 1 or 2 would leave both rows unselected.
        ivAliPayState.setImageResource(R.mipmap.fxk_nor);
        ivWxPayState.setImageResource(R.mipmap.fxk_nor);
        switch (payType){
            case 1:
                ivAliPayState.setImageResource(R.mipmap.fxk_sel);
                break;
            case 2:
                ivWxPayState.setImageResource(R.mipmap.fxk_sel);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_AliPay:
                payType = 1;
                loadPayState();
                break;
            case R.id.ll_WxPay:
                payType = 2;
                loadPayState();
                break;
        }
    }

    /**
     * 获取支付类型
     * @return
     */
    public int getPayType(){
        return payType;
    }
}
