/*
 * Base for activities that host fragments: onCreate picks the status bar style, plays the enter
 * animation, runs initBeforeLayout, sets getLayoutId() as content, binds views with ButterKnife
 * and then calls init, which does nothing by default. finish plays the back animation, a return
 * from the permission screen goes to onPermissionReturned, and onDestroy unregisters from EventBus
 * if registered.
 */
package com.velvinia.vioce.player.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import fyys.com.lqypmmypmm.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected boolean isTransparentStatusBar() {
        return true;
    }

    protected void initBeforeLayout() {

    }

    /**
     * This is an optional hook, unlike BaseActivity's abstract init; it runs after binding, so
     * bound fields are ready.
     */
    protected void init() {
    }

    protected void onPermissionReturned() {
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get no handling here beyond super.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // back from the system permission screen
            onPermissionReturned();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentStatusBar()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeLayout();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // The check keeps unregister from running for an activity that never registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
