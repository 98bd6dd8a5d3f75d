/*
 * Copies the splash container view from the inflated layout into LauncherActivity's field. The
 * lookup by id is required and type-checked, so a missing view or a view of another type fails
 * here.
 */
package com.velvinia.vioce.player.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fyys.com.lqypmmypmm.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
