package com.prireren.ztgyclients.im;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 诊疗记录消息, content 为 HealthRecordBean.ResultBean 的json
 */
@MessageTag(value = "ZT:HealthMsg", flag = MessageTag.ISCOUNTED)
public class HealthMessage extends MessageContent {
    private String content;

    public HealthMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
