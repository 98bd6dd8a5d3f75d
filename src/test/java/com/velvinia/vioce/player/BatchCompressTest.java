package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

import fyys.com.lqypmmypmm.R;

/** Batch compress: each picked video is written again, scaled down, one after the other. */
@RunWith(RobolectricTestRunner.class)
public class BatchCompressTest {

    @Test
    public void twoClipsGiveTwoSmallerOutputs() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("compress").toFile();
        File a = BatchMedia.clip(dir, "a.mp4", 640, 480);
        File b = BatchMedia.clip(dir, "b.mp4", 480, 360);
        ArrayList<MediaModel2> vids = new ArrayList<>();
        vids.add(new MediaModel2(a.getAbsolutePath()));
        vids.add(new MediaModel2(b.getAbsolutePath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompressVidActivity.class)
                .putParcelableArrayListExtra("VIDS", vids);
        CompressVidActivity activity = Robolectric.buildActivity(CompressVidActivity.class, intent).setup().get();
        File out = new File(App.getInstance().getMoviesAppDir());

        activity.findViewById(R.id.qib_save).performClick();
        // the closing summary dialog shows once both are done
        BatchMedia.await(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog
                && ShadowDialog.getLatestDialog().isShowing());

        File[] outputs = out.listFiles();
        java.util.Arrays.sort(outputs);
        assertEquals(2, outputs.length);
        assertTrue(outputs[0].length() < a.length());
        assertTrue(outputs[1].length() < b.length());
    }

}
