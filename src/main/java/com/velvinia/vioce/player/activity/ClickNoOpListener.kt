/*
 * A shared click listener that does nothing when tapped.
 */
package com.velvinia.vioce.player.activity

import android.view.View

internal object ClickNoOpListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
