/*
 * Runs the "mine" settings page: a personalized-ad toggle, two PrivacyActivity entries, an
 * IcpActivity link and a slide-in feedback panel. initView syncs the toggle icon with the setting
 * stored by AdSdkManager, and every click lands in viewClick, which switches on the view id. The
 * feedback panel clAdvice slides in and out with QMUIViewHelper, and its text field etDes is
 * cleared when the close button or a confirmed submit closes the panel.
 */
package com.velvinia.vioce.player.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvinia.vioce.player.activity.IcpActivity;
import com.velvinia.vioce.player.activity.PrivacyActivity;
import com.velvinia.vioce.player.ad.AdFragment;
import com.velvinia.vioce.player.ad.AdSdkManager;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import fyys.com.lqypmmypmm.R;

public class MineFragment extends AdFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.cl_advice)
    ConstraintLayout clAdvice;
    @BindView(R.id.et_des)
    EditText etDes;

    /**
     * Slides the panel up from the bottom over 500 ms and marks it visible once the animation
     * ends.
     */
    private void showAdviceView(View view) {
        QMUIViewHelper.slideIn(view, 500, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, true, QMUIDirection.BOTTOM_TO_TOP);
    }

    /**
     * Slides the panel down over 200 ms; unlike showAdviceView, its listener changes no visibility
     * itself.
     */
    private void hideAdviceView(View view) {
        QMUIViewHelper.slideOut(view, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, true, QMUIDirection.TOP_TO_BOTTOM);
    }

    /**
     * Runs from the confirmation dialog's button: it closes the panel, clears the text and
     * dismisses the dialog, leaving the page ready for new feedback.
     */
    private void onFeedbackConfirmed(QMUIDialog dialog, int index) {
        hideAdviceView(clAdvice);
        etDes.setText("");
        dialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // The black colour goes to the title view that setTitle returns.
        topBar.setTitle("我的").setTextColor(Color.BLACK);

        // The icon is set from the stored choice each time the view is built, so it still matches
        // after the fragment is recreated.
        if (AdSdkManager.isPersonalizedAd()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
    }

    @OnClick({R.id.qib_user_notice, R.id.qib_advice, R.id.qib_private, R.id.qib_user, R.id.tv_icp, R.id.qib_close, R.id.qib_submit})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.qib_advice:
                showAdviceView(clAdvice);
                break;
            case R.id.qib_close:
                etDes.setText("");
                hideAdviceView(clAdvice);
                break;
            case R.id.tv_icp:
                startActivity(new Intent(mContext, IcpActivity.class));
                break;
            case R.id.qib_user_notice:
                // Flips the stored setting and shows the icon and toast for the new state;
                // starting from on, a tap turns it off.
                if (AdSdkManager.isPersonalizedAd()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalizedAd(false);
                    Toast.makeText(mActivity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setPersonalizedAd(true);
                    Toast.makeText(mActivity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qib_private:
                // Both entries open PrivacyActivity; only the int argument, 0 here and 1 below,
                // tells them apart.
                PrivacyActivity.start(mActivity, 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.start(mActivity, 1);
                break;
            case R.id.qib_submit:
                QMUIDialog.MessageDialogBuilder builder;
                QMUIDialogAction.ActionListener action;
                // Text that is empty after trimming, such as three spaces, gets a prompt whose
                // button only dismisses it, and the panel and text stay as they are.
                if (etDes.getText().toString().trim().isEmpty()) {
                    builder = new QMUIDialog.MessageDialogBuilder(mActivity);
                    builder.setMessage("请多写几个字呗~");
                    action = (dialog, index) -> dialog.dismiss();
                } else {
                    builder = new QMUIDialog.MessageDialogBuilder(mActivity);
                    builder.setMessage("您的反馈已经提交，我们会尽快查看，谢谢您的反馈！");
                    // Non-empty text gets a thank-you dialog whose button also closes the panel
                    // and clears the field through onFeedbackConfirmed.
                    action = (dialog, index) -> onFeedbackConfirmed(dialog, index);
                }
                builder.addAction("确定", action);
                builder.show();
                break;
        }
    }
}
