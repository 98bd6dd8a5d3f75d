/*
 * Relays RxFFmpeg command callbacks to a Listener, but only while the BaseActivity given at
 * construction is still reachable and a listener is set; otherwise the event is dropped.
 * setListener and setOutputPath return the subscriber for chaining, and both must be called before
 * the command reports, because the stored path is what onFinish and onError pass on.
 */
package com.velvinia.vioce.player.support;

import com.velvinia.vioce.player.base.BaseActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;

public class FfmpegCallbackSubscriber extends RxFFmpegSubscriber {
    /**
     * Held weakly so the subscriber does not keep the activity alive; once the activity is
     * collected, every callback does nothing.
     */
    private final WeakReference<BaseActivity> activityRef;
    private Listener listener;
    /**
     * Stays null if setOutputPath is never called, and null is then what onSuccess and onError
     * receive.
     */
    private String outputPath;

    public FfmpegCallbackSubscriber(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public FfmpegCallbackSubscriber setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public FfmpegCallbackSubscriber setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    @Override
    public void onCancel() {
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void onError(String message) {
        System.out.println("出错了 onError：" + message);
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onError(message, outputPath);
            }
        }
    }

    /**
     * Completion reaches the listener as onSuccess, with the stored output path.
     */
    @Override
    public void onFinish() {
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onSuccess(outputPath);
            }
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        if (activityRef.get() != null) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    /**
     * onCancel and onProgress have logging defaults, so implementers must supply only success and
     * error.
     */
    public interface Listener {
        void onSuccess(String outputPath);

        void onError(String message, String outputPath);

        default void onCancel() {
            System.out.println("cancel");
        }


        default void onProgress(int progress) {
            System.out.println("onProgress " + progress);
        }

    }

}
