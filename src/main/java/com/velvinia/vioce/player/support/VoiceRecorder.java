package com.velvinia.vioce.player.support;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio as AMR-NB in a 3GP container to outputFile.
 */
public class VoiceRecorder {

    public boolean recording = false;
    public File outputFile;
    private MediaRecorder recorder;

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public boolean startRecording() {
        // Returns false without creating a recorder when no output file is set.
        if (outputFile == null) {
            return false;
        }
        try {
            recorder = new MediaRecorder();

            //设置麦克风
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            //音频编码
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //输出地址
            recorder.setOutputFile(outputFile.getAbsolutePath());
            //预处理，链接
            recorder.prepare();

            //开始录音
            recorder.start();

            recording = true;
            return true;
        } catch (IOException | RuntimeException e) {
            // After a failed set-up, prepare or start (the microphone busy or not allowed) the
            // recorder is released and cleared, so a later start creates a fresh one.
            recorder.reset();
            recorder.release();
            recorder = null;
            recording = false;
            e.printStackTrace();
            return false;
        }
    }


    public void stopRecording() {
        if (recorder != null) {
            // stop is attempted only while recording, and its exceptions are caught so the
            // recorder is released and the state cleared anyway.
            if (recording) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    recorder.release();
                }
            }
            recorder = null;
            recording = false;
        }
    }
}
