package com.prireren.ztgyclients.event;

/**
 * 退出应用: 收到后关闭页面
 */
public class ExitEvent {
}
