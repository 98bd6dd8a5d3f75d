/*
 * Previews a list of picked videos and compresses them one after another with FFmpeg, scaling the
 * resolution and the video bit rate by two slider-chosen percentages. init reads the list from the
 * intent, fills a horizontal list and loads the first video into the VideoView, whose position a
 * main-looper handler copies into a seek bar while it plays. The save button starts a chain:
 * compressVideo builds and runs one command, and the subscriber calls onSuccess or onError, which
 * record the outcome, mark the row and start the next index. When successes plus failures equal
 * the list size, a summary dialog is shown. compressing, compressIndex and the two counters are
 * state shared across this chain.
 */
package com.velvinia.vioce.player.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.velvinia.vioce.player.App
import com.velvinia.vioce.player.ad.AdActivity
import com.velvinia.vioce.player.adapter.CompressVidAdapter
import com.velvinia.vioce.player.entity.event.RxFFmpegMediaInfo
import com.velvinia.vioce.player.support.FfmpegCallbackSubscriber
import com.velvinia.vioce.player.support.FileUtils
import com.velvinia.vioce.player.support.MediaFileHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel2
import fyys.com.lqypmmypmm.R
import fyys.com.lqypmmypmm.R.id
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

class CompressVidActivity : AdActivity(),FfmpegCallbackSubscriber.Listener {
    private lateinit var videos: ArrayList<MediaModel2>
    private lateinit var adapter: CompressVidAdapter
    /**
     * True while the user drags the playback bar, so ProgressHandler stops writing the position
     * and the thumb is not pulled away from the finger.
     */
    private var seeking = false
    /**
     * Set when save is clicked and cleared by showFinishDialog; while it is true, doOnBackPressed
     * asks for confirmation before leaving.
     */
    private var compressing = false

    private val progressHandler = ProgressHandler()

    /**
     * Fraction of the source width and height used for the output; the sb_pixel listener replaces
     * it with (progress + 10) / 100.
     */
    private var pixelScale = 0.5f
    /**
     * Fraction of the source bit rate used for the output; the sb_quality listener sets it the
     * same way.
     */
    private var qualityScale = 0.5f
    /**
     * Kept so onDestroy can end the running conversion; each compressVideo call replaces it.
     */
    private var compressSubscriber: FfmpegCallbackSubscriber?=null
    /**
     * Index of the video being compressed; progress, success and error callbacks update the
     * adapter row at this index.
     */
    private var compressIndex = 0
    private var successCount = 0
    private var failCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_compress_vid
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(id.topbar).setTitle("视频压缩")
        findViewById<QMUITopBarLayout>(id.topbar).addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        val videoList = intent.getParcelableArrayListExtra<MediaModel2>("VIDS")
        // A null or empty extra closes the screen before the lateinit fields are set, so nothing
        // below runs.
        if (videoList == null || videoList.isEmpty()) {
            Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        videos = videoList
        adapter = CompressVidAdapter(videos)
        adapter.setOnItemClickListener { _, _, position ->
            playVideo(position)
        }
        findViewById<RecyclerView>(id.recycler_compress_vid).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(id.recycler_compress_vid).adapter = adapter
        (findViewById<RecyclerView>(id.recycler_compress_vid).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        bindListeners()
        // Index 0 exists because the empty list was rejected above.
        loadVideo(0)

        showBannerAd(findViewById(id.fl), findViewById(id.fl_container))
    }

    override fun onResume() {
        // Restores the position saved by onPause; a zero progress instead seeks to 100 ms, as
        // loadVideo does.
        if (findViewById<SeekBar>(id.sb_video).progress == 0) {
            findViewById<VideoView>(id.video_view).seekTo(100)
        } else {
            findViewById<VideoView>(id.video_view).seekTo(findViewById<SeekBar>(id.sb_video).progress)
        }
        super.onResume()
    }

    override fun onPause() {
        if (findViewById<VideoView>(id.video_view).isPlaying) {
            // Storing the position in the seek bar is what lets onResume seek back to it.
            findViewById<SeekBar>(id.sb_video).progress = findViewById<VideoView>(id.video_view).currentPosition
            findViewById<VideoView>(id.video_view).pause()
            findViewById<QMUIAlphaImageButton>(id.imageButton).setImageResource(R.mipmap.ic_video_play)
        }
        super.onPause()
    }

    override fun onDestroy() {
       // Ends the current FFmpeg subscription, if any, when the screen is destroyed.
       compressSubscriber?.dispose()
        super.onDestroy()
    }


    private fun playVideo(index: Int) {
        if (findViewById<VideoView>(id.video_view).isPlaying) {
            findViewById<VideoView>(id.video_view).pause()
        }
        loadVideo(index)

    }

    @SuppressLint("SetTextI18n")
    private fun loadVideo(index: Int) {
        // index must be within videos; init passes 0 and the adapter passes a clicked position.
        val video = videos[index]
        findViewById<VideoView>(id.video_view).setVideoPath(video.path)
        findViewById<VideoView>(id.video_view).seekTo(100)
        findViewById<SeekBar>(id.sb_video).progress = 0
        // Progress takes VideoView positions in milliseconds, so this max assumes duration is in
        // milliseconds too.
        findViewById<SeekBar>(id.sb_video).max = video.duration.toInt()
        findViewById<TextView>(id.tv_video_time_end).text = video.durationText
        findViewById<TextView>(id.tv_compress_vid_info).text = "${video.width}x${video.height}  ${video.sizeText}"

    }


    /**
     * Mirrors playback position into sb_video on the main thread while the video plays.
     */
    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Each tick copies the position and schedules the next one 50 ms later, so the loop
            // lasts only while playing; the first tick after playback stops resets the icon and
            // does not reschedule.
            if (findViewById<VideoView>(id.video_view).isPlaying) {
                if (!seeking) findViewById<SeekBar>(id.sb_video).progress = findViewById<VideoView>(id.video_view).currentPosition
                postDelayed(updateRunnable, 50)
            } else {
                findViewById<QMUIAlphaImageButton>(id.imageButton).setImageResource(R.mipmap.ic_video_play)
            }
        }

        /**
         * Starts the tick loop; the play button calls it after start().
         */
        fun sendTick() {
            sendEmptyMessage(0)
        }

        private val updateRunnable = Runnable {
            sendTick()
        }
    }

    private fun bindListeners() {
        // At the end of playback, resets the icon, the video position and the bar, so the next
        // play starts from the beginning.
        findViewById<VideoView>(id.video_view).setOnCompletionListener {
            findViewById<QMUIAlphaImageButton>(id.imageButton).setImageResource(R.mipmap.ic_video_play)
            findViewById<VideoView>(id.video_view).seekTo(100)
            findViewById<SeekBar>(id.sb_video).progress = 0
        }

        findViewById<QMUIAlphaImageButton>(id.imageButton).setOnClickListener {
            if (findViewById<VideoView>(id.video_view).isPlaying) {
                findViewById<VideoView>(id.video_view).pause()
                findViewById<QMUIAlphaImageButton>(id.imageButton).setImageResource(R.mipmap.ic_video_play)
            } else {
                findViewById<VideoView>(id.video_view).start()
                findViewById<QMUIAlphaImageButton>(id.imageButton).setImageResource(R.mipmap.ic_video_pause)
                progressHandler.sendTick()
            }
        }

        findViewById<SeekBar>(id.sb_video).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for user drags and for handler updates alike, so the elapsed-time label
                // always follows the bar.
                findViewById<TextView>(id.tv_video_time_start).text = MediaFileHelper.formatTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                // The video seeks only on release, not on every drag step.
                findViewById<VideoView>(id.video_view).seekTo(findViewById<SeekBar>(id.sb_video).progress)
            }
        })

        findViewById<SeekBar>(id.sb_pixel).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 gives 10% (0.1) and progress 40 gives 50%, the same as the 0.5
                // default.
                val value = progress + 10
                pixelScale = value / 100f
                findViewById<TextView>(id.tv_pixel).text = "$value%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        findViewById<SeekBar>(id.sb_quality).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val value = progress + 10
                qualityScale = value / 100f
                findViewById<TextView>(id.tv_quality).text = "$value%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        findViewById<TextView>(id.qib_save).setOnClickListener {
            // The sliders and the save button are disabled for the batch, so every video is
            // compressed with the same two scales.
            findViewById<SeekBar>(id.sb_pixel).isEnabled = false
            findViewById<SeekBar>(id.sb_pixel).alpha = 0.5f
            findViewById<SeekBar>(id.sb_quality).isEnabled = false
            findViewById<SeekBar>(id.sb_quality).alpha = 0.5f
            findViewById<TextView>(id.qib_save).isEnabled = false
            Toast.makeText(this, "开始压缩", Toast.LENGTH_SHORT).show()
            compressing = true

            // compressIndex starts at 0, so the first batch begins with the first video.
            val path = videos[compressIndex].path

            compressVideo(path)  //rxffmpeg压缩 压缩比例

        }
    }

    /**
     * ffmpeg 压缩
     */
    private fun compressVideo(path: String) {

        // Reads the source's bit rate, which the -b:v value below is based on.
        val mediaInfo = RxFFmpegMediaInfo(path)
        mediaInfo.print()

        // A unique name gives each output its own file in the app's movies folder.
        val savePath = App.getInstance().getMoviesAppDir() + "/" + FileUtils.createUniqueName() + ".mp4"


        val commands = RxFFmpegCommandList()
        commands.append("-i")
        commands.append(path)
        commands.append("-vf")
        // Halving, truncating and doubling keeps both sides even: at 0.5, a width of 1920 gives
        // 960 and a width of 1279 gives trunc(319.75)*2 = 638.
        commands.append("scale=trunc(iw*$pixelScale/2)*2:trunc(ih*$pixelScale/2)*2")
        // The video bit rate is the source's (kb/s) times the chosen quality.
        commands.append("-b:v")
        // A source of 2000 kb/s at quality 0.5 gives -b:v 1000000, about 1000 kb/s.
        commands.append("${(mediaInfo.bitRate * qualityScale * 1000).toInt()}")
        commands.append(savePath)

        try {
             // The subscriber is given the output path, and onSuccess and onError receive it back.
             compressSubscriber = FfmpegCallbackSubscriber(this).apply {
                 setListener(this@CompressVidActivity)
                 setOutputPath(savePath)
            }

            // The command runs asynchronously; results come only through the listener methods
            // below.
            RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build()).subscribe(compressSubscriber)

        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while building or starting the command goes through onError, so the
            // counters and the chain still advance.
            onError(e.message, savePath)
        }
    }

    private fun showFinishDialog() {
        // Clearing the flag lets a later back press leave without confirmation.
        compressing = false
        QMUIDialog.MessageDialogBuilder(this).apply {
            setMessage("压缩结束，${successCount}个压缩成功，${failCount}压缩失败!")
            addAction("确定") { dialog, index ->
                dialog.dismiss()
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override fun doOnBackPressed() {
        // While compressing, leaving needs a second tap on the confirm action.
        if (compressing) {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("正在压缩视频，确定要退出吗？")
                addAction("取消") { dialog, index ->
                    dialog.dismiss()
                }
                addAction("确定") { dialog, index ->
                    dialog.dismiss()
                    finish()
                }
                show()
            }
        } else {
            super.doOnBackPressed()
        }
    }

    override fun onProgress(progress: Int) {
        // Only positive values are forwarded; onSuccess writes 100 and onError writes -100 for the
        // final state.
        if (progress > 0) {
            adapter.updateProgress(compressIndex, progress)
        }
    }

    override fun onSuccess(outputPath: String) {
        // Registers the new file with the media store so it shows in the album.
        MediaFileHelper.scanToAlbum(this, outputPath)
        adapter.updateProgress(compressIndex, 100)
        successCount++

        if (successCount + failCount == videos.size) {
            showFinishDialog()
        } else {
            // Moves to the next video; the chain continues from this callback rather than from a
            // loop.
            compressIndex++

            if (compressIndex < videos.size) {
                val path = videos[compressIndex].path

                compressVideo(path)  //rxffmpeg压缩 压缩比例~
            }
        }
    }

    override fun onError(message: String?, outputPath: String) {
        // A failed output is removed from the album and from disk, and -100 marks its row as
        // failed.
        MediaFileHelper.removeFromAlbum(this, outputPath)
        FileUtils.deleteFile(outputPath)
        adapter.updateProgress(compressIndex, -100)
        failCount++

        if (successCount + failCount == videos.size) {
            showFinishDialog()
        } else {
            compressIndex++

            if (compressIndex < videos.size) {
                val path = videos[compressIndex].path

                compressVideo(path)  //rxffmpeg压缩 压缩比例~
            }
        }
    }
}
