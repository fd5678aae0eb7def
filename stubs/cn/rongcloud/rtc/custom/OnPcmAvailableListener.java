/*
 * Stand-in for RongRTCLib's cn.rongcloud.rtc.custom.OnPcmAvailableListener: decoded PCM and its end.
 */
package cn.rongcloud.rtc.custom;

public interface OnPcmAvailableListener {
    void onPcm(byte[] pcm);

    void onEnd();
}
