/*
 * Lets the user mark a rectangle over a playing video and exports a copy with that area blurred by
 * FFmpeg's delogo filter. init reads the video path, starts playback and installs a controller
 * that loops the video and, once the video size is known, resizes crop_view to the video's aspect
 * ratio. The confirm button only calls showAd. onAdClosed then posts applyMosaic, which maps the
 * crop frame to video pixels, runs the command and, on success, opens the result in
 * PreviewVideoActivity. The subscriber field links that running export to onDestroy, which
 * disposes it.
 */
package com.velvinia.vioce.player.activity.video

import android.graphics.Bitmap
import com.edmodo.cropper.cropwindow.edge.Edge
import com.velvinia.vioce.player.App
import com.velvinia.vioce.player.ad.AdActivity
import com.velvinia.vioce.player.support.FileUtils
import com.velvinia.vioce.player.support.MediaFileHelper
import com.filter.nicevideoplayer.NiceVideoPlayer
import com.filter.nicevideoplayer.NoneVideoPlayerController
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import fyys.com.lqypmmypmm.R
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlinx.android.synthetic.main.activity_beautify_mosaic.*

class BeautifyMosaicActivity : AdActivity() {
    private lateinit var path: String
    // Set only in applyMosaic; it stays null until the first export, so onDestroy uses a safe
    // call.
    private var subscriber: RxFFmpegSubscriber? = null

    override fun getLayoutId(): Int = R.layout.activity_beautify_mosaic

    override fun onAdClosed() {
        // Posting runs the export on the UI thread's queue after the closing ad has finished its
        // own callback.
        topbar.post {
            applyMosaic()
        }
    }

    private fun applyMosaic() {
        // Playback is paused whether it is playing or buffering, so the preview does not keep
        // decoding while FFmpeg reads the same file.
        if (video_player.isPlaying) {
            video_player.pause();
        } else {
            if (video_player.isBufferingPlaying) {
                video_player.pause()
            }
        }
        showLoading("")
        // Map the crop frame edges from view coordinates to video pixels
        val left = (Edge.LEFT.coordinate * video_player.videoWidth / crop_view.width).toInt()
        val top = (Edge.TOP.coordinate * video_player.videoHeight / crop_view.height).toInt()
        val right = (Edge.RIGHT.coordinate * video_player.videoWidth / crop_view.width).toInt()
        val bottom = (Edge.BOTTOM.coordinate * video_player.videoHeight / crop_view.height).toInt()
        // With left 200 and right 600, width is 399.
        val width = right - left - 1
        val height = bottom - top - 1
        // Keeps the source extension, so "clip.mp4" produces a uniquely named ".mp4" in the app's
        // movies directory.
        val outputPath = App.getInstance().moviesAppDir + "/" + FileUtils.createUniqueName() + path.substring(path.lastIndexOf("."))
        val mosaicCommand = RxFFmpegCommandList()
        mosaicCommand.append("-i");
        mosaicCommand.append(path);
        mosaicCommand.append("-filter_complex");
        // show=0 keeps delogo from drawing its outline box around the filtered area.
        mosaicCommand.append("delogo=x=$left:y=$top:w=$width:h=$height:show=0");
        mosaicCommand.append(outputPath);
        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                println("mosaic-onFinish")
                dismissLoadingDialog()
                MediaFileHelper.scanToAlbum(context, outputPath)
                video_player?.releasePlayer()
                PreviewVideoActivity.Companion.start(activity, outputPath)
                showToast("已保存")
                // Closing this screen after the preview starts means a finished export cannot be
                // run a second time from here.
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("mosaic-onProgress: $progress")
            }

            override fun onCancel() {
                println("mosaic-onCancel")
            }

            override fun onError(message: String?) {
                println("mosaic-onError")
                dismissLoadingDialog()
                showFailTip(topbar, "导出失败，可能视频被处理过或格式不支持")
            }
        }

        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(mosaicCommand.build()).subscribe(subscriber)
    }

    override fun init() {
        // A missing extra becomes "", which closes the activity before any player or dialog is set
        // up.
        path = intent.getStringExtra("PATH") ?: ""
        if (path.isEmpty()) {
            finish()
            return
        }
        topbar.setTitle("视频马赛克")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image)
            .setOnClickListener {
                showAd()
            }
        video_player.setController(onCreateController())
        video_player.setUpStart(path)
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("拖动框到需要加马赛克的区域，确定即可！")
        builder.addAction("确定") { dialog, _ -> dialog.dismiss() }
        builder.show()
        showBannerAd(top_ad_container, bottom_ad_container)
    }

    override fun onPause() {
        super.onPause()
        video_player.pause()
    }

    override fun onDestroy() {
        video_player?.release()
        // Disposing stops callbacks from reaching views that no longer exist if the export is
        // still running.
        subscriber?.dispose()
        super.onDestroy()
    }

    private fun onCreateController(): NoneVideoPlayerController {
        return object : NoneVideoPlayerController(this) {
            override fun onPlayStateChanged(event: Int) {
                when (event) {
                    NiceVideoPlayer.STATE_COMPLETED -> {
                        // Restarting on completion loops the preview while the user positions the
                        // frame.
                        video_player.restart()
                    }
                    NiceVideoPlayer.STATE_VIDEO_SIZE_KNOWN -> {
                        // Fit the crop view to the video's aspect ratio
                        val params = crop_view.layoutParams
                        val videoAspect = video_player.videoWidth.toFloat() / video_player.videoHeight.toFloat()
                        val cropAspect = crop_view.width.toFloat() / crop_view.height.toFloat()
                        // A video 1920x1080 (aspect 1.78) in a 1080x1080 view is wider, so the
                        // width stays 1080 and the height becomes 607.
                        if (videoAspect > cropAspect) {
                            params.width = crop_view.width
                            params.height = (crop_view.width / videoAspect).toInt()
                        } else {
                            params.width = (videoAspect * crop_view.height).toInt()
                            params.height = crop_view.height
                        }
                        crop_view.layoutParams = params
                        // The blank bitmap only gives the cropper an image of the fitted size to
                        // draw its frame over.
                        crop_view.setImageBitmap(Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888))
                    }
                }

            }
        }
    }

}
