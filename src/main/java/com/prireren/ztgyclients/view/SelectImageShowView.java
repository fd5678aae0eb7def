/*
 * Wraps an expanding grid of picked image paths with per-item delete marks, and launches the album
 * screen to add more. ImageListAdapter reports taps with an id. Id 0 opens AlbumActivity for the
 * remaining slots when a load type is set. Id 1 re-applies the adapter's current list through
 * setData, using the index, resource and needAdd last stored here. Callers feed results back
 * through either setData overload, and the hosting context has to be a BaseActivity for the album
 * launch.
 */
package com.prireren.ztgyclients.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.adapter.ImageListAdapter;
import com.prireren.ztgyclients.adapter.base.OnItemClickListener;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.view.albums.AlbumActivity;

import java.util.List;

public class SelectImageShowView extends LinearLayout {
    private Context context;
    private MyExpandGridView megvGridView;
    private ImageListAdapter imageListAdapter;
    private String loadType;
    /**
     * Upper bound on images. Longer lists are handed to the adapter with index -1 and the launcher
     * icon instead of the caller's values.
     */
    private int maxSelect = 9;
    private int index = -1;
    private int resID = R.mipmap.ic_launcher;
    boolean needAdd = true;


    public SelectImageShowView(Context context) {
        super(context);
        init(context);
    }

    public SelectImageShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化操作
     * @param _context
     */
    private void init(Context _context){
        // 为当前控件绑定视图
        context = _context;
        LayoutInflater.from(context).inflate(R.layout.view_selectimageshow_layout,this);
        megvGridView = findViewById(R.id.megv_GridView);

        imageListAdapter = new ImageListAdapter(context,null,20,5,true);
        imageListAdapter.setShowDel(true);
        megvGridView.setAdapter(imageListAdapter);

        imageListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                switch (id){
                    case 0:
                        if(loadType != null && loadType.length() > 0){
                            Bundle mBundle = new Bundle();
                            // Tells the album how many more images may be picked. With maxSelect 9
                            // and an adapter count of 4, the bundle carries 6.
                            mBundle.putInt(StringConfig.MaxLengthKey,(maxSelect - imageListAdapter.getCount() + 1));
                            mBundle.putString(StringConfig.ChooseImgTypeKey,loadType);
                            ((BaseActivity)context).startAct(AlbumActivity.class,mBundle,10);
                        }
                        break;
                    case 1:
                        // Re-sends the adapter's own list with the stored settings, so the display
                        // is rebuilt under the same maxSelect rule.
                        setData(imageListAdapter.getData(),index,resID,needAdd);
                        break;
                }
            }
        });
    }

    /**
     * 设置选择状态
     */
    public void setSelectState(boolean isSelect){
        imageListAdapter.setShowDel(isSelect);
    }

    public void setLoadType(String _loadType) {
        loadType = _loadType;
    }

    /**
     * 设置数据
     * @param strings
     */
    public void setData(List<String> strings,int index,int res,boolean needAdd){
        // Stored even when strings is null, unlike index and resID. It is later reused by the
        // three-argument overload and by the id 1 refresh.
        this.needAdd = needAdd;
        if(strings != null){
            this.index = index;
            this.resID = res;
            if(strings.size() > maxSelect){
                imageListAdapter.setImgData(strings,-1,R.mipmap.ic_launcher,needAdd);
            }else{
                imageListAdapter.setImgData(strings,index,res,needAdd);
            }
        }
    }

    /**
     * 设置数据
     * @param strings
     */
    public void setData(List<String> strings,int index,int res){
        // Keeps the needAdd last set by the four-argument overload, or true if that was never
        // called. A null list changes nothing.
        if(strings != null){
            this.index = index;
            this.resID = res;
            if(strings.size() > maxSelect){
                imageListAdapter.setImgData(strings,-1,R.mipmap.ic_launcher,needAdd);
            }else{
                imageListAdapter.setImgData(strings,index,res,needAdd);
            }
        }
    }



}
