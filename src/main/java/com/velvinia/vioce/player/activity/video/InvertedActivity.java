/*
 * Reverse screen: init sets up the top bar and preview only when checkVideoFile passes.
 * onPermissionGranted shows a blocking loading dialog and hands the video, a fresh output path and
 * a save callback for that path to VideoProcessor.reverse.
 */
package com.velvinia.vioce.player.activity.video;

import android.content.Context;

import com.marvhong.videoeffect.VideoProcessor;
import com.velvinia.vioce.player.base.BaseVideoActivity;

import fyys.com.lqypmmypmm.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

/** Screen that saves the chosen video played backwards, picture and sound. */
public final class InvertedActivity extends BaseVideoActivity {

    public static final Companion Companion = new Companion();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inverted;
    }

    @Override
    protected void init() {
        if (!checkVideoFile()) return;
        initTopBarAndPreview(R.string.reverse_title);
    }

    @Override
    protected void onPermissionGranted() {
        showUncancelableLoading(getString(R.string.function_saving));
        String outPath = createOutputPath();
        // The same outPath goes to both the processor and its callback, so the callback reports
        // the file that is actually written.
        VideoProcessor.reverse(videoPath, outPath, createSaveCallback(outPath));
    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context, String media) {
            // A null context starts nothing; otherwise media travels under extra paramsPath1.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, InvertedActivity.class,
                        new Pair[]{TuplesKt.to("paramsPath1", media)});
            }
        }
    }
}
