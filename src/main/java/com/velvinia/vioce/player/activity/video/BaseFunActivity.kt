package com.velvinia.vioce.player.activity.video

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.velvinia.vioce.player.ad.AdActivity
import fyys.com.lqypmmypmm.R

/**
 * Base of the editing screens: with a top bar (the layout's `topbar`) it gets a back button and
 * a save button that calls onSave(), then initData() fills the screen. A screen that overrides
 * init() sets itself up instead.
 */
abstract class BaseFunActivity : AdActivity() {

    protected open fun hasTopBar() = true

    protected abstract fun onSave()

    protected abstract fun initData()

    protected open fun showProgressDialog() {
        showUncancelableLoading(getString(R.string.editor_exporting))
    }

    override fun init() {
        if (hasTopBar()) {
            val topBar = findViewById<QMUITopBarLayout>(R.id.topbar)!!
            topBar.addLeftBackImageButton().setOnClickListener { finish() }
            topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image).setOnClickListener { onSave() }
        }
        initData()
    }
}
