/*
 * Wraps a link, title, description and optional thumbnail into a WeChat web-page message and sends
 * it through BaseApplication.api, which must already be set when this is called.
 */
package com.prireren.ztgyclients.utils;

import android.graphics.Bitmap;

import com.prireren.ztgyclients.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * @ class    com.prireren.ztgyclients.utils.ThirdShareUtils
 * @ describe 第三方分享
 */
public class ThirdShareUtils {

    /**
     * 分享网页到微信
     *
     * @param scene 0 好友, 1 朋友圈
     */
    public static void shareWeiXin(String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to the friend session; for example, 0 or 2 both share to a
        // chat, not the timeline.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        BaseApplication.api.sendReq(req);
    }
}
