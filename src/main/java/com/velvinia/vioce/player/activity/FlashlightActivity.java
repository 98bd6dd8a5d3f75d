/*
 * Flashlight screen: a tap on the image asks for the camera permission if needed, then switches
 * the torch through the FlashlightController singleton and swaps the on/off icon in its callback.
 * The torchOn flag holds the next desired state and flips only when the controller reports back.
 * Leaving the screen switches the torch off if it is still lit. Views are fetched through a
 * per-activity id cache.
 */
package com.velvinia.vioce.player.activity;

import android.view.View;
import android.widget.ImageView;

import com.hjq.permissions.XXPermissions;

import com.doris.media.picker.utils.PermissionHelper;
import com.velvinia.vioce.player.support.FlashlightController;
import com.velvinia.vioce.player.ad.AdActivity;

import fyys.com.lqypmmypmm.R;

import java.util.HashMap;

public final class FlashlightActivity extends AdActivity {

    // 为 true 时下一次切换会打开手电筒
    private boolean torchOn = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flashlight;
    }


    /**
     * Passes the current flag as the requested state. The callback ignores its state argument and
     * flips the flag itself, so the icon and flag change only when the controller calls back. For
     * example, with torchOn true it requests on, sets the ic_flashlight_on icon and sets the flag
     * to false.
     */
    private final void toggleFlashlight() {
        FlashlightController.getInstance().switchFlashlight(torchOn, new FlashlightController.TorchStateListener() {

            @Override
            public final void onSwitched(boolean state) {
                boolean nextState;
                if (FlashlightActivity.this.torchOn) {
                    ((ImageView) FlashlightActivity.this.findCachedView(R.id.ivFlashlight))
                            .setImageResource(R.mipmap.ic_flashlight_on);
                    nextState = false;
                } else {
                    ((ImageView) FlashlightActivity.this.findCachedView(R.id.ivFlashlight))
                            .setImageResource(R.mipmap.ic_flashlight_off);
                    nextState = true;
                }

                FlashlightActivity.this.torchOn = nextState;
            }
        });
    }

    /**
     * Same lazy cache as in the album screen: null lookups are stored but fetched again the next
     * time.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }


    @Override
    protected void init() {
        this.findCachedView(R.id.ibBack)
                .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View it) {
                        FlashlightActivity.this.finish();
                    }
                });
        this.findCachedView(R.id.ivFlashlight)
                .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View it) {


                        // The permission is checked on every tap. When it is already granted the
                        // torch switches at once; otherwise PermissionHelper asks first and
                        // toggles only from onGranted.
                        if (XXPermissions.isGranted(FlashlightActivity.this.context, "android.permission.CAMERA")) {
                            FlashlightActivity.this.toggleFlashlight();
                        } else {
                            // 手电筒 is passed as the feature label for the request. Only onGranted
                            // is handled, so a denial leads to no toggle.
                            PermissionHelper.requestPermission(FlashlightActivity.this.activity, "手电筒",
                                    new PermissionHelper.Callback() {
                                        @Override
                                        public final void onGranted() {
                                            FlashlightActivity.this.toggleFlashlight();
                                        }
                                    }, "android.permission.CAMERA");
                        }

                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // torchOn false means the torch was last switched on, so one more toggle turns it off.
        if (!torchOn) toggleFlashlight();
    }

    /**
     * Lazily created id-to-View map, used only by findCachedView.
     */
    private HashMap viewCache;
}
