/*
 * Supplies the page view for an MZBanner carousel: createView inflates one banner layout and keeps
 * its image and title views, and onBind then fills those same views from a KeyVal, using the value
 * as the image source and the key as an optional caption.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class BannerViewHolder implements MZViewHolder<KeyVal> {
    private ImageView mImageView;
    private TextView tvTitle;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, null);
        mImageView = view.findViewById(R.id.banner_image);
        tvTitle=view.findViewById(R.id.tv_Title);
        return view;
    }

    @Override
    public void onBind(Context context, int position, KeyVal data) {
        // 数据绑定
        PicGlideLoadUtils.load(context,data.getValName(),mImageView);

        // A null or empty key hides the caption with GONE so it takes no space; otherwise the
        // key's HTML text is converted before it is shown.
        if (data.getKeyName()!=null&&data.getKeyName().length()>0){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(AppUtils.HtmlFromHtmlModeLegacy(data.getKeyName()));
        }else{
            tvTitle.setVisibility(View.GONE);
        }
    }
}
