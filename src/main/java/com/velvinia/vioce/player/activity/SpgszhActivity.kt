/*
 * Lets the user pick an output format label from a popup list, then, once an ad closes, converts
 * each video passed in the "paths" intent extra with FFmpeg, one item at a time. init fills
 * mediaList and builds the popup, and the start button calls showAd. onAdClosed then resets
 * completedCount and starts the chain. Each FFmpeg callback increments completedCount and either
 * calls convertCurrent for the next item or hides the loading dialog once the count equals
 * mediaList.size. completedCount is shared state that indexes the current item, so each conversion
 * starts only after the previous one has reported.
 */
package com.velvinia.vioce.player.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import com.velvinia.vioce.player.App
import fyys.com.lqypmmypmm.R
import com.velvinia.vioce.player.ad.AdActivity
import com.velvinia.vioce.player.support.FileUtils
import com.velvinia.vioce.player.support.MediaFileHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.quexin.pickmedialib.MediaModel
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SpgszhActivity : AdActivity() {
    private var popup: QMUIPopup? = null
    /**
     * Readable from outside but only reassigned here, in init, from the intent extra.
     */
    var mediaList = ArrayList<MediaModel>()
        private set
    /**
     * The popup adapter gets these labels in the same order, so a clicked position indexes this
     * array directly.
     */
    val formats = arrayOf("MP4", "M4V", "MOV", "MKV", "MPEG", "AVI", "FLV")
    /**
     * This is both the index of the item being converted and the count of items finished, whether
     * they succeeded or failed. With 3 items, after two callbacks it is 2, so convertCurrent
     * converts mediaList[2].
     */
    private var completedCount = 0

    init {
        // Runs at construction, before init sets up any views.
        FileUtils.initialize();
    }

    private fun setupViews() {
        findViewById<QMUIAlphaTextView>(R.id.qib_audionum).setOnClickListener(ClickNoOpListener)
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            showAd()
        }
        findViewById<QMUIAlphaTextView>(R.id.qib_gs).setOnClickListener {
            // The popup is anchored to the same label that an item click rewrites.
            popup?.show(findViewById<QMUIAlphaTextView>(R.id.qib_gs))
        }

        val data = ArrayList<String>()
        Collections.addAll(data, *formats)
        val adapter = ArrayAdapter(activity,fyys.com.lqypmmypmm.R.layout.simple_list_item, data)


        val itemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                findViewById<QMUIAlphaTextView>(R.id.qib_gs).text =
                        formats[position]
                // This refers to the field assigned below, because the local popup is declared
                // after this lambda.
                popup?.dismiss()
            }

        val popup = QMUIPopups.listPopup(
            activity,
            QMUIDisplayHelper.dp2px(activity, 97),
            QMUIDisplayHelper.dp2px(activity, 300),
            adapter,
            itemClickListener
        )
        popup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        popup.preferredDirection(QMUIPopup.DIRECTION_TOP)
        popup.shadow(true)
        popup.offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 15))
        popup.skinManager(QMUISkinManager.defaultInstance(activity))
        popup.onDismiss(DismissNoOpListener)
        // show returns the popup, which is kept so the label click and item click can reach it.
        // The list also opens as soon as the views are set up.
        this.popup = popup.show(
            findViewById<QMUIAlphaTextView>(R.id.qib_gs)
        )
    }

    // Converts mediaList[completedCount]; the callback starts the next item when it completes.
    private fun convertCurrent() {
        GlobalScope.launch {
            // The output file name ends with the label chosen in the popup, e.g. picking "MKV"
            // gives a name ending ".MKV"; the unique stem keeps items from overwriting each other.
            val path =
                App.getInstance().getMoviesAppDir() + "/转换_" + FileUtils.createUniqueName() + "." + findViewById<QMUIAlphaTextView>(R.id.qib_gs).text
            // The command is built from the current item's source path and the new output path.
            // The callback decides what runs next.
            FFmpegCommand.runCmd(
                FFmpegUtils.transformVideo(mediaList[completedCount].path, path),
                createCallback("视频转码完成", path)
            )
            Log.d("Tag", "targetPath=$path")
        }
    }

    /**
     * Builds the listener for one conversion. path is captured so the completion step can scan
     * that file and show it.
     */
    private fun createCallback(
        title: String,
        path: String?
    ): CommonCallBack =

        object : CommonCallBack() {
            override fun onProgress(progress: Int, pts: Long) {

            }

            override fun onCancel() {
                Log.d("FFmpegCmd", "Cancel")

            }

            override fun onComplete() {
                Log.d("FFmpegCmd", "onComplete")
                // The count is incremented before the UI-thread block, so the check below already
                // counts this item as done.
                completedCount++
                runOnUiThread {
                    // Every successful item is scanned into the album, not only the last one.
                    MediaFileHelper.scanToAlbum(activity, path)
                    // With 2 items, the second completion makes the count 2, which equals the
                    // size, so the batch ends here.
                    if (completedCount == mediaList.size) {
                        ToastUtils.showShort("转换成功")
                        dismissLoadingDialog()
                        // Only the path of the last converted file is shown and copied.
                        findViewById<TextView>(R.id.tv_savepath).text = "保存地址：$path"
                        findViewById<TextView>(R.id.tv_savepath).setOnClickListener(object :
                            View.OnClickListener {
                            override fun onClick(view: View) {
                                // Copying is skipped when path is null or empty.
                                if (!TextUtils.isEmpty(path)) {
                                    App.getInstance().copyToClipboard(path)
                                    Toast.makeText(
                                        activity,
                                        "复制成功！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                        })
                    } else {
                        // completedCount now points at the next item, so this converts it.
                        convertCurrent()
                    }
                }

            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                runOnUiThread {
                    ToastUtils.showShort("格式不支持或该视频已经是所转格式")
                    // A failed item still counts toward completedCount; the rest of the batch goes on.
                    completedCount++
                    if (completedCount == mediaList.size) dismissLoadingDialog() else convertCurrent()
                }
                // This log runs right after the UI work is posted, possibly before that work runs.
                Log.d("FFmpegCmd", "onError")
            }

            override fun onStart() {
                Log.d("FFmpegCmd", "onStart")

            }

        }

    override fun getLayoutId(): Int {
        return fyys.com.lqypmmypmm.R.layout.activity_spgszh
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // The start is posted to the top bar so it runs on the UI thread after the ad-close
        // handling returns.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            showLoading("转码中")
            // Resetting the count lets a second start convert the batch again from the first item.
            completedCount = 0
            convertCurrent()
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("格式转换")
        mediaList =
            intent.getParcelableArrayListExtra<MediaModel>("paths")!!
        // This must run after mediaList is assigned, since the count label below reads its size.
        setupViews()
        findViewById<QMUIAlphaTextView>(R.id.qib_audionum).text =
            "已选择" + mediaList.size + "个视频"
        // Shows banner ads in the two frame containers of the layout.
        showBannerAd(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))

    }
}
