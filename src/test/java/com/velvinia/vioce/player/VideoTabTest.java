/*
 * Tests the first home tab inside MainActivity and the VideoPlayer screen it opens. startMain
 * builds the main activity and keeps its PlayerVideoFragment's view in tab, where each test finds
 * its controls. A tap on a featured row, on a row of the more screen, or on a local file must
 * start VideoPlayer with the title and url extras that assertPlays checks. The picker tests go
 * through MediaPickerActivity and result delivery. They then check the local list, the copies in
 * the temp movie folder, and that the loading dialog is hidden.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.doris.media.picker.ui.MediaPickerActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel2;
import com.velvinia.vioce.player.activity.VideoActivity;
import com.velvinia.vioce.player.activity.VideoPlayer;
import com.velvinia.vioce.player.entity.VideoModel;
import com.velvinia.vioce.player.fragment.PlayerVideoFragment;

import fyys.com.lqypmmypmm.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Tab 1 (PlayerVideoFragment inside MainActivity): featured row, more videos, local media; and the player screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    private MainActivity main;
    /**
     * Set by startMain. It stays null if no PlayerVideoFragment is attached, and the test then
     * fails at its first findViewById.
     */
    private View tab;

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayerVideoFragment) tab = f.getView();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the list load on its worker thread and come back to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s of real time.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tapItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // click then throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void assertPlays(Intent intent, String title, String url) {
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra(VideoPlayer.EXTRA_TITLE));
        assertEquals(url, intent.getStringExtra(VideoPlayer.EXTRA_URL));
    }

    @Test
    public void featuredTapPlaysThatVideo() {
        startMain();
        tapItem(tab.findViewById(R.id.rv1), 2);
        // Row 2 must play entry 2 of VideoModel.getVideos.
        VideoModel video = VideoModel.getVideos().get(2);
        assertPlays(shadowOf(main).getNextStartedActivity(), video.title, video.url);
    }

    @Test
    public void moreShowsNextTwentyAndTapPlays() {
        startMain();
        tab.findViewById(R.id.qtv_more).performClick();
        idle();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), more.getComponent().getClassName());
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, more).setup().get();
        idle();
        RecyclerView grid = screen.findViewById(R.id.list1);
        // The more screen lists 20 videos, and its first row plays entry 5, the one after the
        // first five.
        assertEquals(20, grid.getAdapter().getItemCount());
        tapItem(grid, 0);
        VideoModel video = VideoModel.getVideos().get(5);
        assertPlays(shadowOf(screen).getNextStartedActivity(), video.title, video.url);
    }

    @Test
    public void pickedFilesAreCopiedListedAndPlayable() throws Exception {
        startMain();
        File a = new File(Environment.getExternalStorageDirectory(), "a.mp4");
        File b = new File(Environment.getExternalStorageDirectory(), "b.mp4");
        // Each file gets different text, so its copy can be told apart by content.
        Files.write(a.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "second".getBytes(StandardCharsets.UTF_8));

        tab.findViewById(R.id.qib_add).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // only what the picker's own "授权" asks for is granted
        MediaPickerActivity screen = Robolectric.buildActivity(MediaPickerActivity.class, picker.intent).setup().get();
        AlbumTestBase.findText(screen.getWindow().getDecorView(), "授权").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array holds zeros, the value of PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        ListView files = AlbumTestBase.find(screen.getWindow().getDecorView(), ListView.class);
        // The picker lists files on a worker thread. Exactly the two files written above are
        // expected.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
        files.setItemChecked(0, true);
        files.setItemChecked(1, true);
        AlbumTestBase.findText(screen.getWindow().getDecorView(), "确定").performClick();
        // Hands the picker's result to MainActivity against the picker request. One second of
        // looper time runs the copy and reload that follow.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView grid = tab.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        // The loading dialog must be hidden once the copy is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String dir = App.getInstance().getMoviesTempPath();
        assertEquals("first", new String(Files.readAllBytes(new File(dir, "a.mp4").toPath()), StandardCharsets.UTF_8));
        assertEquals("second", new String(Files.readAllBytes(new File(dir, "b.mp4").toPath()), StandardCharsets.UTF_8));

        idle();
        assertEquals(2, grid.getChildCount());
        // each row opens its own "more" panel
        grid.getChildAt(0).findViewById(R.id.qib_more).performClick();
        grid.getChildAt(1).findViewById(R.id.qib_more).performClick();
        // Opening the first row's panel and then the second's must leave the second visible.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.cl_more).getVisibility());
        MediaModel2 item = (MediaModel2) adapter.getItem(1);
        tapItem(grid, 1);
        // The played url is the copy in the temp folder, joined with a slash, not the file at the
        // storage root.
        assertPlays(shadowOf(main).getNextStartedActivity(), item.getName(), dir + "/" + item.getName());
    }

    @Test
    public void pickedWithoutStorageAccessStillHidesTheLoading() throws Exception {
        startMain();
        File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.mp4");
        Files.write(a.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        tab.findViewById(R.id.qib_add).performClick();
        idle();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The path of a file in the app cache is handed straight in as the result, with no storage
        // permission granted. After one second the loading dialog must not be showing.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MediaPickerActivity.EXTRA_PATHS, new java.util.ArrayList<>(java.util.Arrays.asList(a.getPath()))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyFolderShowsEmptyView() throws Exception {
        // Write permission is granted before start. With no files, the adapter's empty view is the
        // grid's only child.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        RecyclerView grid = tab.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        waitFor(() -> adapter.hasEmptyView() && grid.getChildCount() == 1);
        // The empty view's first child is its text label.
        TextView empty = (TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertEquals(main.getString(R.string.video_empty), empty.getText().toString());
    }

    @Test
    public void playerShowsTitlePlaysPathAndGoesBack() {
        // Opens the player directly with both extras. The title must show in the top bar, and the
        // path must reach the VideoView, which must be in the started state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                .putExtra(VideoPlayer.EXTRA_TITLE, "clip").putExtra(VideoPlayer.EXTRA_URL, "/sdcard/clip.mp4");
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        QMUITopBarLayout bar = player.findViewById(R.id.topBar);
        assertEquals("clip", bar.getTitleView().getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("/sdcard/clip.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The top bar's back button must finish the screen.
        player.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(player.isFinishing());
    }
}
