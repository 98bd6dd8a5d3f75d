/*
 * Checks that both image splice fragments lay out two pictures in order. showTwoPictures writes a
 * 200x100 red and a 100x200 blue PNG with ffmpeg and hosts the fragment with them as picked
 * pictures. It waits for the strip to hold two image views and returns their bitmaps. Each test
 * then checks the sizes the fragment gave those bitmaps.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quexin.pickmedialib.MediaModel2;
import com.velvinia.vioce.player.fragment.HorizontalFragment;
import com.velvinia.vioce.player.fragment.VerticalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import fyys.com.lqypmmypmm.R;

/** Each splice page, handed a wide and then a tall picture, shows both in that order. */
@RunWith(RobolectricTestRunner.class)
public class ImageSpliceTest {

    private Bitmap[] showTwoPictures(Class<? extends Fragment> fragment) throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("splice").toFile();
        File wide = new File(dir, "wide.png");
        File tall = new File(dir, "tall.png");
        // The wide picture is 2:1 and the tall one 1:2, so scaling to a shared side gives a
        // fourfold difference on the other side.
        TestMedia.ffmpeg("-f", "lavfi", "-i", "color=red:size=200x100", "-frames:v", "1", wide.getAbsolutePath());
        TestMedia.ffmpeg("-f", "lavfi", "-i", "color=blue:size=100x200", "-frames:v", "1", tall.getAbsolutePath());
        ArrayList<MediaModel2> pictures = new ArrayList<>();
        pictures.add(new MediaModel2(wide.getAbsolutePath()));
        pictures.add(new MediaModel2(tall.getAbsolutePath()));
        FragmentActivity host = UtilityScreensTest.host(fragment, new Intent().putParcelableArrayListExtra("PICS", pictures));
        LinearLayout strip = host.findViewById(R.id.ll_splicing);
        // Waits until both views are in the strip before any bitmap is read.
        TestMedia.await(() -> strip.getChildCount() == 2);
        Bitmap[] shown = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            shown[i] = ((BitmapDrawable) ((ImageView) strip.getChildAt(i)).getDrawable()).getBitmap();
        }
        return shown;
    }

    @Test
    public void horizontalShowsBothPicturesSideBySideInOrder() throws Exception {
        Bitmap[] shown = showTwoPictures(HorizontalFragment.class);
        // one height for both; the wide picture first
        assertEquals(shown[0].getHeight(), shown[1].getHeight());
        // 200x100 and 100x200 scaled to a shared height h give widths 2h and h/2, a ratio of 4,
        // with 0.1 allowed for rounding.
        assertEquals(4.0, shown[0].getWidth() / (double) shown[1].getWidth(), 0.1);
    }

    @Test
    public void verticalStacksBothPicturesInOrder() throws Exception {
        Bitmap[] shown = showTwoPictures(VerticalFragment.class);
        // one width for both; the wide (short) picture on top
        assertEquals(shown[0].getWidth(), shown[1].getWidth());
        // Scaled to a shared width w, the heights are w/2 and 2w, a ratio of 4; requiring more
        // than 3 leaves room for rounding.
        assertTrue(shown[0].getHeight() * 3 < shown[1].getHeight());
    }
}
