/*
 * Binds MineFragment's top bar, notice icon, feedback panel and text field, and sets a debouncing
 * click listener on seven views that all forward to viewClick. The fields and listeners are set
 * once, in the constructor, and unbind leaves them in place.
 */
package com.velvinia.vioce.player.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fyys.com.lqypmmypmm.R;

public class MineFragment_ViewBinding implements Unbinder {
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View view) {
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        View qibUserNotice;
        // qib_user_notice is both a bound field and a click source, so it is looked up once as a
        // plain View, cast for the field, and given a listener.
        qibUserNotice = Utils.findRequiredView(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = Utils.castView(qibUserNotice, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        // viewClick tells the views apart by id, so each listener passes on the clicked view
        // itself.
        qibUserNotice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        // The panel and text field are plain fields with no listener; viewClick drives them from
        // the buttons below.
        target.clAdvice = Utils.findRequiredViewAsType(view, R.id.cl_advice, "field 'clAdvice'", ConstraintLayout.class);
        target.etDes = Utils.findRequiredViewAsType(view, R.id.et_des, "field 'etDes'", EditText.class);

        // qib_advice opens the panel and qib_close hides it, both through viewClick.
        final View qibAdvice = Utils.findRequiredView(view, R.id.qib_advice, "method 'viewClick'");
        qibAdvice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        final View qibPrivate = Utils.findRequiredView(view, R.id.qib_private, "method 'viewClick'");
        qibPrivate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        final View qibUser = Utils.findRequiredView(view, R.id.qib_user, "method 'viewClick'");
        qibUser.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        // tv_icp is wired the same way; its viewClick case opens IcpActivity.
        final View tvIcp = Utils.findRequiredView(view, R.id.tv_icp, "method 'viewClick'");
        tvIcp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        final View qibClose = Utils.findRequiredView(view, R.id.qib_close, "method 'viewClick'");
        qibClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        // qib_submit leads to the two feedback dialogs in viewClick.
        final View qibSubmit = Utils.findRequiredView(view, R.id.qib_submit, "method 'viewClick'");
        qibSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    /**
     * Has no body: calling it leaves the fields and listeners set and never throws, unlike the
     * other bindings.
     */
    @Override
    public void unbind() {
    }
}
