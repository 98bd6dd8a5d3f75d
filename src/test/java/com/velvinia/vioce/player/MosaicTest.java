package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.velvinia.vioce.player.activity.video.BeautifyMosaicActivity;
import com.velvinia.vioce.player.activity.video.PreviewVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import fyys.com.lqypmmypmm.R;

/** Mosaic: the box over the video is blurred out in the saved copy, which then opens in the preview. */
@RunWith(RobolectricTestRunner.class)
public class MosaicTest {
    private static final int W = 320;
    private static final int H = 240;

    /** Mean difference of the RGB bytes of a 40x40 square at (x, y). */
    private static double meanDiff(byte[] a, byte[] b, int x, int y) {
        long sum = 0;
        for (int row = y; row < y + 40; row++) {
            for (int i = (row * W + x) * 3; i < (row * W + x + 40) * 3; i++) sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        }
        return sum / (40 * 40 * 3.0);
    }

    @Test
    public void boxIsBlurredInTheSavedCopyWhichOpensInThePreview() throws Exception {
        File src = TestMedia.clip(java.nio.file.Files.createTempDirectory("mosaic").toFile(), "in.mp4", W, H);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifyMosaicActivity.class)
                .putExtra("PATH", src.getAbsolutePath());
        BeautifyMosaicActivity activity = Robolectric.buildActivity(BeautifyMosaicActivity.class, intent).setup().get();
        // the player view shows the clip in the VideoView it holds
        VideoView video = (VideoView) ((ViewGroup) activity.findViewById(R.id.video_player)).getChildAt(0);
        assertEquals(src.getAbsolutePath(), shadowOf(video).getVideoPath());
        // Robolectric's VideoView plays nothing: the test tells the player the clip is ready, with its size
        MediaPlayer player = new MediaPlayer();
        ReflectionHelpers.setField(Shadow.extract(player), "videoWidth", W);
        ReflectionHelpers.setField(Shadow.extract(player), "videoHeight", H);
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        View crop = activity.findViewById(R.id.crop_view);
        TestMedia.await(() -> crop.getWidth() > 0 && Math.abs(crop.getWidth() * H - crop.getHeight() * W) < W);

        // the user drags the box over the middle of the picture
        Edge.LEFT.setCoordinate(crop.getWidth() / 4f);
        Edge.TOP.setCoordinate(crop.getHeight() / 4f);
        Edge.RIGHT.setCoordinate(crop.getWidth() * 3 / 4f);
        Edge.BOTTOM.setCoordinate(crop.getHeight() * 3 / 4f);
        activity.findViewById(R.id.top_bar_right_image).performClick();
        TestMedia.await(activity::isFinishing);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        File out = new File(preview.getStringExtra("paramsPath"));
        assertTrue(out.exists());
        byte[] before = TestMedia.firstFrame(src);
        byte[] after = TestMedia.firstFrame(out);
        // inside the box the picture changed, well outside it barely did (re-encoding)
        assertTrue(meanDiff(before, after, W / 2 - 20, H / 2 - 20) > 20);
        assertTrue(meanDiff(before, after, 0, 0) < 8);
    }
}
