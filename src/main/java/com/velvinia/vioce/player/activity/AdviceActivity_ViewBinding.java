/*
 * Wires AdviceActivity to its layout. The constructor looks up each required view by id, stores it
 * in the activity's fields and attaches a click listener to the submit button, and unbind reverses
 * this. Construction must come after the layout is set, and unbind may run only once.
 */
package com.velvinia.vioce.player.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fyys.com.lqypmmypmm.R;

public class AdviceActivity_ViewBinding implements Unbinder {
    private AdviceActivity target;
    /**
     * Kept so that unbind can detach the listener from the submit button.
     */
    private View viewSubmit;

    @UiThread
    public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
        this.target = target;
        // Required lookups throw if the id is absent or the view has another type, so a layout
        // change surfaces here at bind time.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field \'topBar\'", QMUITopBarLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field \'etContent\'", EditText.class);
        target.etContent2 = Utils.findRequiredViewAsType(source, R.id.etContent2, "field \'etContent2\'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method \'onViewClick\'");
        viewSubmit = view;
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.topBar = null;
        target.etContent = null;
        target.etContent2 = null;
        target = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
