/*
 * Lets the user pick up to maxLength images from the media store, newest first, and returns their
 * paths. initData loads every image path into imgList once. The grid adapter and the click handler
 * then read imgList and selectList. Each click toggles one path in selectList and refreshes both
 * the grid and the confirm counter. Confirming passes the caller's ChooseImgTypeKey back
 * unchanged, together with the selected paths.
 */
package com.prireren.ztgyclients.view.albums;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.utils.DensityUtils;
import com.prireren.ztgyclients.utils.PicGlideLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 从媒体库选择图片(最多 MaxLengthKey 张), 确定后返回 ChooseImgTypeKey 与 ChooseImgListKey(图片路径)
 */
public class AlbumActivity extends BaseActivity {
    private final List<String> imgList = new ArrayList<>();
    private final List<String> selectList = new ArrayList<>();
    private int maxLength;
    private TextView tvConfirm;
    private BaseAdapter albumAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_album_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_album));
        // Without this extra, the limit is one image.
        maxLength = getIntent().getIntExtra(StringConfig.MaxLengthKey, 1);
        GridView gvAlbum = findViewById(R.id.gv_Album, false);
        tvConfirm = findViewById(R.id.tv_Confirm, true);
        // Only the file path column is queried, newest first by DATE_ADDED. A null cursor leaves
        // the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imgList.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Each cell is a square a quarter of the screen wide; for example, 270 px on a 1080 px
        // screen.
        final int size = DensityUtils.getScreenW(this) / 4;
        albumAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public Object getItem(int position) {
                return imgList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are recycled, so both the image and the alpha are set on every call;
                // otherwise a reused cell would keep the previous image's look.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(AlbumActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                PicGlideLoadUtils.load(AlbumActivity.this, new File(imgList.get(position)), imageView);
                // Selected images are drawn at half opacity.
                imageView.setAlpha(selectList.contains(imgList.get(position)) ? 0.5f : 1f);
                return imageView;
            }
        };
        gvAlbum.setAdapter(albumAdapter);
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String img = imgList.get(position);
                // A tap on a selected image deselects it. Once the limit is reached, taps on other
                // images change nothing except the redraw.
                if (selectList.contains(img)) {
                    selectList.remove(img);
                } else if (selectList.size() < maxLength) {
                    selectList.add(img);
                }
                albumAdapter.notifyDataSetChanged();
                loadConfirm();
            }
        });
        loadConfirm();
    }

    private void loadConfirm() {
        tvConfirm.setText(getString(R.string.title_determine) + "(" + selectList.size() + "/" + maxLength + ")");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_Confirm:
                Intent intentData = new Intent();
                intentData.putExtra(StringConfig.ChooseImgTypeKey, getIntent().getStringExtra(StringConfig.ChooseImgTypeKey));
                // Paths keep the order in which they were selected; if nothing is picked, the
                // array is empty.
                intentData.putExtra(StringConfig.ChooseImgListKey, selectList.toArray(new String[0]));
                setResult(RESULT_OK, intentData);
                finish();
                break;
        }
    }
}
