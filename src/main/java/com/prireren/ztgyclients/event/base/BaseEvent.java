/*
 * Empty base type that event classes such as WeiXinCodeEvent extend.
 */
package com.prireren.ztgyclients.event.base;

public class BaseEvent{
}
