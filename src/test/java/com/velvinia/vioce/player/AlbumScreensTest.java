/*
 * Drives the album screens under Robolectric. Tests write small pictures into the cache, open a
 * screen, and answer the media picker with the pictures' paths through pick. They then use await
 * to let the worker threads finish before checking files on disk and the grid's tile count. The
 * tests expect tile 0 to be the add tile, so n pictures show n + 1 tiles. The private album tests
 * cover moving pictures in, which stores them under a name ending in .p, and moving them out,
 * including cases where a folder blocks the copy.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.ui.MediaPickerActivity;
import com.velvinia.vioce.player.activity.AlbumMyActivity;
import com.velvinia.vioce.player.activity.AlbumPrivateActivity;
import com.velvinia.vioce.player.activity.ImgPreviewActivity;
import com.velvinia.vioce.player.adapter.AlbumAdapter;
import com.velvinia.vioce.player.adapter.OnItemActionListener;
import com.velvinia.vioce.player.entity.FolderModel;
import com.velvinia.vioce.player.fragment.PicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import fyys.com.lqypmmypmm.R;

/** One album (import), the preview (delete) and the private album (move in and out). */
public class AlbumScreensTest extends AlbumTestBase {

    @Test
    public void importedPicturesAreCopiedAndListed() throws IOException {
        File a = picture("a.jpg");
        File b = picture("b.jpg");
        File folder = new File(albums, "Trip");
        FolderModel model = new FolderModel();
        model.setName("Trip");
        // The model's img field carries the album folder's path, and that folder does not exist
        // yet when the screen opens.
        model.setImg(folder.getAbsolutePath());
        Activity activity = Robolectric.buildActivity(AlbumMyActivity.class,
                new Intent(app, AlbumMyActivity.class).putExtra("Model", model)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_album);
        // Before the import, the add tile is the only tile.
        await(() -> grid.getAdapter().getItemCount() == 1);

        pick(activity, a, b);

        // Two imported pictures plus the add tile make three tiles.
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertTrue(new File(folder, "a.jpg").isFile());
        assertTrue(new File(folder, "b.jpg").isFile());
        // The import copies, so the picked original stays.
        assertTrue(a.isFile());
    }

    @Test
    public void previewDeletesTheShownPictureEvenBetweenPages() throws IOException {
        File a = picture("a.jpg");
        File b = picture("b.jpg");
        File c = picture("c.jpg");
        // The preview opens at index 0, which shows a.
        Intent intent = ImgPreviewActivity.Companion.createIntent(app, new ArrayList<>(Arrays.asList(a.getPath(), b.getPath(), c.getPath())), 0);
        Activity activity = Robolectric.buildActivity(ImgPreviewActivity.class, intent).setup().get();
        idle();

        activity.findViewById(R.id.E0).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");

        assertFalse(a.exists());
        assertTrue(b.exists());
        // RESULT_OK is expected once a picture has been deleted.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // no page is whole on screen: most of c shows
        RecyclerView pager = activity.findViewById(R.id.i1);
        // After a is gone, b is at index 0. Scrolling by 60% of the width leaves b on 40% of the
        // screen and c on 60%, and c is the picture expected to go.
        pager.scrollBy(pager.getWidth() * 6 / 10, 0);
        activity.findViewById(R.id.E0).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");

        assertTrue(b.exists());
        assertFalse(c.exists());
    }

    @Test
    public void privateAlbumMovesPicturesInAndOut() throws IOException {
        File a = picture("red.png");
        // an album's copy of the picture goes with it; another picture whose name holds "red" stays
        File copy = new File(albums, "Trip/red.png");
        File bored = new File(albums, "Trip/bored.png");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), "red".getBytes());
        Files.write(bored.toPath(), "bored".getBytes());
        // One tile: the private album starts with only the add tile.
        Activity activity = openPrivateAlbum(1);
        RecyclerView grid = activity.findViewById(R.id.recycler_album);

        pick(activity, a);
        // The private copy keeps its name with .p appended, under the app's private path.
        File hidden = new File(app.getPrivatePath(), "red.png.p");
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertTrue(hidden.isFile());
        // Moving a picture in removes both the original and its album copy but leaves bored.png.
        assertFalse(a.exists());
        assertFalse(copy.exists());
        assertTrue(bored.isFile());

        // Position 1 is the moved picture. A long click opens its menu, and the menu row is then
        // chosen by its text.
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "移出私密相册");
        idle();
        // Moving the picture out gives back its original name under the pictures parent path.
        assertTrue(new File(app.getPicturesParentPath(), "red.png").isFile());
        assertFalse(hidden.exists());
    }

    @Test
    public void failedMoveInKeepsThePictureAndItsAlbumCopy() throws IOException {
        File a = picture("red.png");
        File copy = new File(albums, "Trip/red.png");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), "red".getBytes());
        // a folder holds the private name, so the copy in fails
        new File(app.getPrivatePath(), "red.png.p").mkdirs();
        // Two tiles are awaited because the private path already holds a red.png.p entry.
        Activity activity = openPrivateAlbum(2);
        RecyclerView grid = activity.findViewById(R.id.recycler_album);

        pick(activity, a);
        // Waits until the latest dialog is gone or hidden, which ends the attempted move.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // A failed copy in must leave both the original and the album copy in place.
        assertTrue(a.isFile());
        assertTrue(copy.isFile());
    }

    @Test
    public void leavingWhilePicturesAreAddedDoesNotCrash() throws Exception {
        File a = picture("red.png");
        ActivityController<AlbumPrivateActivity> screen = Robolectric.buildActivity(AlbumPrivateActivity.class,
                new Intent(app, AlbumPrivateActivity.class).putExtra("Type", 0)).setup();
        RecyclerView grid = screen.get().findViewById(R.id.recycler_album);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // The fragment's private imagePaths list is read by reflection so that the test can hold
        // its monitor.
        Field paths = PicFragment.class.getDeclaredField("imagePaths");
        paths.setAccessible(true);
        Object list = paths.get(screen.get().getSupportFragmentManager().getFragments().get(0));
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Records exceptions from threads that have no handler of their own; the previous handler
        // is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // the copy's worker waits for the list until the screen is gone
            synchronized (list) {
                pick(screen.get(), a);
                // Once the original is gone, the move has run while the test still holds the lock.
                await(() -> !a.exists());
                screen.pause().stop().destroy();
            }
            // Finishes once no live thread has a frame in PicFragment; startsWith also matches its
            // nested and lambda classes.
            await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().startsWith(PicFragment.class.getName()))));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Any exception caught on those threads fails the test.
        assertNull(crash[0]);
    }

    @Test
    public void selectAllLeavesOutTheAddTile() {
        int[] count = {-1};
        AlbumAdapter adapter = new AlbumAdapter(new OnItemActionListener() {
            @Override
            public void onSelectionChanged(int selected) {
                count[0] = selected;
            }

            @Override
            public void onItemClicked(int position) {
            }
        });
        // Three items, the first an empty path; selectAll is expected to count only the two named
        // pictures.
        adapter.setNewInstance(new ArrayList<>(Arrays.asList("", "a.jpg", "b.jpg")));
        adapter.setSelectionMode(true);
        adapter.selectAll();
        assertEquals(2, count[0]);
    }

    @Test
    public void failedMoveOutKeepsThePrivatePicture() throws IOException {
        File hidden = new File(app.getPrivatePath(), "b.jpg.p");
        hidden.getParentFile().mkdirs();
        Files.write(hidden.toPath(), "b".getBytes());
        // a folder holds the name it would get back, so the copy out fails
        new File(app.getPicturesParentPath(), "b.jpg").mkdirs();
        Activity activity = openPrivateAlbum(2);
        RecyclerView grid = activity.findViewById(R.id.recycler_album);

        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "移出私密相册");
        // A failed copy out keeps both the private file and its tile.
        assertTrue(hidden.isFile());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** The private album's picture page, once its grid shows that many tiles. */
    private Activity openPrivateAlbum(int tiles) {
        // Type 0 is the extra the album tab sends when it opens the private album, as AlbumTabTest
        // checks.
        Activity activity = Robolectric.buildActivity(AlbumPrivateActivity.class,
                new Intent(app, AlbumPrivateActivity.class).putExtra("Type", 0)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_album);
        // The adapter is set after setup, so the test also waits out a null adapter.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == tiles);
        return activity;
    }

    /** Taps the add tile and answers the picker with these pictures. */
    private static void pick(Activity activity, File... pictures) {
        RecyclerView grid = activity.findViewById(R.id.recycler_album);
        // Tapping the add tile starts the picker for a result, which Robolectric records instead
        // of launching.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) paths.add(picture.getPath());
        // Returns the paths as the picker's result under its paths extra, as if these pictures had
        // been chosen.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MediaPickerActivity.EXTRA_PATHS, paths));
    }
}
