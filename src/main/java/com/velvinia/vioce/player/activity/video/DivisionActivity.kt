/*
 * Splits a video into several files at points the user marks on a horizontal strip of one-second
 * thumbnails. While the video plays, a handler polls the player every 50 ms and scrolls the strip
 * to match. While it is paused, scrolling the strip seeks the player. The split button marks the
 * thumbnail at the centre of the strip by adding its index to splitPoints and giving it 1dp of
 * right padding. exportMedia turns the sorted points into consecutive millisecond ranges and
 * exports them one at a time, with currentIndex advancing after each success or error.
 */
package com.velvinia.vioce.player.activity.video

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.utils.MediaUtils
import com.velvinia.vioce.player.App
import com.velvinia.vioce.player.support.FileUtils
import com.velvinia.vioce.player.support.VideoUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import fyys.com.lqypmmypmm.R
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_fun_division.*
import org.jetbrains.anko.startActivity

class DivisionActivity : BaseFunctionActivity() {
    companion object {
        fun start(context: Context?, media: String) {
            context?.startActivity<DivisionActivity>("Video" to media)
        }
    }

    /**
     * Total horizontal scroll in px, summed from onScrolled deltas.
     */
    private var scrollX = 0
    /**
     * Milliseconds per scrolled pixel. At a density of 3, a 24dp thumbnail is 72 px, so 1000 / 72
     * ≈ 13.9.
     */
    private var msPerPixel = 0f
    private var scrollState = 0
    private var currentIndex = 0
    /**
     * Each thumbnail covers this span, and frames are captured at the same interval.
     */
    private val segmentMillis = 1000L
    /**
     * Indices of thumbnails after which a cut falls.
     */
    private val splitPoints = HashSet<Int>()
    /**
     * Each entry is [startMs, endMs], rebuilt on every export.
     */
    private val timeDivisions = ArrayList<Array<Long>>()


    private lateinit var divisionAdapter: DivisionAdapter

    // Keeps the thumbnail strip scrolled in step with playback
    private val progressHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // Skipped while the user drags so the finger keeps control. Otherwise it scrolls by
            // the gap to the target, for example 2000 ms / 13.9 ≈ 143 px.
            if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                val newScrollX = (video_player.currentPosition / msPerPixel).toInt()
                recycler_division.smoothScrollBy(newScrollX - scrollX, 0)
            }
            // Re-arms only while the play button is selected, so the loop stops on pause.
            if (qib_play.isSelected) {
                scheduleProgressUpdate()
            }
        }

        fun scheduleProgressUpdate() {
            sendEmptyMessageDelayed(0, 50)
        }
    }

    private fun exportSegment() {
        // Segments are exported one at a time. The next one starts from showExportSuccess or from
        // the error dialog.
        showLoading("正在导出第${currentIndex + 1}段")
        val savePath = "${App.getInstance().moviesAppDir}/VID_${FileUtils.createUniqueName()}${videoPath.substring(videoPath.lastIndexOf("."))}"
        val timeDivision = timeDivisions[currentIndex]
        val commandList = RxFFmpegCommandList().apply {
            append("-i").append(videoPath)
            // For example, [2000, 5000] gives -ss 2.0 -t 3.0.
            append("-ss").append("${timeDivision[0] / 1000f}")
                    .append("-t").append("${(timeDivision[1] - timeDivision[0]) / 1000f}")
            append(savePath)
        }
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).subscribe(createExportSubscriber(savePath))
    }

    override fun getLayoutId(): Int = R.layout.activity_fun_division

    override fun exportMedia() {
        if (splitPoints.size == 0) {
            showInfoTip(topBar, "未分割，无需导出")
            return
        }
        // Sorted so the ranges come out in increasing order.
        val sortedPoints = splitPoints.sorted()
        var lastTime = 0L
        val totalTime = video_player.duration
        timeDivisions.clear()
        for ((index, splitPoint) in sortedPoints.withIndex()) {
            val startTime = lastTime
            // A split at index 2 cuts at 3000 ms, the end of the third thumbnail.
            val endTime = (splitPoint + 1) * segmentMillis
            timeDivisions.add(arrayOf(startTime, endTime))
            // After the last point, the tail up to the full duration is added. For example, points
            // {0, 4} with a 7500 ms clip give [0,1000], [1000,5000], [5000,7500].
            if (index + 1 == splitPoints.size) {
                timeDivisions.add(arrayOf(endTime, totalTime))
            }
            lastTime = endTime
        }
        currentIndex = 0
        exportSegment()
    }

    override fun showExportError(message: String?) {
        QMUIDialog.MessageDialogBuilder(context).apply {
            setMessage(if (message.isNullOrEmpty()) "分割失败，视频有误或格式不支持！" else message)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            addAction("确定", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    // Dismissing skips the failed segment and moves on. If the last segment fails,
                    // no success toast appears and the screen stays open.
                    currentIndex++
                    if (currentIndex < timeDivisions.size) {
                        exportSegment()
                    }
                }
            })
        }.show()
    }

    override fun showExportSuccess(savePath: String) {
        MediaUtils.scanMedia(context, savePath)
        // After the last successful segment, the toast is shown and the screen closes.
        currentIndex++
        if (currentIndex < timeDivisions.size) {
            exportSegment()
        } else {
            Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun init() {
        super.init()
        topBar.setTitle("视频分割")
        divisionAdapter = DivisionAdapter()
        recycler_division.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (recycler_division.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_division.adapter = divisionAdapter
        recycler_division.post {
            // Half-screen padding on both sides lets the first and last thumbnails reach the
            // centre.
            val paddingStart = QMUIDisplayHelper.getScreenWidth(context) / 2
            recycler_division.setPadding(paddingStart, 0, paddingStart, 0)
            VideoUtils.captureFramesAtInterval(videoPath, segmentMillis) {
                // Each captured frame is appended on the UI thread.
                runOnUiThread { divisionAdapter.addData(it) }
            }
        }
        // Each thumbnail is 24dp wide and stands for one segment
        msPerPixel = segmentMillis / QMUIDisplayHelper.dp2px(context, 24).toFloat()
        recycler_division.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
                // Starting a drag during playback pauses it through the play button's own click.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && qib_play.isSelected) {
                    qib_play.performClick()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollX += dx
                if (!qib_play.isSelected) {
                    // Seeks only while paused, because during playback the handler drives the
                    // scroll instead. For example, 144 px × 13.9 ≈ 2000 ms.
                    video_player.seekTo((msPerPixel * scrollX).toLong())
                }
            }
        })
        ivDivision.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Index of the thumbnail at the centre. At 72 px per thumbnail, a scrollX of 150
                // gives 2.
                val position = scrollX / QMUIDisplayHelper.dp2px(context, 24)
                val tip: String
                // The last thumbnail cannot be split, since nothing follows it.
                if (position in 0..(divisionAdapter.itemCount - 2)) {
                    val thumbnailView = divisionAdapter.getViewByPosition(position, R.id.iv_item)
                    // If the row has no bound ImageView, the tap does nothing.
                    if (thumbnailView !is ImageView) {
                        return
                    }
                    // Right padding doubles as the split mark, and 0 means the thumbnail is not
                    // split yet.
                    if (thumbnailView.paddingRight <= 0) {
                        splitPoints.add(position)
                        thumbnailView.setPadding(0, 0, QMUIDisplayHelper.dp2px(context, 1), 0)
                        return
                    }
                    tip = "此端已分割"
                } else {
                    tip = "此端无法分割"
                }
                showInfoTip(topBar, tip)
            }
        })
    }

    override fun onPlayerPause() {
        progressHandler.removeMessages(0)
    }

    override fun onPlayerStart() {
        // Pending messages are cleared first so only one polling loop runs.
        progressHandler.removeMessages(0)
        progressHandler.scheduleProgressUpdate()
    }

    /**
     * Rows are the captured frames in order, so row index n covers seconds n to n+1.
     */
    private inner class DivisionAdapter : BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_division) {
        override fun convert(holder: BaseViewHolder, item: Bitmap) {
            holder.setImageBitmap(R.id.iv_item, item)
            // Recycled rows get the mark (1dp right padding) only where a split was set.
            val mark = if (getItemPosition(item) in splitPoints) QMUIDisplayHelper.dp2px(context, 1) else 0
            holder.getView<ImageView>(R.id.iv_item).setPadding(0, 0, mark, 0)
        }

    }
}
