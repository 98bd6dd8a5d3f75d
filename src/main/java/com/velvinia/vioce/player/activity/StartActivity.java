/*
 * Entry screen that puts the privacy dialog in front of LauncherActivity. When
 * PrivacyDialog.showPrivacy returns true, the dialog is showing and its listener decides: decline
 * only finishes this screen, while accept opens LauncherActivity and then finishes. When it
 * returns false, LauncherActivity opens at once and this screen finishes.
 */
package com.velvinia.vioce.player.activity;

import android.content.Intent;

import com.velvinia.vioce.player.base.BaseActivity;
import com.velvinia.vioce.player.view.PrivacyDialog;

import fyys.com.lqypmmypmm.R;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        if (PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNoClick() {
                finish();
            }

            @Override
            public void onYesClick() {
                Intent intent = new Intent(context, LauncherActivity.class);
                StartActivity.this.startActivity(intent);
                finish();
            }
        })) {
            return;
        } else {
            Intent intent = new Intent(this, LauncherActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
