package com.velvinia.vioce.player.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment. onCreateView inflates and binds the layout; onViewCreated runs initView, and
 * onLazyLoad on its first call.
 */
public abstract class BaseFragment extends QMUIFragment {

    private boolean firstLoad = true;
    protected Context mContext;
    protected FragmentActivity mActivity;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected abstract int getLayoutId();

    @Override
    protected View onCreateView() {
        // activity and context are refreshed each time the view is created.
        mActivity = getActivity();
        mContext = getContext();
        // Inflating with a null parent means the layout's root params are not applied.
        View root = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
        return root;
    }

    protected void initView() {

    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // Runs after binding, once the fragment has its view, so bound views and requireView() work.
        initView();
        // onLazyLoad runs once per fragment instance, after super.onViewCreated. Later calls skip it
        // even if the view is recreated.
        if (firstLoad) {
            onLazyLoad();
            firstLoad = false;
        }
    }

    protected void onLazyLoad() {
    }

    protected void showLoading(String msg) {
        // An earlier loading still on screen is closed before it is replaced.
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showUncancelableLoading(String msg) {
        // An earlier loading still on screen is closed before it is replaced.
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    protected void showInfoTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        // After 1000 ms this closes this tip, even when a newer one has replaced the field.
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    protected void showSuccessTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000);
    }

    protected void onPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here beyond the super call.
        if (requestCode == XXPermissions.REQUEST_CODE) {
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
