/*
 * An animation listener that sets the given view GONE and clears its animation when the animation
 * ends, so an exit animation leaves it hidden.
 */
package com.velvinia.vioce.player.fragment

import android.view.View
import android.view.animation.Animation

class HideViewOnAnimationEnd(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
        view.clearAnimation()
    }
}
