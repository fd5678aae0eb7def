package com.prireren.ztgyclients.im;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 医生请求上传诊疗报告的消息
 */
@MessageTag(value = "ZT:AskHealthMsg", flag = MessageTag.ISCOUNTED)
public class AskHealthRecodMessage extends MessageContent {
    private String content;

    public AskHealthRecodMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
