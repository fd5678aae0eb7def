package com.prireren.ztgyclients.im;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 药方消息, content 为 PrescriptionListBean 的json
 */
@MessageTag(value = "ZT:PrescriptionMsg", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {
    private String content;

    public CustomizeMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
