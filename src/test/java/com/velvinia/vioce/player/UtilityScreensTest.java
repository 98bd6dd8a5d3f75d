/*
 * Checks five standalone screens end to end: feedback validation, the movie list read from data.db
 * with its detail screen, the quiz answer check, the torch through Robolectric's camera shadows,
 * and the large-file scan with deletion. The host helper shows a fragment by sending its class
 * name to FragmentHostActivity. waitFor awaits worker-thread results by sleeping and draining the
 * main looper until a condition holds or 200 rounds pass. The @Before step re-arms ButterKnife's
 * static click flag, so clicks in one test are not swallowed by another test's debounce.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvinia.vioce.player.activity.AdviceActivity;
import com.velvinia.vioce.player.activity.DetailActivity;
import com.velvinia.vioce.player.activity.FlashlightActivity;
import com.velvinia.vioce.player.activity.FragmentHostActivity;
import com.velvinia.vioce.player.activity.GuessActivity;
import com.velvinia.vioce.player.activity.LargeFileCleanupActivity;
import com.velvinia.vioce.player.entity.DataModel;
import com.velvinia.vioce.player.entity.LargeFileModel;
import com.velvinia.vioce.player.fragment.ArticleFrament;
import com.velvinia.vioce.player.fragment.GuessFragment;

import fyys.com.lqypmmypmm.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The utility screens: feedback, the movie list, the quiz, the torch and large-file cleanup. */
@RunWith(RobolectricTestRunner.class)
public class UtilityScreensTest {

    /**
     * Runs every task already due on the paused main looper, without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads finish, running what they post to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s of real time. The final assert turns a timeout into
        // a plain assertion failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void clickDialogAction(String text) {
        // Checks that the latest dialog is still showing before clicking its view with the given
        // text, then idles so the click's work runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AlbumTestBase.findText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** The host activity started for the fragment, as its intent names it. */
    static FragmentActivity host(Class<? extends Fragment> type, Intent intent) {
        // Points the caller's intent, with any extras it already carries, at FragmentHostActivity
        // and adds the fragment class name. The assert fails if the container holds no fragment or
        // one of another type.
        intent.setClass(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra(FragmentHostActivity.EXTRA_FRAGMENT, type.getName());
        FragmentActivity host = Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
        idle();
        assertTrue(type.isInstance(host.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return host;
    }

    private static void clickRow(RecyclerView list, int position) {
        // Measures with zero, unspecified specs and lays the list out at 1080x1920, so rows exist
        // even for a list that had no size yet. A row outside that area still has no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Before
    public void rearmButterKnifeClicks() throws Exception {
        // ButterKnife's click debounce is static and re-armed by a main-looper post that an
        // earlier test may have left unrun.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is passed as the target. Setting it to true lets the next
        // click through.
        enabled.setBoolean(null, true);
    }

    @Test
    public void feedbackNeedsSomeText() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        // Submitting empty text must show a toast and keep the screen open. After text goes into
        // the second field, the success toast shows and the screen finishes.
        activity.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etContent2)).setText("建议");
        activity.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void movieListShowsHighRatedRowsAndOpensTheTappedOne() throws Exception {
        FragmentActivity host = host(ArticleFrament.class, new Intent());
        RecyclerView list = host.findViewById(R.id.list1);
        BaseQuickAdapter<DataModel, ?> adapter = (BaseQuickAdapter<DataModel, ?>) list.getAdapter();
        // Rows arrive from a worker thread, so the test waits for the first one before reading the
        // data.
        waitFor(() -> adapter.getItemCount() > 0);
        List<DataModel> rows = adapter.getData();
        // data.db rates 60 of its 300 movies 9.x
        assertEquals(60, rows.size());
        for (DataModel row : rows) assertTrue(row.rating.startsWith("9."));
        // the query closed the database it opened
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null)) {
            assertFalse(db.getPath(), db.isOpen() && db.getPath().endsWith("data.db"));
        }

        // Taps row 2. The detail screen is built from the started intent and must show that row's
        // title, and its rating with the label prefix.
        clickRow(list, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(rows.get(2).title, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("评分：" + rows.get(2).rating, ((TextView) detail.findViewById(R.id.tv_rating)).getText().toString());
    }

    @Test
    public void quizTellsRightFromWrong() throws Exception {
        FragmentActivity host = host(GuessFragment.class, new Intent());
        host.findViewById(R.id.qib_start).performClick();
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The start button must pass type 2. -1 is only the default when the extra is absent.
        assertEquals(2, intent.getIntExtra("type", -1));

        GuessActivity quiz = Robolectric.buildActivity(GuessActivity.class, intent).setup().get();
        RecyclerView options = quiz.findViewById(R.id.q0);
        BaseQuickAdapter<String, ?> adapter = (BaseQuickAdapter<String, ?>) options.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        List<String> texts = adapter.getData();
        assertEquals(4, texts.size());
        // type 2 asks about movies 201..300, in order
        int right = texts.indexOf("电影201");
        // (right + 1) % 4 picks another option in the four rows. When right is 3, it wraps to 0.
        clickRow(options, (right + 1) % 4);
        assertEquals("您答错了", ShadowToast.getTextOfLatestToast());

        // The right answer opens a dialog. Confirming it loads the next question, whose options
        // must include the next movie.
        clickRow(options, right);
        clickDialogAction("确定");
        assertTrue(adapter.getData().contains("电影202"));
    }

    @Test
    public void torchGoesOnThenOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted, and camera 0 is registered with a flash, so the screen has
        // a torch to switch.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(withFlash)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        ShadowCameraManager shadowCameras = Shadow.extract(cameras);
        shadowCameras.addCamera("0", withFlash);

        // The controller is kept so the lifecycle can be ended later. The third click is not
        // checked. After pause, stop and destroy, the torch must be off.
        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        View button = controller.get().findViewById(R.id.ivFlashlight);
        button.performClick();
        assertTrue(shadowCameras.getTorchMode("0"));
        button.performClick();
        assertFalse(shadowCameras.getTorchMode("0"));
        button.performClick();
        controller.pause().stop().destroy();
        assertFalse(shadowCameras.getTorchMode("0"));
    }

    @Test
    public void cleanupListsOnlyBigFilesAndDeletesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // all-files access, which Environment checks against its first external dir
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        File big = new File(root, "Movies/big.mp4");
        File small = new File(root, "small.mp4");
        big.getParentFile().mkdirs();
        // 21 << 20 is 22,020,096 bytes (21 MiB) for the file that must be listed, and 1 << 20 is 1
        // MiB for the file that must not be. setLength sizes each file without writing content.
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) { f.setLength(21L << 20); }
        try (RandomAccessFile f = new RandomAccessFile(small, "rw")) { f.setLength(1L << 20); }

        LargeFileCleanupActivity activity = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_large_file);
        BaseQuickAdapter<LargeFileModel, ?> adapter = (BaseQuickAdapter<LargeFileModel, ?>) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("big.mp4", adapter.getItem(0).getName());

        // Selects all, deletes and confirms. waitFor then polls for the big file to be gone and
        // the list to be empty, and the small file must remain.
        activity.findViewById(R.id.qtv_all_check).performClick();
        activity.findViewById(R.id.qib_delete).performClick();
        idle();
        clickDialogAction("确定");
        waitFor(() -> !big.exists() && adapter.getItemCount() == 0);
        assertTrue(small.exists());
    }
}
