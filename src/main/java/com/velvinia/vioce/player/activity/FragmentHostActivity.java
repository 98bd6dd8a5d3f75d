package com.velvinia.vioce.player.activity;

import androidx.fragment.app.Fragment;

import com.velvinia.vioce.player.base.BaseFragmentActivity;

import fyys.com.lqypmmypmm.R;

/**
 * Shows the fragment whose class name the intent carries under {@link #EXTRA_FRAGMENT}; the
 * intent's extras are the fragment's arguments.
 */
public class FragmentHostActivity extends BaseFragmentActivity {

    public static final String EXTRA_FRAGMENT = "Fragment";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void init() {
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
