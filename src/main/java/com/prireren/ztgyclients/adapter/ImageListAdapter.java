/*
 * Shows a grid of square thumbnails from a list of image strings, with optional delete icons and
 * an optional add slot. setImgData drops empty strings and, when needAdd is set, inserts an empty
 * placeholder at notShowDelIndex before handing the list to setData. That placeholder is drawn
 * with resImg and never shows a delete icon. A delete click reports type 1 to the listener,
 * removes the item and shifts the add index. A click on the add slot reports type 0, and a click
 * on any other image opens BigImageShowActivity with the whole list and the index. Positions
 * travel as the tag on iv_Delete, set in getView.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.BigImageShowActivity;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends SimpleAdapter<String> {

    private OnItemClickListener onItemClickListener;
    private boolean isShowDel = false;
    /**
     * -1 means there is no add slot.
     */
    private int notShowDelIndex = -1;
    private int resImg = R.mipmap.ic_launcher;
    /**
     * For example, with a 1080 px screen, a gap converting to 120 px and 3 columns, each image is
     * (1080 - 120) / 3 = 320 px square.
     */
    private int imgW;
    /**
     * Read when a row is inflated to set its clickability, and checked again at click time before
     * opening the large view.
     */
    private boolean imgIsClick = true;

    /**
     * @param context
     * @param list
     * @param gap     两侧间隔距离
     * @param count   GridView 列数
     */
    public ImageListAdapter(Context context, List<String> list, int gap, int count, boolean imgIsClick) {
        super(context, list);
        this.imgIsClick = imgIsClick;
        imgW = (DensityUtils.getScreenW(context) - DensityUtils.dp2px(gap, context)) / count;
    }


    public void setImgIsClick(boolean _imgIsClick) {
        imgIsClick = _imgIsClick;
    }

    /**
     * 设置点击删除监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getResImg() {
        return resImg;
    }

    public int getNotShowDelIndex() {
        return notShowDelIndex;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * 设置显示删除按钮
     *
     * @param showDel
     */
    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
        notifyDataSetChanged();
    }

    /**
     * 设置资源图片背景
     *
     * @param notShowDelIndex 标识
     * @param res             资源图标
     * @param strings         初始集合
     */
    public void setImgData(List<String> strings, int notShowDelIndex, int res, boolean needAdd) {
        // The passed list itself is edited and then used as the data, so the caller sees the
        // removals and the placeholder.
        this.needAdd = needAdd;
        this.notShowDelIndex = notShowDelIndex;
        resImg = res;
        // The i-- re-checks the same index after a removal, so ["a","","","b"] becomes ["a","b"].
        for (int i = 0; i < strings.size(); i++) {
            if (strings.get(i).isEmpty()) {
                strings.remove(i);
                i--;
            }
        }
        // The index must not exceed the list size after the empty entries are removed, or List.add
        // throws IndexOutOfBoundsException.
        if (notShowDelIndex > -1 && needAdd) {
            strings.add(notShowDelIndex, "");
        }
        setData(strings);
    }

    /**
     * When true, the entry at notShowDelIndex is treated as the add slot.
     */
    boolean needAdd = true;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Scale type used only for the add-slot image.
     */
    private ImageView.ScaleType scaleTypeAdd = ImageView.ScaleType.FIT_XY;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Delete:
                int delPos = (int) v.getTag();
                if (onItemClickListener != null) {
                    // The listener runs before removal, so it still receives the item being
                    // deleted.
                    onItemClickListener.onClick(delPos, 1, data.get(delPos));
                }
                data.remove(delPos);
                // With the add slot at 3, deleting position 1 moves the slot to 2. Deleting a
                // later position leaves it unchanged.
                if (delPos < notShowDelIndex) {
                    notShowDelIndex--;
                }
                notifyDataSetChanged();
                break;
            case R.id.rl_ImageItem:
                // The clicked view is the item container, so the position is read from the delete
                // icon inside it.
                int iPos = (int) v.findViewById(R.id.iv_Delete).getTag();
                if (iPos == notShowDelIndex && needAdd) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(iPos, 0, data.get(iPos));
                    }
                }
                // Opens the large view only if images are clickable, and either this is not the
                // add slot or no add slot is in use.
                if ((imgIsClick && notShowDelIndex != iPos )
                        ||(imgIsClick&&!needAdd)) {
                    if (data.size() > 0) {
                        Bundle bundle = new Bundle();
                        // The cast needs the data to be an ArrayList, otherwise it throws
                        // ClassCastException.
                        ArrayList<String> usedList = (ArrayList<String>) data;
                        bundle.putStringArrayList(StringConfig.ChooseImgListKey, usedList);
                        bundle.putInt(StringConfig.IndexKey, iPos);
                        ((BaseActivity) context).startAct(BigImageShowActivity.class, bundle);
                    }
                }
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_imagecover_layout, parent, false);
            viewHolder.rlImageItem = findViewById(convertView, R.id.rl_ImageItem, imgIsClick);
            // Set only when the row is inflated, so later setImgIsClick calls leave existing rows'
            // clickability as it was.
            viewHolder.rlImageItem.setClickable(imgIsClick);
            viewHolder.ivDelete = findViewById(convertView, R.id.iv_Delete, true);
            viewHolder.ivImgCover = findViewById(convertView, R.id.iv_ImgCover, false);
            RelativeLayout.LayoutParams layoutParams =//设置照片宽高相同
                    new RelativeLayout.LayoutParams(imgW, imgW);
            viewHolder.ivImgCover.setLayoutParams(layoutParams);
            viewHolder.ivImgCover.setScaleType(scaleType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isShowDel) {//显示删除icon
            // Delete icons appear only when isShowDel and needAdd are both set, and never on the
            // add slot.
            if (position != notShowDelIndex&&needAdd) {
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivDelete.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);
        }
        if (position == notShowDelIndex&&needAdd) {//添加按钮位置图片设置
            viewHolder.ivImgCover.setImageResource(resImg);
            viewHolder.ivImgCover.setScaleType(scaleTypeAdd);
        } else {
            // Reset on every bind because a recycled add-slot view may still carry scaleTypeAdd.
            viewHolder.ivImgCover.setScaleType(scaleType);
            PicGlideLoadUtils.load(context, data.get(position), viewHolder.ivImgCover);
        }
        // Set on every bind so both click paths read the position currently shown.
        viewHolder.ivDelete.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout rlImageItem;
        private ImageView ivDelete;
        private ImageView ivImgCover;
    }
}
