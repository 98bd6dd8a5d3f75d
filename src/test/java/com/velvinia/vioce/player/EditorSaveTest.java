/*
 * Drives the video editor's text sticker and save flow on real clips made with the ffmpeg command
 * line. saveWithTextSticker encodes a 3 s test pattern at a given size and codec and registers its
 * duration and rotation with the metadata shadow. It then opens the editor on the text tab, adds
 * one sticker, taps save and runs the main looper until a toast appears. One test checks that
 * success leaves one video in the app's movies folder; the other checks that failure leaves none.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quexin.pickmedialib.MediaModel;
import com.velvinia.vioce.player.activity.video.EditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import fyys.com.lqypmmypmm.R;

@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void textStickerSavesVideoToAlbum() throws Exception {
        // Even dimensions in yuv420p let both the trim and the sticker merge encode without
        // trouble.
        EditActivity activity = saveWithTextSticker(160, 120, "-pix_fmt", "yuv420p");
        assertTrue(activity.isFinishing());
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        // trimmed, then the sticker burned in; the trimmed intermediate is gone
        File[] saved = albumVideos();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void failedStickerMergeLeavesNoFileInAlbum() throws Exception {
        // the trim copies the odd-sized stream, then x264 refuses to encode it with the sticker
        EditActivity activity = saveWithTextSticker(161, 121, "-c:v", "mpeg4", "-pix_fmt", "yuv420p");
        // Unlike the success case, the screen stays open when the export fails.
        assertFalse(activity.isFinishing());
        assertEquals("视频导出失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, albumVideos().length);
    }

    private EditActivity saveWithTextSticker(int w, int h, String... codec) throws Exception {
        File clip = new File(tmp.getRoot(), "clip.mp4");
        // -nostdin keeps ffmpeg off the test's input; lavfi testsrc makes a synthetic 3 s, 10 fps
        // clip of the requested size.
        String[] head = {"ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=duration=3:size=" + w + "x" + h + ":rate=10"};
        // One slot more than head plus codec options, for the output path, which ffmpeg takes
        // last.
        String[] cmd = new String[head.length + codec.length + 1];
        System.arraycopy(head, 0, cmd, 0, head.length);
        System.arraycopy(codec, 0, cmd, head.length, codec.length);
        cmd[cmd.length - 1] = clip.getPath();
        // inheritIO sends ffmpeg's errors to the test output; a non-zero exit fails here, before
        // the editor is involved.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        String path = clip.getPath();
        // Robolectric's retriever reads no real file, so the duration of 3000 ms, matching the
        // clip, and rotation 0 are registered for this path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        MediaModel model = new MediaModel(path);
        model.setWidth(w);
        model.setHeight(h);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("MediaModel", model).putExtra("FLAG", 3); // 3 opens the text tab
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_edit_text)).setText("Hello");
        // Half a second of simulated time lets the text change be handled before done adds the
        // sticker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.iv_done).performClick();
        RelativeLayout stickers = activity.findViewById(R.id.rl_sticker);
        assertEquals(1, stickers.getChildCount());

        // Cleared so that the wait below sees only a toast from this save.
        ShadowToast.reset();
        activity.findViewById(R.id.top_bar_right_image).performClick();
        // Polls for up to 60 s of wall time, idling the main looper so results posted by the
        // export get delivered; on timeout it just returns, and the caller's asserts fail.
        long end = System.currentTimeMillis() + 60_000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static File[] albumVideos() {
        // Only .mp4 files count; a null listing means no folder, and so zero videos.
        File[] files = new File(App.getInstance().getMoviesAppDir()).listFiles((d, n) -> n.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }
}
