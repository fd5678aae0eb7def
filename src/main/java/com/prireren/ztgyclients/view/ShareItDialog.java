/*
 * Presents a bottom sheet of share targets and sends a title, text, link and thumbnail to the
 * chosen one. setShareData must be called before a target is tapped. It stores the text fields,
 * sets bitmap to the bundled logo and, when an image URL is given, starts an asynchronous Glide
 * load that replaces bitmap once ready. Each tap dismisses the sheet first. The WeiXin and Circle
 * rows call ThirdShareUtils.shareWeiXin with a bitmap rebuilt from PNG bytes. The WeiBo row passes
 * those bytes and the text fields in a Bundle to WbEntryActivity.
 */
package com.prireren.ztgyclients.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.utils.LogerUtils;
import com.prireren.ztgyclients.utils.ThirdShareUtils;
import com.prireren.ztgyclients.wbapi.WbEntryActivity;

import java.io.ByteArrayOutputStream;

public class ShareItDialog extends Dialog implements View.OnClickListener {
    private TextView tvCancel;
    private LinearLayout llWeiXin;
    private LinearLayout llCircle;
    private LinearLayout llWeiBo;

    private Context context;

    // 分享参数
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    /**
     * Thumbnail used for sharing. It holds the logo until a network image arrives, so a tap before
     * the load finishes shares the logo.
     */
    private Bitmap bitmap;

    public ShareItDialog(@NonNull Context context) {
        super(context, R.style.transceiver_dialog);
        init(context);
    }

    public ShareItDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * 初始化操作
     * @param _context
     */
    private void init(Context _context){
        context = _context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.select_list_am);
        // Zero decor padding, together with a width equal to the screen width, lets the sheet span
        // edge to edge at the bottom.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.getScreenW(context);
        window.setAttributes(lp);
        setContentView(R.layout.dialog_shareit_layout);

        tvCancel = findViewById(R.id.tv_Cancel);
        llWeiXin = findViewById(R.id.ll_WeiXin);
        llCircle = findViewById(R.id.ll_Circle);
        llWeiBo = findViewById(R.id.ll_WeiBo);

        tvCancel.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llWeiBo.setOnClickListener(this);
    }

    /**
     * 设置分享数据
     * @param _title
     * @param _content
     * @param _url
     * @param _img
     */
    public void setShareData(String _title,String _content,String _url,String _img){
        title = _title;
        content = _content;
        url = _url;
        imgUrl = _img;
        bitmap = BitmapFactory.decodeResource(getContext().getResources(),R.mipmap.logo);
        // 判断是否具有网络图片
        if(imgUrl != null && imgUrl.length() > 0){
            // Glide scales the image to fit within 150 by 150 pixels before handing it over,
            // keeping the thumbnail small.
            Glide.with(context)
                    .asBitmap()
                    .apply(new RequestOptions().fitCenter().override(150, 150))
                    .load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // bitmap 就是加载的图片文件
                    if(resource != null){
                        LogerUtils.debug("网络图");
                        // The logo is replaced only when a bitmap actually arrives, so a failed
                        // load leaves the logo in place.
                        bitmap = resource;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.tv_Cancel:
                  dismiss();
                  break;
              case R.id.ll_WeiXin:
                  dismiss();
                  // The last argument is 0 here and 1 for the Circle row; that is the only
                  // difference between the two calls.
                  ThirdShareUtils.shareWeiXin(url,title, content,toMinSizeBitmap(),0);
                  break;
              case R.id.ll_Circle:
                  dismiss();
                  ThirdShareUtils.shareWeiXin(url,title, content,toMinSizeBitmap(),1);
                  break;
              case R.id.ll_WeiBo:
                  dismiss();
                  toWeiBoShare();
                  break;
          }
    }


    /**
     * 跳转到微博分享
     */
    private void toWeiBoShare(){
        try{
            Bundle bundle = new Bundle();
            bundle.putString(StringConfig.TitleKey,title);
            bundle.putString(StringConfig.ContentKey,content);
            bundle.putString(StringConfig.UrlKey,url);
            // The image travels as PNG bytes rather than as a Bitmap. Any exception here,
            // including a context that is not a BaseActivity, ends the method without opening the
            // share screen.
            bundle.putByteArray(StringConfig.ImgBytesKey,toMinSize());
            ((BaseActivity)context).startAct(WbEntryActivity.class,bundle);
        }catch (Exception e){

        }

    }

    /**
     * 转换成的图片格式byte[]
     */
    private byte[] toMinSize(){
        byte[] bs = null;
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG ignores the quality value, so 100 has no effect and the output is lossless. If
            // bitmap is null or compress throws, null is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
            bs = baos.toByteArray();
        }catch (Exception e){

        }
        return bs;
    }


    /**
     * 转换图片成Bitmap
     * @return
     */
    private Bitmap toMinSizeBitmap(){
        Bitmap bitmap = null;
        try{
            byte[] bytes = toMinSize();
            // Round-trips through PNG bytes to produce a new Bitmap of the same image. If encoding
            // gave null, the resulting exception is caught and null is returned.
            bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        }catch (Exception e){

        }
        return bitmap;
    }



}
