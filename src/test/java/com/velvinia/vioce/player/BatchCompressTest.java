/*
 * Runs the video compression screen end to end under Robolectric. compress starts the screen with
 * the clips as picked media, sets the quality bar, taps save and waits for the summary dialog. It
 * then returns the files that appeared in the app's movies folder during that run. The tests
 * compare these outputs with the inputs and with each other across quality settings.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaModel2;
import com.velvinia.vioce.player.activity.CompressVidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import fyys.com.lqypmmypmm.R;

/** Batch compress: each picked video is written again, scaled down, one after the other. */
@RunWith(RobolectricTestRunner.class)
public class BatchCompressTest {

    /** Compresses the clips at the quality bar's progress (0..90 for 10..100%); the outputs in order. */
    private static File[] compress(int quality, File... clips) throws Exception {
        ArrayList<MediaModel2> vids = new ArrayList<>();
        for (File clip : clips) vids.add(new MediaModel2(clip.getAbsolutePath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompressVidActivity.class)
                .putParcelableArrayListExtra("VIDS", vids);
        CompressVidActivity activity = Robolectric.buildActivity(CompressVidActivity.class, intent).setup().get();
        ((SeekBar) activity.findViewById(R.id.sb_quality)).setProgress(quality);
        File out = new File(App.getInstance().getMoviesAppDir());
        // Files already in the folder are recorded before saving, so that only this run's outputs
        // are counted; the second compress call in lowerQualityGivesASmallerFile must not see the
        // first call's file.
        File[] before = out.listFiles();

        activity.findViewById(R.id.qib_save).performClick();
        // the closing summary dialog shows once all are done
        TestMedia.await(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // When the folder did not exist beforehand, listFiles gave null and every file now present
        // counts as new; otherwise each entry is rebuilt as new File(d, name) and compared with
        // the snapshot.
        File[] outputs = out.listFiles((d, name) -> before == null || !Arrays.asList(before).contains(new File(d, name)));
        Arrays.sort(outputs);
        // Each clip must give exactly one new file; a missing or extra output fails here, before
        // any size is compared.
        assertEquals(clips.length, outputs.length);
        return outputs;
    }

    @Test
    public void twoClipsGiveTwoSmallerOutputs() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("compress").toFile();
        File a = TestMedia.clip(dir, "a.mp4", 640, 480);
        File b = TestMedia.clip(dir, "b.mp4", 480, 360);
        File[] outputs = compress(40, a, b);
        assertTrue(outputs[0].length() < a.length());
        assertTrue(outputs[1].length() < b.length());
    }

    @Test
    public void lowerQualityGivesASmallerFile() throws Exception {
        File clip = TestMedia.clip(java.nio.file.Files.createTempDirectory("compress").toFile(), "a.mp4", 640, 480);
        // Progress 0 and 90 are the two ends of the bar, so the same clip is written at the lowest
        // and the highest quality.
        File low = compress(0, clip)[0];
        File high = compress(90, clip)[0];
        assertTrue(low.length() + " vs " + high.length(), low.length() < high.length());
    }

}
