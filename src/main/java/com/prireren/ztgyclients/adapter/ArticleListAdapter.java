/*
 * Feeds a list view of articles, choosing for each row between a single-cover layout and a
 * multi-image grid layout from the row's style_type, and opening the article detail screen on tap.
 * Each row stores its list index as a tag on its title view, and the tap and long-press handlers
 * read that tag back to find the entry in data. When type is 2, a long press opens a shared
 * confirmation dialog whose button posts the removal to the server; on success the row is dropped
 * from data and the list is redrawn. The context passed in is cast to BaseActivity for progress
 * display and navigation, so it must be one.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.activity.health.HealthArticleActivity;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.ArticleListBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.MyExpandGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ArticleListAdapter extends SimpleAdapter<ArticleListBean.ResultBean.ListBean> {

    /**
     * One dialog is built per adapter and reused for every row; each long press replaces its
     * button listener, so confirming acts on the most recently pressed position.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Starts at -1, so long presses do nothing until setType(2) is called.
     */
    private int type = -1;

    public void setType(int type) {
        this.type = type;
    }

    public ArticleListAdapter(Context context, List<ArticleListBean.ResultBean.ListBean> data) {
        super(context, data);
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTvContent(context.getString(R.string.msg_cm_del));

        // One listener object serves every row, so it recovers the row index from the title view's
        // tag rather than from a captured variable; returning true consumes the press so no
        // ordinary click follows it.
        onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tag is the Integer stamped in getView; findViewById searches v and its
                // children, so v must be a row's outer layout that contains tv_ArticleTitle.
                int pos = (int) v.findViewById(R.id.tv_ArticleTitle).getTag();
                deleteByPos(pos);
                return true;
            }
        };
    }

    private void deleteByPos(final int pos) {
        // only type 2 (collected articles) can be deleted
        if (type == 2) {
            // The button listener is reset on each call, so a dialog opened for row 3 and then
            // again for row 5 deletes only row 5.
            confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postDelCollData(pos);
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Sends the user token and the article id to the collect endpoint; pos is the index into data
     * at the time of the long press and is used again for the removal on success.
     */
    private void postDelCollData(final int pos) {
        ((BaseActivity) context).showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.IdKey, String.valueOf(data.get(pos).getId()));

        BaseActivity.postData(WebConfig.ArticleCollectUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String message) {
                ((BaseActivity) context).dismissNetWorkState();
                showToast(message);
                if (confirmDialog!=null){
                    confirmDialog.dismiss();
                }
                // Removing by index shifts later entries down by one; notifyDataSetChanged reruns
                // getView so every title tag is restamped, e.g. after removing index 2 the former
                // index 3 row gets tag 2.
                data.remove(pos);
                ArticleListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void failResponse(JSONObject jsonObject, String message) {
                ((BaseActivity) context).dismissNetWorkState();
                showToast(message);
            }

            // Shows the generic network error text rather than a server message.
            @Override
            public void endResponse() {
                ((BaseActivity) context).dismissNetWorkState();
                showToast(context.getString(R.string.msg_network_err));
            }
        });
    }

    /**
     * Passes the article id under IdKey in the bundle; the context must be a BaseActivity for the
     * cast to succeed.
     */
    private void startDesc(int pos) {
        Bundle bundle = new Bundle();
        bundle.putString(WebConfig.IdKey, data.get(pos).getId());
        ((BaseActivity) context).startAct(HealthArticleActivity.class, bundle);
    }

    private View.OnLongClickListener onLongClickListener;

    /**
     * Only the two outer row layouts are handled, and both are looked up with true in getView;
     * they share the title-tag lookup with the long-press listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //查看详情
            case R.id.ll_ArticleContentItem:
            case R.id.ll_ArticleImageItem:
                int pos = (int) view.findViewById(R.id.tv_ArticleTitle).getTag();
                startDesc(pos);
                break;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        //1文章+单图 2 文章 +多图
        // the two layouts use different holders, so a fresh item view is always inflated
        int contentHolderFlag = 0;
        int imageHolderFlag = 0;

        // Title and synopsis are converted from HTML for both layouts before the style is chosen.
        String synopsis = AppUtils.HtmlFromHtmlModeLegacy(data.get(position).getSynopsis());
        String title = AppUtils.HtmlFromHtmlModeLegacy(data.get(position).getTitle());
        // Style "1" shows one cover image and style "2" shows a grid of thumbnails; any other
        // style value leaves convertView as it was passed in.
        if ("1".equals(data.get(position).getStyle_type())) {
            ViewHolderContent viewHolder;
            if (contentHolderFlag == 0) {
                viewHolder = new ViewHolderContent();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_articlecontent_layout, viewGroup, false);

                viewHolder.llArticleContentItem = findViewById(convertView, R.id.ll_ArticleContentItem, true);
                viewHolder.llArticleContentItem.setOnLongClickListener(onLongClickListener);

                viewHolder.tvArticleTitle = findViewById(convertView, R.id.tv_ArticleTitle, false);
                viewHolder.tvContent = findViewById(convertView, R.id.tv_Countent, false);
                viewHolder.ivArticleCover = findViewById(convertView, R.id.iv_ArticleCover, false);

                viewHolder.tvArticleSource = findViewById(convertView, R.id.tv_ArticleSource, false);
                viewHolder.tvLikeCount = findViewById(convertView, R.id.tv_LikeCount, false);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderContent) convertView.getTag();
            }
            viewHolder.tvArticleTitle.setText(title);
            viewHolder.tvContent.setText(synopsis);

            List<String> imgList = AppUtils.getImageList(data.get(position).getThumbnail());
            // Only the first thumbnail is loaded; with an empty list the cover keeps whatever the
            // freshly inflated layout defines.
            if (imgList.size() > 0) {
                PicGlideLoadUtils.load(context, imgList.get(0), viewHolder.ivArticleCover);
            }
            viewHolder.tvArticleSource.setText(data.get(position).getSource());
            viewHolder.tvLikeCount.setText(String.valueOf(data.get(position).getPraise_amount()));

            // Stamping the index here is what lets onClick and the long-press listener map a view
            // back to its entry in data.
            viewHolder.tvArticleTitle.setTag(position);
        } else if ("2".equals(data.get(position).getStyle_type())) {
            ViewHolderImage viewHolder;
            if (imageHolderFlag == 0) {
                viewHolder = new ViewHolderImage();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_articleimage_layout, viewGroup, false);

                viewHolder.llArticleImageItem = findViewById(convertView, R.id.ll_ArticleImageItem, true);
                viewHolder.llArticleImageItem.setOnLongClickListener(onLongClickListener);

                viewHolder.tvArticleTitle = findViewById(convertView, R.id.tv_ArticleTitle, false);
                viewHolder.megvGridView = findViewById(convertView, R.id.megv_GridView, false);
                viewHolder.tvArticleSource = findViewById(convertView, R.id.tv_ArticleSource, false);
                viewHolder.tvLikeCount = findViewById(convertView, R.id.tv_LikeCount, false);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolderImage) convertView.getTag();
            }
            List<String> imgList = AppUtils.getImageList(data.get(position).getThumbnail());
            // A new grid adapter is built on every bind from that row's thumbnail list.
            ImageListAdapter imageListAdapter = new ImageListAdapter(context, imgList, 40, 3, false);
            viewHolder.megvGridView.setAdapter(imageListAdapter);
            // Taps and long presses on grid images use the position captured by this getView call,
            // not the title tag, and lead to the same detail and delete paths as the row layout.
            viewHolder.megvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    startDesc(position);
                }
            });
            viewHolder.megvGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    deleteByPos(position);
                    return true;
                }
            });

            viewHolder.tvArticleTitle.setText(title);
            viewHolder.tvArticleSource.setText(data.get(position).getSource());
            viewHolder.tvLikeCount.setText(String.valueOf(data.get(position).getPraise_amount()));

            viewHolder.tvArticleTitle.setTag(position);
        }

        return convertView;
    }

    private class ViewHolderContent extends ViewHolderFootBar {
        private LinearLayout llArticleContentItem;
        private TextView tvArticleTitle;
        private TextView tvContent;
        private ImageView ivArticleCover;
    }

    private class ViewHolderImage extends ViewHolderFootBar {
        private LinearLayout llArticleImageItem;
        private TextView tvArticleTitle;
        private MyExpandGridView megvGridView;
    }

    /**
     * Holds the views common to both row layouts: the source line and the praise count, which
     * getView fills the same way for each style.
     */
    private class ViewHolderFootBar {
        public TextView tvArticleSource;
        public TextView tvLikeCount;
    }
}
