/*
 * Runs the format conversion screen on picked clips. It forces MKV output by setting the format
 * label, taps start and waits until the save-path label is filled. Then it counts the .MKV files
 * in the app's movies folder. Two valid inputs must give two non-empty files. An undecodable input
 * must give no file, while the valid input next to it still converts.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quexin.pickmedialib.MediaModel;
import com.velvinia.vioce.player.activity.SpgszhActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import fyys.com.lqypmmypmm.R;

/** Format conversion: every picked video gets its own output, and a failed one does not stop the rest. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    private File[] convertToMkv(File... inputs) throws Exception {
        ArrayList<MediaModel> paths = new ArrayList<>();
        for (File f : inputs) paths.add(new MediaModel(f.getAbsolutePath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpgszhActivity.class)
                .putParcelableArrayListExtra("paths", paths);
        SpgszhActivity activity = Robolectric.buildActivity(SpgszhActivity.class, intent).setup().get();
        // Outputs land in the app's movies folder, and the count of .MKV files there is what both
        // tests check.
        File dir = new File(App.getInstance().getMoviesAppDir());
        // what picking "MKV" in the format popup sets
        ((TextView) activity.findViewById(R.id.qib_gs)).setText("MKV");
        activity.findViewById(R.id.tv_start).performClick();
        TextView savePath = activity.findViewById(R.id.tv_savepath);
        // Waits until the save-path label gets text, which these tests take as the end of the
        // whole batch.
        TestMedia.await(() -> savePath.length() > 0);
        return mkvs(dir);
    }

    private static File[] mkvs(File dir) {
        // The upper-case extension follows the label text set above; listFiles gives null when the
        // folder does not exist.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".MKV"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void twoClipsBecomeTwoDistinctMkvFiles() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("convert").toFile();
        File[] out = convertToMkv(TestMedia.clip(dir, "a.mp4", 160, 120), TestMedia.clip(dir, "b.mp4", 160, 120));
        assertEquals(2, out.length);
        for (File f : out) assertTrue(f.length() > 0);
    }

    @Test
    public void aBrokenInputDoesNotStopTheOthers() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("convert").toFile();
        // A text file with an .mp4 name: it is picked like a video but cannot be decoded.
        File broken = new File(dir, "broken.mp4");
        try (FileWriter w = new FileWriter(broken)) {
            w.write("not a video");
        }
        File[] out = convertToMkv(broken, TestMedia.clip(dir, "b.mp4", 160, 120));
        assertEquals(1, out.length);
        assertTrue(out[0].length() > 0);
    }
}
