/*
 * Opens four video tool screens through their companion start methods from a bare host activity,
 * taps save and checks the result with ffprobe and raw ffmpeg frame dumps. Inputs are 2 s, 160x120
 * clips made with ffmpeg, and frames are compared as RGB bytes to find which pixels changed. save
 * polls until the screen finishes and returns the newest file in the app's movies folder, so each
 * test relies on its own output being the latest written. A last test checks that a missing input
 * closes the screen with an error toast.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.doris.media.picker.ui.MediaPickerActivity;
import com.velvinia.vioce.player.activity.video.InvertedActivity;
import com.velvinia.vioce.player.activity.video.SpeedActivity;
import com.velvinia.vioce.player.activity.video.SplicingVideoActivity;
import com.velvinia.vioce.player.activity.video.WatermarkActivity;

import fyys.com.lqypmmypmm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BiConsumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The four tool screens (splice, reverse, watermark, speed), each opened through its own start. */
@RunWith(RobolectricTestRunner.class)
public class SpliceReverseWatermarkSpeedTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bytes in one 160x120 rgb24 frame, 57600; frame n starts at n * FRAME in a dump.
     */
    private static final int FRAME = 160 * 120 * 3;

    private static byte[] run(String... cmd) throws IOException, InterruptedException {
        // Stderr goes to the test output, while stdout is read in full before waitFor, so a large
        // dump cannot fill the pipe and stall the process.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            byte[] buffer = new byte[65536];
            // read returns -1 at end of stream; the loop also stops on 0.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        // The command is the failure message, so a failing call names itself.
        assertEquals(Arrays.toString(cmd), 0, p.waitFor());
        return out.toByteArray();
    }

    /** A 2 s, 160x120, 10 fps test pattern with a tone. */
    private File clip(String name) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // -shortest ends the output with the shorter input; both last 2 s, giving 20 frames plus a
        // tone track.
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=2", "-shortest", "-pix_fmt", "yuv420p", f.getPath());
        return f;
    }

    private static double duration(File f) throws Exception {
        // csv=p=0 prints only the number, such as 2.000000, which is trimmed and parsed.
        return Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", f.getPath())).trim());
    }

    /** Every frame as 160x120 RGB, one after another. */
    private static byte[] frames(File f) throws Exception {
        // -s 160x120 rescales any output to the input size so frame offsets line up; '-' writes to
        // stdout, which run collects.
        return run("ffmpeg", "-nostdin", "-v", "error", "-i", f.getPath(), "-f", "rawvideo", "-pix_fmt", "rgb24",
                "-s", "160x120", "-");
    }

    /** Mean absolute difference of two frames over the box [x0,x1) x [y0,y1). */
    private static double diff(byte[] a, int fa, byte[] b, int fb, int x0, int y0, int x1, int y1) {
        long sum = 0;
        for (int y = y0; y < y1; y++) {
            // Row y covers pixels x0 to x1-1 at three bytes each; for x0=0, x1=160 on row 1 that
            // is bytes 480 to 959 of the frame.
            for (int i = (y * 160 + x0) * 3; i < (y * 160 + x1) * 3; i++) {
                sum += Math.abs((a[fa * FRAME + i] & 0xff) - (b[fb * FRAME + i] & 0xff));
            }
        }
        // Averaged over every byte of the box, so the result is on the 0..255 scale of one
        // channel.
        return sum / (double) ((x1 - x0) * (y1 - y0) * 3);
    }

    /** Starts the screen from a host activity, as the tool grid does. */
    private static <T extends Activity> T open(Class<T> cls, BiConsumer<Activity, String> start, String path) {
        // Write permission is granted before the screen starts, so setup does not stop on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host, path);
        // start calls startActivity on the host; the recorded intent, with its extras, builds the
        // real screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps save, waits for the screen to close and returns the newest saved video. */
    private static File save(Activity activity) throws Exception {
        activity.findViewById(R.id.top_bar_right_image).performClick();
        long end = System.currentTimeMillis() + 60_000;
        while (!activity.isFinishing()) {
            // Fails once 60 s of wall time pass without the screen finishing.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("保存成功！可在系统相册查看~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getInstance().getMoviesAppDir()).listFiles();
        // Sorted newest first by modification time, so index 0 is the file this save wrote last.
        Arrays.sort(saved, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        return saved[0];
    }

    @Test
    public void spliceJoinsThePickedAndTheAddedClip() throws Exception {
        File first = clip("a.mp4");
        File second = clip("b.mp4");
        Activity screen = open(SplicingVideoActivity.class, SplicingVideoActivity.Companion::start, first.getPath());
        screen.findViewById(R.id.btn_add).performClick();
        // The add button opens the picker for a result; the test answers with the second clip's
        // path in the picker's paths extra.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaPickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MediaPickerActivity.EXTRA_PATHS, new ArrayList<>(Arrays.asList(second.getPath()))));
        // The joined clip must last the sum of both, about 4 s, within 0.15 s.
        assertEquals(duration(first) + duration(second), duration(save(screen)), 0.15);
    }

    @Test
    public void reverseStartsWithTheLastFrame() throws Exception {
        File in = clip("a.mp4");
        File out = save(open(InvertedActivity.class, InvertedActivity.Companion::start, in.getPath()));
        assertEquals(duration(in), duration(out), 0.1);
        byte[] src = frames(in);
        byte[] dst = frames(out);
        // Index of the source's last frame: 20 frames give 19.
        int last = src.length / FRAME - 1;
        double toLast = diff(dst, 0, src, last, 0, 0, 160, 120);
        // The output's first frame must be close to the source's last frame, with a mean under 4,
        // and at least three times closer to it than to the source's first frame.
        assertTrue(toLast + " vs first", toLast < 4 && toLast * 3 < diff(dst, 0, src, 0, 0, 0, 160, 120));
    }

    @Test
    public void watermarkChangesOnlyTheMarkedCorner() throws Exception {
        File in = clip("a.mp4");
        Activity screen = open(WatermarkActivity.class, WatermarkActivity.Companion::start, in.getPath());
        ((RadioButton) screen.findViewById(R.id.rb_image)).setChecked(true);
        File out = save(screen);
        byte[] src = frames(in);
        byte[] dst = frames(out);
        // the mark (a white square): a quarter of the width, in the bottom-right corner
        int marked = 0;
        for (int x = 0; x < 160; x++) {
            // A one-pixel-wide column over rows 100 to 111 counts as marked when its mean change
            // passes 20; about 40 of 160 columns, a quarter of the width, must count.
            if (diff(dst, 0, src, 0, x, 100, x + 1, 112) > 20) marked++;
        }
        assertEquals(40, marked, 3);
        // A box in the bottom-right corner must change, while the top-left area, far from the
        // mark, must stay nearly the same.
        assertTrue(diff(dst, 0, src, 0, 124, 94, 154, 114) > 20);
        assertTrue(diff(dst, 0, src, 0, 0, 0, 100, 60) < 4);
    }

    @Test
    public void doubleSpeedHalvesTheLength() throws Exception {
        File in = clip("a.mp4");
        Activity screen = open(SpeedActivity.class, SpeedActivity.Companion::start, in.getPath());
        ((RadioButton) screen.findViewById(R.id.rb_speed_2)).setChecked(true);
        // Half of the 2 s input, within 0.1 s.
        assertEquals(duration(in) / 2, duration(save(screen)), 0.1);
    }

    @Test
    public void missingVideoClosesTheScreen() {
        // The path names a file that was never created in the temp folder.
        Activity screen = open(InvertedActivity.class, InvertedActivity.Companion::start,
                new File(tmp.getRoot(), "gone.mp4").getPath());
        // The error toast and the finish both happen during setup, before any save is tapped.
        assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
