/*
 * Join screen: the chosen video is the first clip, each pick from the media picker appends more,
 * and tv_clips lists them numbered by file name. onPermissionGranted refuses fewer than two clips.
 * Otherwise it shows a blocking loading dialog and passes a copy of the list, a new output path
 * and its save callback to VideoProcessor.splice.
 */
package com.velvinia.vioce.player.activity.video;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.marvhong.videoeffect.VideoProcessor;
import com.velvinia.vioce.player.base.BaseVideoActivity;

import fyys.com.lqypmmypmm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

/** Screen that joins the chosen video and the ones added after it, in that order, into one video. */
public final class SplicingVideoActivity extends BaseVideoActivity {

    public static final Companion Companion = new Companion();
    /**
     * Join order: the starting video first, then the picks in the order they came back.
     */
    private final List<String> clips = new ArrayList<>();
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    private TextView tvClips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splicing_video;
    }

    @Override
    protected void init() {
        if (!checkVideoFile()) return;
        // Picked videos are added after those already listed.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), result -> {
            for (MediaModel model : result.getData()) clips.add(model.getPath());
            showClips();
        });
        initTopBarAndPreview(R.string.splicing_title);
        tvClips = findViewById(R.id.tv_clips);
        clips.add(videoPath);
        showClips();
        // max(9) caps a single pick; repeated picks keep appending, so the list can grow past ten
        // clips.
        findViewById(R.id.btn_add).setOnClickListener(v -> pickerLauncher.launch(new MediaPickerParameter().video().max(9)));
    }

    private void showClips() {
        List<String> names = new ArrayList<>();
        // Example: clips /a/x.mp4 and /b/y.mp4 show as "1. x.mp4" and "2. y.mp4" on separate
        // lines.
        for (int i = 0; i < clips.size(); i++) names.add((i + 1) + ". " + new File(clips.get(i)).getName());
        tvClips.setText(TextUtils.join("\n", names));
    }

    @Override
    protected void onPermissionGranted() {
        // A single clip has nothing to join with, so saving stops with a hint.
        if (clips.size() < 2) {
            Toast.makeText(this, R.string.splicing_need_two, Toast.LENGTH_SHORT).show();
            return;
        }
        showUncancelableLoading(getString(R.string.function_saving));
        String outPath = createOutputPath();
        // A copy, so the processor's list is not changed by clips added afterwards.
        VideoProcessor.splice(new ArrayList<>(clips), outPath, createSaveCallback(outPath));
    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context, String media) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SplicingVideoActivity.class,
                        new Pair[]{TuplesKt.to("paramsPath1", media)});
            }
        }
    }
}
