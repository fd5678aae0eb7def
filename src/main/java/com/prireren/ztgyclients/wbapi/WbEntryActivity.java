/*
 * Builds one plain-text share from the title, content and URL extras joined by newlines. It sends
 * the share straight to the Weibo app when that package is installed, or through a system chooser
 * otherwise. The activity then finishes at once without setting a layout.
 */
package com.prireren.ztgyclients.wbapi;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.config.StringConfig;

/**
 * 微博分享: 把标题、内容与链接交给微博客户端(没有安装时由用户选择应用), 然后关闭
 */
public class WbEntryActivity extends BaseActivity {
    private static final String WeiBoPackage = "com.sina.weibo";

    @Override
    public void setRootView() {
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra appears in the message as the text null.
        String text = getIntent().getStringExtra(StringConfig.TitleKey) + "\n"
                + getIntent().getStringExtra(StringConfig.ContentKey) + "\n"
                + getIntent().getStringExtra(StringConfig.UrlKey);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        try {
            getPackageManager().getPackageInfo(WeiBoPackage, 0);
            intent.setPackage(WeiBoPackage);
        } catch (PackageManager.NameNotFoundException e) {
            intent = Intent.createChooser(intent, null);
        }
        startActivity(intent);
        finish();
    }
}
