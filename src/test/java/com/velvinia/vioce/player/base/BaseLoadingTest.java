/*
 * Shows two loading dialogs in a row and dismisses once, first on a BaseActivity, then on a
 * BaseFragment hosted by a bare FragmentActivity, and counts the dialogs still on screen through
 * Robolectric's record of shown dialogs.
 */
package com.velvinia.vioce.player.base;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.velvinia.vioce.player.activity.AdviceActivity;
import com.velvinia.vioce.player.fragment.VideoEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A loading shown while another is on screen replaces it, so one dismiss leaves none behind. */
@RunWith(RobolectricTestRunner.class)
public class BaseLoadingTest {

    /**
     * The filter drops dialogs already dismissed, so only ones left on screen count.
     */
    private static long showing() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    @Test
    public void aSecondLoadingReplacesTheFirstOnScreensAndPages() {
        BaseActivity screen = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        screen.showLoading("a");
        screen.showUncancelableLoading("b");
        screen.dismissLoadingDialog();
        assertEquals(0, showing());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment page = new VideoEditFragment();
        // commitNow attaches the page at once, before its loading is shown.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.showLoading("a");
        page.showUncancelableLoading("b");
        page.dismissLoadingDialog();
        // The count covers dialogs from both halves, so one left by the activity fails here too.
        assertEquals(0, showing());
    }
}
