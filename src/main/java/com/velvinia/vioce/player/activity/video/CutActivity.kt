/*
 * Trims a video to one time range picked on a CutVideoView and saves it with FFmpeg. initPlayer
 * reads the player's duration, resets the range to the whole clip, and registers a listener that
 * keeps startTime, endTime and the two time labels current as the user drags. exportMedia checks
 * the range, builds an FFmpeg command and passes the output path to the base class's export
 * subscriber. On success the new file is scanned into the media store and the screen closes. On
 * error a dialog that cannot be cancelled shows the message.
 */
package com.velvinia.vioce.player.activity.video

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.doris.media.picker.utils.MediaUtils
import com.velvinia.vioce.player.App
import com.velvinia.vioce.player.support.FileUtils
import com.velvinia.vioce.player.view.CutVideoView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import fyys.com.lqypmmypmm.R
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_fun_cut.*
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class CutActivity : BaseFunctionActivity() {
    companion object {
        fun start(context: Context?, media: String) {
            context?.startActivity<CutActivity>("Video" to media)
        }
    }

    /**
     * Range and clip length in milliseconds. All three stay 0 until initPlayer runs, and
     * exportMedia reads that state as a failed load.
     */
    private var startTime: Int = 0
    private var endTime: Int = 0
    private var duration: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_fun_cut

    override fun exportMedia() {
        if (startTime == 0 && endTime == 0){
            showInfoTip(topBar, "视频加载失败")
            return
        }
        // A range covering the full clip means nothing was trimmed.
        if (startTime == 0 && endTime == duration){
            showInfoTip(topBar, "未裁剪，无需导出")
            return
        }
        showLoading("正在导出")
        // The output keeps the source extension, taken from the last dot, so "clip.mp4" gives
        // ".mp4".
        val savePath = "${App.getInstance().moviesAppDir}/VID_${FileUtils.createUniqueName()}${videoPath.substring(videoPath.lastIndexOf("."))}"

        // -ss is the start and -t is the length, both in seconds. For example, a range of 1500 to
        // 4000 ms gives -ss 1.5 -t 2.5.
        val commandList = RxFFmpegCommandList().apply {
            append("-i").append(videoPath)
            append("-ss").append("${startTime / 1000f}")
                    .append("-t").append("${(endTime - startTime) / 1000f}")
            append(savePath)
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(createExportSubscriber(savePath))
    }

    override fun showExportError(message: String?) {
        QMUIDialog.MessageDialogBuilder(context).apply {
            // A null or empty message falls back to the generic failure text.
            setMessage(if (message.isNullOrEmpty()) "裁剪失败，视频有误或格式不支持！" else message)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            addAction("确定", ClickDismissListener)
        }.show()
    }

    override fun showExportSuccess(savePath: String) {
        MediaUtils.scanMedia(context, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun init() {
        super.init()
        topBar.setTitle("视频剪辑")
        showBannerAd(topPreview, bottomPreview)
        // Posted so refreshView runs on the UI thread after the current layout pass.
        cutVideoView.post {
            cutVideoView.refreshView(videoPath)
        }
    }

    override fun initPlayer() {
        duration = video_player.duration.toInt()
        startTime = 0
        endTime = duration
        cutVideoView.setListener(duration, object : CutVideoView.Listener {
            override fun onUpdateTime(startTime: Int, endTime: Int) {
                if (this@CutActivity.startTime != startTime) {
                    this@CutActivity.startTime = startTime
                }
                if (this@CutActivity.endTime != endTime) {
                    this@CutActivity.endTime = endTime
                }
                // The labels are refreshed on every callback, even when neither value changed.
                tv_time1.text = MediaUtils.durationToStr(startTime)
                tv_time2.text = MediaUtils.durationToStr(endTime)
            }
        })
    }
}
