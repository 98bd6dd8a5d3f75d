package com.velvinia.vioce.player.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment. Q inflates and binds the layout and runs initView. lazyLoad is deferred to the
 * first b0 call.
 */
public abstract class BaseFragment extends QMUIFragment {

    private boolean firstLoad = true;
    protected Context context;
    protected FragmentActivity activity;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected abstract int getLayoutId();

    @Override
    protected View Q() {
        // activity and context are refreshed each time the view is created.
        activity = getActivity();
        context = getContext();
        // Inflating with a null parent means the layout's root params are not applied.
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
        // Runs after binding, so bound views are ready.
        initView();
        return root;
    }

    protected void initView() {

    }

    @Override
    protected void b0(@NonNull View view) {
        super.b0(view);
        // lazyLoad runs once per fragment instance, after super.b0. Later b0 calls skip it even if
        // the view is recreated.
        if (firstLoad) {
            lazyLoad();
            firstLoad = false;
        }
    }

    protected void lazyLoad() {
    }

    protected void showLoading(String msg) {
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(1);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showUncancelableLoading(String msg) {
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(1);
        builder.setTipWord(msg);
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    protected void showInfoTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(4);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        // After 1000 ms this closes whichever tip tipDialog holds at that moment, not necessarily
        // this one.
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }

    protected void showSuccessTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(2);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }

    protected void onPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here beyond the super call.
        if (requestCode == 1025) {
            // back from the system permission screen
            onPermissionReturned();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered. Nothing in this class registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelled after super.onDestroy, then the references are cleared.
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
