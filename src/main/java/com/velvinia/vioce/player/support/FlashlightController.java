package com.velvinia.vioce.player.support;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.velvinia.vioce.player.App;

/**
 * Switches the camera flash in torch mode through CameraManager.
 */
public class FlashlightController {

    public interface TorchStateListener {
        void onSwitched(boolean state);
    }

    private static final FlashlightController INSTANCE = new FlashlightController();

    public static FlashlightController getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the torch of the first camera that has a flash, then reports the requested state. The
     * listener is called whether or not the switch succeeded.
     */
    public void switchFlashlight(boolean turnOn, TorchStateListener listener) {
        CameraManager manager = (CameraManager) App.getInstance().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, turnOn);
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        listener.onSwitched(turnOn);
    }
}
