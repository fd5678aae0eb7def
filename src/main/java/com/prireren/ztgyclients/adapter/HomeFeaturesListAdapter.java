/*
 * Shows banner images at a fixed height given to the constructor, and opens WebViewActivity when
 * one is tapped. getView stores each row's position on the image under the R.id.iv_BannerImg key,
 * and onClick reads it back with the same key. The bundle always carries a screen title, which is
 * the banner title or else the app name. The jump method decides whether HTML body text or a link
 * URL is added. onClick casts context to BaseActivity, so the adapter must be created with such an
 * activity.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.WebViewActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.entity.BannerListBean;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.util.List;

public class HomeFeaturesListAdapter extends SimpleAdapter<BannerListBean.ResultBean> {

    /**
     * Height in pixels, applied to the image only when a row is inflated.
     */
    private int imgHeight;

    public HomeFeaturesListAdapter(Context context, List<BannerListBean.ResultBean> list,int _imgHeight) {
        super(context, list);
        imgHeight =_imgHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_BannerImg:
                int pos = (int) v.getTag(R.id.iv_BannerImg);
                Bundle bundle = new Bundle();
                // A null or empty title falls back to app_name.
                if (data.get(pos).getTitle()!=null&&data.get(pos).getTitle().length()>0){
                    bundle.putString(StringConfig.ActivityNameKey,data.get(pos).getTitle());
                }else {
                    bundle.putString(StringConfig.ActivityNameKey,context.getString(R.string.app_name));
                }
                // Only "html" and "link" add content. Any other value opens the page with the
                // title alone.
                switch (data.get(pos).getJump_method()){
                    case "html":
                        bundle.putString(StringConfig.WebDescKey,data.get(pos).getBody_info());
                        break;
                    case "link":
                        bundle.putString(StringConfig.WebUrlKey,data.get(pos).getLink_url());
                        break;
                }
                ((BaseActivity)context).startAct(WebViewActivity.class,bundle);
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homefeatures_layout, parent, false);
            viewHolder.llFeatures = findViewById(convertView, R.id.ll_Features, false);
            // Full width and the fixed height, created once per inflated row, since recycled rows
            // keep these parameters.
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
            viewHolder.ivBannerImg = findViewById(convertView, R.id.iv_BannerImg, true);
            viewHolder.ivBannerImg.setLayoutParams(imgLp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PicGlideLoadUtils.load(context, data.get(position).getImg_url(), viewHolder.ivBannerImg);
        // Re-tagged on every bind so a recycled image carries the position it now shows.
        viewHolder.ivBannerImg.setTag(R.id.iv_BannerImg, position);
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout llFeatures;
        private ImageView ivBannerImg;
    }
}
