/*
 * Tests the album tab inside MainActivity. openAlbumTab moves the main pager to page 2, finds the
 * AlbumFragment and waits for its grid. Each test then taps the tab's buttons and works through
 * the dialogs. The password is kept in the AlbumPrivate preferences. Tests that are not about
 * setting it store 1234 there first, so the tab only checks it. wrongThenRightPassword answers the
 * check dialog with 0000, expects the refusal toast, and then gives 1234. Results are read from
 * started intents, from the albums folder on disk and from the LitePal records of deleted albums.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvinia.vioce.player.activity.AlbumPrivateActivity;
import com.velvinia.vioce.player.entity.DelModel;
import com.velvinia.vioce.player.entity.FolderModel;
import com.velvinia.vioce.player.fragment.AlbumFragment;
import com.velvinia.vioce.player.support.PrefsHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import fyys.com.lqypmmypmm.R;

/** The album tab (AlbumFragment in MainActivity): password, creating, listing and deleting albums. */
public class AlbumTabTest extends AlbumTestBase {

    @Test
    public void passwordIsSetThenChecked() {
        // The grid shows two tiles of its own before any album, so Trip appears at position 2.
        new File(albums, "Trip").mkdirs();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlbumFragment album = openAlbumTab(main);

        // the first album action asks for a new password, twice
        album.requireView().findViewById(R.id.iv_create_album).performClick();
        idle();
        Dialog set = ShadowDialog.getLatestDialog();
        ((EditText) set.findViewById(R.id.et_set_password1)).setText("1234");
        ((EditText) set.findViewById(R.id.et_set_password2)).setText("1234");
        set.findViewById(R.id.iv_set_password_confirm).performClick();
        // Confirms the further dialog that appears once both entries match.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // The password is stored exactly as typed, under AlbumPrivate_Password.
        assertEquals("1234", new PrefsHelper(app, "AlbumPrivate").getString("AlbumPrivate_Password", ""));
        ShadowDialog.getLatestDialog().dismiss();

        // opening the album then asks for it: a wrong one is refused, the right one opens it
        RecyclerView grid = album.requireView().findViewById(R.id.recycler_home);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        wrongThenRightPassword();
        // The right password starts the album screen with Trip's FolderModel under the Model
        // extra.
        Intent started = shadowOf(main).getNextStartedActivity();
        FolderModel opened = started.getParcelableExtra("Model");
        assertEquals("Trip", opened.getName());
    }

    @Test
    public void privateButtonOpensThePrivateAlbumAfterThePassword() {
        new PrefsHelper(app, "AlbumPrivate").putString("AlbumPrivate_Password", "1234");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlbumFragment album = openAlbumTab(main);

        // no album tapped before
        album.requireView().findViewById(R.id.iv_private_album).performClick();
        idle();
        wrongThenRightPassword();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumPrivateActivity.class.getName(), started.getComponent().getClassName());
        // Type 0 is the same extra that AlbumScreensTest passes to open the private album's
        // picture page.
        assertEquals(0, started.getIntExtra("Type", -1));
    }

    @Test
    public void createdAlbumIsMadeAndListed() {
        new PrefsHelper(app, "AlbumPrivate").putString("AlbumPrivate_Password", "1234");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlbumFragment album = openAlbumTab(main);

        album.requireView().findViewById(R.id.iv_create_album).performClick();
        idle();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_album_name)).setText("Trip");
        create.findViewById(R.id.iv_create_album_confirm).performClick();
        // idleFor also runs tasks posted with a delay of up to 300 ms, which a plain idle would
        // leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        File folder = new File(albums, "Trip");
        assertTrue(folder.isDirectory());
        // the new album opens with its folder
        FolderModel opened = shadowOf(main).getNextStartedActivity().getParcelableExtra("Model");
        // The album screen receives the new folder's absolute path in the model's img field.
        assertEquals(folder.getAbsolutePath(), opened.getImg());

        album.requireView().findViewById(R.id.tvsq).performClick();
        idle();
        assertTrue(texts(album.requireView().findViewById(R.id.recycler_home)).contains("Trip"));
    }

    @Test
    public void deletedAlbumsAreRemovedAndRecorded() {
        new File(albums, "A").mkdirs();
        new File(albums, "B").mkdirs();
        new PrefsHelper(app, "AlbumPrivate").putString("AlbumPrivate_Password", "1234");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlbumFragment album = openAlbumTab(main);
        RecyclerView grid = album.requireView().findViewById(R.id.recycler_home);
        // Two albums plus the two fixed tiles make four.
        await(() -> grid.getAdapter().getItemCount() == 4);

        // Enters delete mode, taps the top bar's left text and then the delete button, and the
        // confirm dialog must count two albums.
        album.requireView().findViewById(R.id.ib_delete_album).performClick();
        main.findViewById(R.id.top_bar_left_text).performClick();
        main.findViewById(R.id.iv_delete_album).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // "全选" takes the two albums, not the add tile
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定删除选中的2个相册吗？"));
        clickText(confirm, "确定");
        idle();

        assertFalse(new File(albums, "A").exists());
        assertFalse(new File(albums, "B").exists());
        // Each deletion is recorded in LitePal with the album's name and absolute path.
        assertTrue(LitePal.isExist(DelModel.class, "name = ? and path = ?", "A", new File(albums, "A").getAbsolutePath()));
        // Only the two fixed tiles remain.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** In the check dialog: a wrong password is refused, then the right one is given. */
    private static void wrongThenRightPassword() {
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_check_password)).setText("0000");
        check.findViewById(R.id.iv_check_password_confirm).performClick();
        // A wrong password leaves the dialog open and shows the refusal toast.
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.et_check_password)).setText("1234");
        check.findViewById(R.id.iv_check_password_confirm).performClick();
    }

    private AlbumFragment openAlbumTab(FragmentActivity main) {
        // Page 2 of the main pager holds the album tab; passing false skips the scroll animation.
        find(main.getWindow().getDecorView(), QMUIViewPager.class).setCurrentItem(2, false);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFragment) {
                RecyclerView grid = f.requireView().findViewById(R.id.recycler_home);
                // Waits until the grid shows more than one tile before handing back the fragment.
                await(() -> grid.getAdapter().getItemCount() > 1);
                return (AlbumFragment) f;
            }
        }
        throw new AssertionError("no album tab");
    }
}
