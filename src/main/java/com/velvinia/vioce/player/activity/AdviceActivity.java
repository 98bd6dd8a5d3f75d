/*
 * Feedback screen: it binds a title bar and two text fields through the @BindView fields, and on
 * submit it checks that at least one field holds non-blank text before it shows a confirmation
 * toast and closes. The injected views are only usable from init onward.
 */
package com.velvinia.vioce.player.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvinia.vioce.player.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fyys.com.lqypmmypmm.R;

public class AdviceActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent2)
    EditText etContent2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    private void onBackClick(View v) {
        finish();
    }


    @Override
    protected void init() {
        topBar.setTitle("意见反馈")
                .setTextColor(Color.BLACK);
        // The left button gets the id top_bar_left_image, and its click closes the activity
        // through onBackClick.
        topBar.addLeftImageButton(R.mipmap.icon_black_back,
                R.id.top_bar_left_image).setOnClickListener(this::onBackClick);

    }

    @OnClick({
            R.id.btnSubmit,
    })
    public void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btnSubmit) {
            String phone = etContent.getText().toString();
            String feedback = etContent2.getText().toString();
            // Both fields are trimmed before the check. The 未输入内容 toast appears only when both are
            // blank, so one filled field is enough to pass.
            if (phone.trim().isEmpty() && feedback.trim().isEmpty()) {
                Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
            } else {
                // This branch only shows the toast and finishes. The text read above goes no
                // further in this method.
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }
}
