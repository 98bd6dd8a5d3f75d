/*
 * Base for plain activities: onCreate sets the status bar style, stores context and activity,
 * plays the enter animation, runs initBeforeLayout, sets getLayoutId() as content, binds views
 * with ButterKnife and only then calls init. Tip helpers show a QMUI dialog that the given view
 * closes after 1000 ms, while a loading dialog stays until dismissLoadingDialog. Results from the
 * permission screen go to onPermissionReturned and all others to handleOtherResult, and onDestroy
 * unregisters from EventBus and cancels any dialog still held.
 */
package com.velvinia.vioce.player.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import fyys.com.lqypmmypmm.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    protected Context context;
    protected BaseActivity activity;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    /**
     * This only dismisses; the field keeps the dialog, so onDestroy still cancels it.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected abstract void init();

    protected abstract int getLayoutId();

    /**
     * true makes the status bar translucent; false sets light mode instead.
     */
    protected boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Runs before setContentView, so bound views are still null here.
     */
    protected void initBeforeLayout() {

    }

    /**
     * tipDialog holds only the newest tip, so onDestroy cancels only that one.
     */
    protected void showFailTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        // The delayed dismiss closes this tip, even when a newer one has replaced the field.
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    protected void showLoading(String msg) {
        // An earlier loading still on screen is closed before it is replaced.
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showUncancelableLoading(String msg) {
        // An earlier loading still on screen is closed before it is replaced.
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        // create(false) builds a dialog that back press and outside touches cannot cancel.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    protected void showInfoTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    protected void showSuccessTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the permission request code returns; the default only prints.
     */
    protected void onPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is applied after super.finish, the counterpart of the enter animation
        // set in onCreate.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected void handleOtherResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only one branch runs, so handleOtherResult never sees the permission request code.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // back from the system permission screen
            onPermissionReturned();
        } else {
            handleOtherResult(requestCode, resultCode, data);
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
        // Both fields are set before initBeforeLayout and init run.
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeLayout();
        // The content must be set before ButterKnife binds, and init runs after binding, so bound
        // fields are ready in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dialogs are cancelled and cleared after super.onDestroy, so no dialog stays on screen
        // after the activity is destroyed.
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
