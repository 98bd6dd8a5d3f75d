/*
 * Exercises the video-tool screens on a four-second clip that the ffmpeg command line makes before
 * each test, and checks their exported files with ffprobe. Robolectric's media classes do not
 * decode, so makeClip registers the clip's duration and frames with ShadowMediaMetadataRetriever.
 * The prepare helper gives the player's VideoView a duration and fires its prepared callback.
 * exportAndStay checks the tip shown when nothing changed. exportAndWait clicks export and polls
 * until the screen finishes, and outputs then lists new files by prefix. The last test drives the
 * eight-entry tool grid and checks which screen and extra each entry opens.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvinia.vioce.player.activity.video.CompressActivity;
import com.velvinia.vioce.player.activity.video.CutActivity;
import com.velvinia.vioce.player.activity.video.DivisionActivity;
import com.velvinia.vioce.player.activity.video.GifActivity;
import com.velvinia.vioce.player.fragment.VideoEditFragment;

import fyys.com.lqypmmypmm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The video tools tab: split, trim, compress and GIF write real files through Debian's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest {

    /**
     * Absolute path of the generated clip, set by makeClip and passed to each screen and shadow.
     */
    private String clip;

    @Before
    public void makeClip() throws Exception {
        // The file goes in the app cache directory. -y lets ffmpeg overwrite an earlier file, and
        // -nostdin keeps it from reading console input.
        File f = new File(App.getInstance().getCacheDir(), "clip.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=duration=4:size=160x120:rate=10", "-pix_fmt", "yuv420p", f.getAbsolutePath())
                .inheritIO().start();
        // A non-zero exit means ffmpeg failed or could not run. Failing here keeps later steps
        // from working on a missing file.
        assertEquals(0, p.waitFor());
        clip = f.getAbsolutePath();
        // The platform frame reader is Robolectric's: it learns the clip's 4 s and frames here.
        DataSource ds = DataSource.toDataSource(App.getInstance(), Uri.parse(clip));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // Registers frames at 1, 2 and 3 s, keyed in microseconds (1000 ms becomes 1,000,000).
        // That is three frames, matching the three strip rows the split test waits for. The 16x12
        // bitmaps are blank.
        for (long ms = 1000; ms < 4000; ms += 1000) {
            ShadowMediaMetadataRetriever.addFrame(ds, ms * 1000, Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * Every tool screen reads the clip from the Video extra. setup runs the full create-to-resume
     * lifecycle.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("Video", clip)).setup().get();
    }

    /**
     * Bounded by 60 s of real time. Each round advances the main looper 20 ms, then sleeps 20 ms
     * so work on other threads can finish and post back.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Returns the files in dir whose names start with prefix. listFiles gives null for a folder
     * that does not exist, and that becomes an empty list. The order is whatever the file system
     * returns.
     */
    private static List<File> outputs(String dir, String prefix) {
        File[] files = new File(dir).listFiles((d, n) -> n.startsWith(prefix));
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    /**
     * Prints one value with no section wrappers or key names, and returns only the first line,
     * such as a duration in seconds or a codec name. The output is read before waitFor, and the
     * result is null if ffprobe prints nothing.
     */
    private static String probe(File f, String entry) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of",
                "default=noprint_wrappers=1:nokey=1", f.getAbsolutePath()).start();
        String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return out;
    }

    /**
     * Clicks export and then waits for the screen to finish, which is the only sign of success
     * used. A tool that fails without finishing ends in the 60 s timeout.
     */
    private static void exportAndWait(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.top_bar_right_image).performClick();
        await(screen::isFinishing);
    }

    /** The tip dialog showing now carries this text. */
    private static void assertTip(String text) {
        // getLatestDialog can return a dialog that was already dismissed, so isShowing makes sure
        // the tip is on screen now.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AlbumTestBase.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Robolectric's VideoView in the player reports the clip's 4 s and that it is prepared. */
    private static void prepare(Activity screen) {
        // Finds VideoView among the direct children of the player group. Each one gets a 4000 ms
        // duration and a prepared call with a new MediaPlayer. The idle then runs what the screen
        // posts in response.
        ViewGroup player = screen.findViewById(R.id.video_player);
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof VideoView) {
                ShadowVideoView video = Shadow.extract(player.getChildAt(i));
                video.setDuration(4000);
                video.getOnPreparedListener().onPrepared(new MediaPlayer());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one down, move and up sequence 10 ms apart along the view's vertical middle. The x
     * values are in the view's own pixels.
     */
    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void splitAtTwoMarksWritesThreeSegmentsAddingUpToTheClip() throws Exception {
        DivisionActivity screen = open(DivisionActivity.class);
        prepare(screen);
        screen.findViewById(R.id.qib_play).performClick(); // pause, so the strip follows the finger only
        RecyclerView strip = screen.findViewById(R.id.recycler_division);
        // Thumbnails load asynchronously from the frames registered in makeClip. Waiting for three
        // rows makes sure the strip has children to measure and scroll.
        await(() -> strip.getAdapter().getItemCount() == 3);
        String dir = App.getInstance().getMoviesAppDir();

        // With no marks, export must keep the screen open, show the tip and write no VID_ file.
        exportAndStay(screen);
        assertTip("未分割，无需导出");
        assertTrue(outputs(dir, "VID_").isEmpty());

        View mark = screen.findViewById(R.id.ivDivision);
        mark.performClick(); // after thumbnail 0 (1 s)
        // Scrolling by one thumbnail width moves the mark point from the first row to the second.
        strip.scrollBy(strip.getChildAt(0).getWidth(), 0);
        mark.performClick(); // after thumbnail 1 (2 s)
        // Rebinding every row keeps each mark on its own thumbnail.
        strip.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A marked row carries right padding. So rows 0 and 1 must have padding, and row 2, the
        // last, must have none.
        for (int i = 0; i < 3; i++) {
            View row = strip.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("row " + i, i < 2, row.getPaddingRight() > 0);
        }

        exportAndWait(screen);
        List<File> parts = outputs(dir, "VID_");
        assertEquals(3, parts.size());
        double total = 0;
        for (File part : parts) total += Double.parseDouble(probe(part, "format=duration"));
        // Two marks give three pieces. Their lengths must add to about the clip's 4 s, within 0.35
        // s.
        assertEquals(4.0, total, 0.35);
    }

    /**
     * A plain idle is enough, because the no-change path only shows a tip and must leave the
     * screen open.
     */
    private static void exportAndStay(Activity screen) {
        screen.findViewById(R.id.top_bar_right_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void trimOneToThreeSecondsWritesATwoSecondFile() throws Exception {
        CutActivity screen = open(CutActivity.class);
        prepare(screen);
        TextView end = screen.findViewById(R.id.tv_time2);
        // The 4000 ms given by prepare shows as 00:04 in the end label.
        assertEquals("00:04", end.getText().toString());
        String dir = App.getInstance().getMoviesAppDir();

        exportAndStay(screen);
        assertTip("未裁剪，无需导出");
        assertTrue(outputs(dir, "VID_").isEmpty());

        // Drags the start handle from 0 to a quarter of the width and the end handle from the full
        // width to three quarters. Across the 4 s clip this is 1 s and 3 s, so the labels read
        // 00:01 and 00:03 and the file lasts 2 s.
        View strip = screen.findViewById(R.id.cutVideoView);
        int w = strip.getWidth();
        drag(strip, 0, w / 4f);
        drag(strip, w, w * 3 / 4f);
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.tv_time1)).getText().toString());
        assertEquals("00:03", end.getText().toString());
        exportAndWait(screen);
        List<File> out = outputs(dir, "VID_");
        assertEquals(1, out.size());
        assertEquals(2.0, Double.parseDouble(probe(out.get(0), "format=duration")), 0.3);
    }

    @Test
    public void compressWritesAPlayableH264Mp4() throws Exception {
        CompressActivity screen = open(CompressActivity.class);
        RecyclerView rates = screen.findViewById(R.id.recycler_rate);
        // Picks the third rate option. The export must still keep the clip's 4 s and use the h264
        // codec.
        rates.findViewHolderForAdapterPosition(2).itemView.performClick(); // crf 25
        exportAndWait(screen);
        List<File> out = outputs(App.getInstance().getMoviesAppDir(), "VID_");
        assertEquals(1, out.size());
        assertEquals("h264", probe(out.get(0), "stream=codec_name"));
        assertEquals(4.0, Double.parseDouble(probe(out.get(0), "format=duration")), 0.3);
    }

    @Test
    public void gifExportWritesAGif() throws Exception {
        GifActivity screen = open(GifActivity.class);
        // Exports at low quality. The result lands in the pictures folder with an IMG_ prefix.
        screen.findViewById(R.id.rb_quality_low).performClick();
        exportAndWait(screen);
        List<File> out = outputs(App.getInstance().getPicturesAppDir(), "IMG_");
        assertEquals(1, out.size());
        // A GIF89a file begins with those six ASCII bytes. Reading exactly six checks the header,
        // and ffprobe then confirms the stream codec.
        byte[] head = new byte[6];
        try (FileInputStream in = new FileInputStream(out.get(0))) {
            assertEquals(6, in.read(head));
        }
        assertEquals("GIF89a", new String(head, "US-ASCII"));
        assertEquals("gif", probe(out.get(0), "stream=codec_name"));
    }

    @Test
    public void toolGridOpensTheEightScreensForThePickedVideo() throws Exception {
        // The fragment is hosted in a plain FragmentActivity and committed synchronously, so its
        // grid exists after the idle.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VideoEditFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = host.findViewById(R.id.funList);
        // The expected screen class for each grid position, in adapter order.
        String[] screens = {"DivisionActivity", "CutActivity", "SplicingVideoActivity", "InvertedActivity",
                "WatermarkActivity", "SpeedActivity", "CompressActivity", "GifActivity"};
        assertEquals(8, grid.getAdapter().getItemCount());
        // For each entry, the loop: scrolls it into view so its holder exists; clicks it to start
        // the picker for a result; answers with the clip in the paths extra; reads the tool screen
        // started from that result.
        for (int i = 0; i < 8; i++) {
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
            shadowOf(host).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(clip))));
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals("com.velvinia.vioce.player.activity.video." + screens[i], opened.getComponent().getClassName());
            // Positions 2 to 5 (splicing, inverted, watermark, speed) pass the path as
            // paramsPath1. Positions 0, 1, 6 and 7 use Video.
            assertEquals(clip, opened.getStringExtra(i >= 2 && i <= 5 ? "paramsPath1" : "Video"));
        }
    }
}
