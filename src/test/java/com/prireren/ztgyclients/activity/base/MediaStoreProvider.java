/*
 * A content provider registered under MediaStore.AUTHORITY answers every query with one DATA
 * column listing the paths of the images written through addImage, newest first. The path list is
 * static and shared by the provider and the helpers, so install() has to run before images are
 * added, and it empties the list left by an earlier test.
 */
package com.prireren.ztgyclients.activity.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests: the images added to it, newest first. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Newest path sits at index 0.
     */
    private static final List<String> images = new ArrayList<>();

    /** registers an empty media store */
    public static void install() {
        images.clear();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    /** a picture file on the device's storage that the media store lists */
    public static File addImage(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4×4 PNG is written, so code reading the file can decode it.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Inserting at the front keeps the list newest first.
        images.add(0, file.getPath());
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String image : images) {
            cursor.addRow(new Object[]{image});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
