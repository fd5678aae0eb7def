/*
 * Stand-in for RongRTCLib's cn.rongcloud.rtc.custom.MediaDecoder: what a media decoder offers.
 */
package cn.rongcloud.rtc.custom;

import java.io.FileDescriptor;

public abstract class MediaDecoder {

    public abstract boolean init(FileDescriptor fd, long offset, long len);

    public abstract void start();

    public abstract void stop();
}
