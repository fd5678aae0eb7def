/*
 * Holds the signed-in user's details in static fields shared by the whole process, and prepares
 * the app's libraries when the process starts. onCreate first sets up xUtils. It then reads back
 * the saved login token and registers the WeChat API object, which other code reaches through api.
 * Last, it starts the RongIM chat client, registers three custom message types with their item
 * templates, and installs a conversation click listener.
 */
package com.prireren.ztgyclients;

import android.app.Application;

import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.im.AskHealthMessageItemProvider;
import com.prireren.ztgyclients.im.AskHealthRecodMessage;
import com.prireren.ztgyclients.im.CustomizeMessage;
import com.prireren.ztgyclients.im.CustomizeMessageItemProvider;
import com.prireren.ztgyclients.im.HealthMessage;
import com.prireren.ztgyclients.im.HealthMessageItemProvider;
import com.prireren.ztgyclients.im.MyConversationClickListener;
import com.prireren.ztgyclients.utils.SavePreference;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import org.xutils.x;

/**
 * @ class    com.prireren.ztgyclients.BaseApplication
 * @ describe 应用: 当前用户信息, 启动时恢复登录状态并初始化第三方库
 */
public class BaseApplication extends Application {
    /** 微信开放平台的应用id */
    public static final String WxAppId = "wx5c8d6d1f2a4b7e90";

    /** 登录令牌, 未登录时为 "" */
    public static String uToken = "";
    public static int uID;
    public static String uNickName = "";
    public static String uHead = "";
    public static String uAgeInfo = "";
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Restores the token stored under UTokenKey at the last login, so the session carries over
        // after a restart.
        uToken = SavePreference.getStr(this, StringConfig.UTokenKey);

        // The third argument of createWXAPI turns on the WeChat app signature check.
        api = WXAPIFactory.createWXAPI(this, WxAppId, true);
        api.registerApp(WxAppId);

        RongIM.init(this);
        // Each custom message class is paired with an item provider registered below, so the
        // conversation view can both parse it and draw it.
        RongIM.registerMessageType(HealthMessage.class);
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageType(AskHealthRecodMessage.class);
        RongIM.registerMessageTemplate(new HealthMessageItemProvider());
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
        RongIM.registerMessageTemplate(new AskHealthMessageItemProvider());
        RongIM.setConversationClickListener(new MyConversationClickListener());
    }
}
