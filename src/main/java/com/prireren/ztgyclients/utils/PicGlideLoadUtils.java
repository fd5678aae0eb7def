/*
 * Loads images into an ImageView through Glide, from either a URL string or a local file, each
 * with center crop, automatic disk caching and a placeholder. The string overloads turn a null URL
 * into empty and skip loading when it is empty. The boolean overload picks a circular or
 * rectangular load, both with R.color.listitem_line as placeholder.
 */
package com.prireren.ztgyclients.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prireren.ztgyclients.R;

import java.io.File;

/***
 *
 * 图片加载
 *
 */

public class PicGlideLoadUtils {
    /**
     * Always takes the rectangular path, for example "a.jpg" goes to load(..., false) and then to
     * the int overload.
     */
    public static void load(Context mContext, String url, ImageView imageView) {
        if (url == null) url = "";
        //圆形图片可以设置 true , 矩形图片 false
        if (!url.isEmpty()) load(mContext, url, imageView, false);
    }

    /**
     * The int argument is applied only as the placeholder drawable; unlike the other string
     * overloads, this one does not check the URL for null or empty.
     */
    public static void load(Context context, String url, ImageView imageView, int error) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(error)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 本地地址
     */
    public static void load(Context context, File fileSrc, ImageView imageView) {
        // A missing path or a directory leaves the ImageView untouched.
        if (fileSrc.exists() && fileSrc.isFile()) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.listitem_line)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context)
                    .load(fileSrc)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * @param isCircle  true 为圆形图片，false 为矩形图片
     */
    public static void load(Context mContext, String url, ImageView imageView, boolean isCircle) {
        if (url == null) url = "";
        if (!url.isEmpty()) {
            if (isCircle) {
                loadCircle(mContext, url, imageView, R.color.listitem_line);
            } else {
                load(mContext, url, imageView, R.color.listitem_line);
            }
        }
    }

    /**
     * Repeats the null and empty check, so it is guarded even if another caller skips it.
     */
    private static void loadCircle(Context mContext, String url, ImageView imageView, int error) {
        if (url == null) url = "";
        if (!url.isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(error)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .circleCrop();
            Glide
                    .with(mContext)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }
}
