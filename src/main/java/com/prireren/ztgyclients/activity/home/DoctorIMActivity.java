/*
 * Private chat with a doctor, opened through a RongIM conversation URI. initData reads targetId
 * and title from the URI. If the title parses as an ImInfoBean that has a title, that title goes
 * in the bar and the consultation is sent as the first message; otherwise the raw title is shown.
 * The ConversationFragment is added only on first creation. Later, a result for request 999 sends
 * each returned record to the same targetId as a HealthMessage.
 */
package com.prireren.ztgyclients.activity.home;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.entity.ImInfoBean;
import com.prireren.ztgyclients.im.HealthMessage;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * 与医生的会话(融云 rong://包名/conversation/private?targetId=&title= 打开)
 * title 为咨询内容的json(ImInfoBean)时, 标题取其 title, 并先把咨询内容发给医生
 */
public class DoctorIMActivity extends BaseActivity {
    /**
     * The chat partner from the URI; every send goes to this id.
     */
    private String targetId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_doctorim_layout);
    }

    @Override
    public void initData() {
        super.initData();
        Uri uri = getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        String title = uri.getQueryParameter("title");
        // 重建(如旋转屏幕)时会话页已恢复, 咨询内容不再发送
        boolean isRestored = getSupportFragmentManager().findFragmentById(R.id.fl_Conversation) != null;
        ImInfoBean imInfoBean = null;
        try {
            // Gson throws on a plain, non-JSON title and returns null for a null or empty one. In
            // both cases the raw-title branch below is used.
            imInfoBean = new Gson().fromJson(title, ImInfoBean.class);
        } catch (Exception e) {
            // 普通标题
        }
        if (imInfoBean != null && imInfoBean.getTitle() != null) {
            setTitleBarViewTitle(imInfoBean.getTitle());
            if (!isRestored) {
                sendInputInfo(imInfoBean);
            }
        } else {
            setTitleBarViewTitle(title);
        }
        if (!isRestored) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_Conversation, new ConversationFragment()).commit();
        }
    }

    /** 发送咨询内容: 诊疗记录或文字(附图片地址) */
    private void sendInputInfo(ImInfoBean imInfoBean) {
        // Type 1 sends the content as a health-record message. Any other type sends text, with
        // each non-empty image address on its own line. Example: content "pain" with images ["u1",
        // ""] sends "pain\nu1".
        if (imInfoBean.getType() == 1) {
            send(new HealthMessage(imInfoBean.getContent()));
        } else {
            StringBuilder text = new StringBuilder(imInfoBean.getContent() == null ? "" : imInfoBean.getContent());
            if (imInfoBean.getImgList() != null) {
                for (String img : imInfoBean.getImgList()) {
                    if (!img.isEmpty()) {
                        text.append("\n").append(img);
                    }
                }
            }
            send(TextMessage.obtain(text.toString()));
        }
    }

    private void send(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 999 returning RESULT_OK with data is handled. Each string in
        // HealthMessageKey is sent as its own HealthMessage, in list order.
        if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> healthMessages = data.getStringArrayListExtra("HealthMessageKey");
            if (healthMessages != null) {
                for (String healthMessage : healthMessages) {
                    send(new HealthMessage(healthMessage));
                }
            }
        }
    }
}
