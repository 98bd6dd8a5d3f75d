/*
 * Speed screen: init sets up the top bar and preview once checkVideoFile passes.
 * onPermissionGranted reads the checked speed, shows a blocking loading dialog, and passes the
 * video, the factor, an output path and the matching save callback to VideoProcessor.changeSpeed.
 */
package com.velvinia.vioce.player.activity.video;

import android.content.Context;
import android.widget.RadioGroup;

import com.marvhong.videoeffect.VideoProcessor;
import com.velvinia.vioce.player.base.BaseVideoActivity;

import fyys.com.lqypmmypmm.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

/** Screen that saves the chosen video faster or slower; each speed button carries its factor as its tag. */
public final class SpeedActivity extends BaseVideoActivity {

    public static final Companion Companion = new Companion();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speed;
    }

    @Override
    protected void init() {
        if (!checkVideoFile()) return;
        initTopBarAndPreview(R.string.speed_title);
    }

    @Override
    protected void onPermissionGranted() {
        RadioGroup group = findViewById(R.id.rg_speed);
        // The checked button's tag must be a numeric string: a tag of "0.5" gives speed 0.5f and
        // "2" gives 2.0f, while a non-numeric tag makes Float.parseFloat throw
        // NumberFormatException.
        float speed = Float.parseFloat((String) findViewById(group.getCheckedRadioButtonId()).getTag());
        showUncancelableLoading(getString(R.string.function_saving));
        String outPath = createOutputPath();
        VideoProcessor.changeSpeed(videoPath, speed, outPath, createSaveCallback(outPath));
    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context, String media) {
            // A null context starts nothing; otherwise media travels under extra paramsPath1.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SpeedActivity.class,
                        new Pair[]{TuplesKt.to("paramsPath1", media)});
            }
        }
    }
}
