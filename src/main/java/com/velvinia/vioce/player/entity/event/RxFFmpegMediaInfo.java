/*
 * Reads a video's bit rate and frame rate once, in the constructor, by asking RxFFmpeg for the
 * file's media info string and parsing it; the getters only return the stored results.
 */
package com.velvinia.vioce.player.entity.event;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * 读取视频的比特率和帧率
 */
public class RxFFmpegMediaInfo {
    private final static String FRAME_RATE_TITLE = "videostream_r_frame_rate";//帧率
    private final static String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";//比特率
    private final String path;
    /**
     * These defaults stay in place when the info string has no matching key.
     */
    private float bitRate = 400;
    private float frameRate = 50;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(mediaInfo);
        // The info is a list of key=value pairs separated by semicolons; a pair without "=" or
        // with nothing after it is skipped.
        String[] allInfo = mediaInfo.split(";");
        for (String info : allInfo) {
            String[] itemInfo = info.split("=");
            if (itemInfo.length > 1) {
                if (itemInfo[0].equals(BIT_RATE_TITLE)) {
                    // Only the text before the value's last space is parsed, so the value must
                    // contain a space; "25 x" gives 25.
                    bitRate = Float.parseFloat(itemInfo[1].substring(0, itemInfo[1].lastIndexOf(" ")));
                }
                if (itemInfo[0].equals(FRAME_RATE_TITLE)) {
                    frameRate = Float.parseFloat(itemInfo[1].substring(0, itemInfo[1].lastIndexOf(" ")));
                }
            }
        }
    }

    public float getBitRate() {
        return bitRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public String getPath() {
        return path;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{" + "bitRate=" + bitRate + ", frameRate=" + frameRate + '\'' + '}');
    }
}
