package com.velvinia.vioce.player.activity

import android.widget.PopupWindow

/**
 * A shared popup dismiss listener whose callback runs no code.
 */
internal object DismissNoOpListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {

    }
}
