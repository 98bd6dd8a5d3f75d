/*
 * Lets the user trim a picked video to a time range, optionally crop it, and lay text and stickers
 * over it, then writes the result as a new MP4 and adds it to the album. init reads the MediaModel
 * from the intent. initEditor then wires up the preview player, the range slider, the sticker grid
 * and three checkbox tabs, of which at most one stays checked; checkedBox tracks that tab. Saving
 * runs a chain of EpEditor jobs: onSave trims, saveOrExport sends the result to mergeStickers when
 * overlays exist, and exportVideo crops when the crop mask is showing. Each job feeds its output
 * file to the next and deletes intermediate files. The playbackTicker handler keeps playPosition
 * and the time label current while the video plays, and onPause/onResume use playPosition to
 * continue from the same spot.
 */
package com.velvinia.vioce.player.activity.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import VideoHandle.EpDraw
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import com.edmodo.cropper.cropwindow.edge.Edge
import com.velvinia.vioce.player.App
import com.velvinia.vioce.player.adapter.StickerAdapter
import com.velvinia.vioce.player.support.BitmapUtils
import com.velvinia.vioce.player.support.DisplayUtils
import com.velvinia.vioce.player.support.FileUtils
import com.velvinia.vioce.player.support.GuessUtils
import com.velvinia.vioce.player.support.MediaFileHelper
import com.velvinia.vioce.player.view.TouchView
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import fyys.com.lqypmmypmm.R
import kotlinx.android.synthetic.main.activity_fun_edit.*
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * 视频编辑页面
 */
class EditActivity : BaseFunActivity() {

    /**
     * Screen size in pixels, set in initEditor. It is the off-screen start and end point of the
     * text panel slide and the drag limit passed to each TouchView.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    /**
     * Progress dialog built once by showProgressDialog and reused for every save.
     */
    private var dialog: AlertDialog? = null
    /**
     * Crop rectangle in video pixels, computed by exportVideo from the crop window edges just
     * before the crop job is built.
     */
    private var cropWidth: Float = 0f  //裁剪的宽
    private var cropHeight: Float = 0f  //裁剪的高
    private var cropLeft: Float = 0f  //left坐标
    private var cropTop: Float = 0f  //top坐标
    /**
     * The tab that is open now, or null when none is. It lets a newly checked tab close the
     * previous one and lets back close the open panel.
     */
    private var checkedBox: CheckBox? = null
    /**
     * Read from the intent extra FLAG. Any value other than 7, 3 or 4 leaves every tab unchecked.
     */
    private var mode = 0    //初始选中的tab：7裁剪，3文字，4贴纸
    protected lateinit var mMediaModel: MediaModel
    /**
     * Last known playback position in milliseconds. The ticker and onPause write it, and onResume
     * seeks back to it.
     */
    private var playPosition = 0    //播放位置
    /**
     * Side length in pixels of a sticker view. initEditor replaces the default with dp_100 before
     * any sticker can be added.
     */
    private var stickerSize = 100

    override fun getLayoutId() = R.layout.activity_fun_edit

    override fun hasTopBar() = false

    /**
     * 关闭进度窗
     */
    fun dismissDialog() {
        // Dismiss failures are printed and swallowed, so the export callbacks that call this still
        // go on to show their toast and finish.
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun init() {
        topbar.setTitle("贴纸")   //标题
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image).setOnClickListener { onSave() }  //右上角完成按钮
        topbar.setBottomDividerAlpha(0)
        //禁止左滑关闭
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.let {
            if (it is SwipeBackLayout) it.setEnableSwipeBack(false)
        }
        val mediaModel = intent.getParcelableExtra<MediaModel>("MediaModel")
        // A missing extra, or one of another type, closes the activity with a toast. So
        // mMediaModel, which is lateinit, is set before initEditor and every later use.
        if (mediaModel is MediaModel) {
            mMediaModel = mediaModel
            mode = intent.getIntExtra("FLAG", mode)
            //视频时长大于一分钟
            if (mMediaModel.duration > 60 * 1000) {
                QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("视频时长大于一分钟处理时间会有点久哦，建议裁剪时长或者选择小于1分钟的视频！")
                        .addAction("知道了") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
            }
            initEditor()
        } else {
            Toast.makeText(this, "视频有误！", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * 初始化裁剪、贴纸
     */
    @SuppressLint("SetTextI18n")
    private fun initEditor() {
        // Must run before addStickerView, which sizes each sticker with this value and uses it in
        // the drag limit.
        stickerSize = resources.getDimension(R.dimen.dp_100).toInt()
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(mMediaModel.path)
        val videoRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()
        retriever.release()
        //设置播放器
        setupVideoPlayer()

        tv_total_time.text = " / " + mMediaModel.durationText
        s_video_time.setVideoUri(Uri.parse(mMediaModel.path))
        //设置最大范围
        s_video_time.setCropMaxInterval(mMediaModel.duration)
        s_video_time.setOnSectionChange { _, _ ->  //选择了
            val startPosition = s_video_time.leftSlideMillis  //获取起点时间
            val endPosition = s_video_time.rightSlideMillis
            // Labels change only for a plausible range: the start lies before the video end and
            // the end lies in (0, duration]. Otherwise the previous labels stay.
            if (startPosition < mMediaModel.duration && endPosition > 0 && endPosition <= mMediaModel.duration) {
                tv_start_time.text = GuessUtils.formatTime(startPosition)
                tv_end_time.text = GuessUtils.formatTime(endPosition)
            }
        }
        val stickerAdapter = StickerAdapter(GuessUtils.getStickers())
        // Tapping a sticker adds it centred over the video. It then unchecks the sticker tab,
        // whose listener slides the panel away.
        stickerAdapter.setOnItemClickListener { _, _, position ->
            val sticker = stickerAdapter.getItem(position)
            addStickerView(sticker)
            cb_edit_tab5.isChecked = false
        }
        recycler_edit_sticker.layoutManager = GridLayoutManager(this, 4)
        recycler_edit_sticker.adapter = stickerAdapter

        // Listeners are bound before restoreTabState, so the initial check runs the same listener
        // and opens the matching panel.
        bindTabListeners()
        restoreTabState()
    }

    /**
     * 绑定tab监听
     */
    private fun bindTabListeners() {
        // Each tab listener computes the new checkedBox inside the if. Unchecking the old box
        // there first fires that box's own listener, which closes its panel and sets checkedBox to
        // null. Only after that does the outer assignment store the new box. Example: with the
        // text tab open, checking the sticker tab slides the text panel down, then shows the
        // sticker panel, and checkedBox ends as cb_edit_tab5.
        cb_edit_tab1.setOnCheckedChangeListener { _, isChecked ->
            checkedBox = if (isChecked) {
                checkedBox?.isChecked = false
                // The crop mask is visible only while this tab is checked. exportVideo crops only
                // when the mask is visible at save time, so cropping applies only if this tab is
                // still checked when saving.
                crop_view.visibility = View.VISIBLE //显示渲染遮罩
                cb_edit_tab1
            } else {
                crop_view.visibility = View.GONE  //隐藏渲染遮罩
                null
            }
        }
        cb_edit_tab4.setOnCheckedChangeListener { _, isChecked ->
            checkedBox = if (isChecked) {
                checkedBox?.isChecked = false
                // The panel is put just below the screen and then animated to y = 0, so it slides
                // up from the bottom.
                rl_text.y = screenHeight.toFloat()
                rl_text.visibility = View.VISIBLE
                crop_view.visibility = View.GONE  //隐藏渲染遮罩
                animateTextLayout(rl_text.y, 0f, null)
                cb_edit_tab4
            } else {
                // Closing hides the keyboard and slides the panel down to screenHeight. It becomes
                // GONE only at animation end, so it stays drawn while it moves.
                DisplayUtils.hideKeyboard(this)
                animateTextLayout(0f, screenHeight.toFloat(), object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        rl_text.visibility = View.GONE
                    }
                })
                null
            }
        }
        cb_edit_tab5.setOnCheckedChangeListener { _, isChecked ->
            checkedBox = if (isChecked) {
                checkedBox?.isChecked = false
                ll_sticker.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_in))
                ll_sticker.visibility = View.VISIBLE
                crop_view.visibility = View.GONE  //隐藏渲染遮罩
                cb_edit_tab5
            } else {
                hideWithAnimation(ll_sticker)
                null
            }
        }
        iv_cancel.setOnClickListener {
            cb_edit_tab4.isChecked = false
        }
        // Unchecking first closes the panel. tv_tag_text mirrors the edit field, so its length
        // tells whether anything was typed.
        iv_done.setOnClickListener {
            cb_edit_tab4.isChecked = false
            if (tv_tag_text.length() > 0) {  //有内容才添加
                addTextView()
            }
        }
        // Copies the typed text into the preview on every change, including the reset to "" in
        // addTextView.
        et_edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_tag_text.text = et_edit_text.text
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Both close buttons only uncheck the sticker tab; its listener does the hiding.
        iv_close_textarea.setOnClickListener {
            cb_edit_tab5.isChecked = false
        }
        iv_close_textarea2.setOnClickListener {
            cb_edit_tab5.isChecked = false
        }
    }


    /**
     * 恢复tab状态
     */
    private fun restoreTabState() {
        // Maps the intent FLAG to a tab. Checking it fires that tab's listener as if the user had
        // tapped it.
        val box: CheckBox = when (mode) {
            7 -> cb_edit_tab1
            3 -> cb_edit_tab4
            4 -> cb_edit_tab5
            else -> return
        }
        box.isChecked = true
    }

    /**
     * 初始化播放器
     */
    private fun setupVideoPlayer() {
        try {
            video_view.setVideoPath(mMediaModel.path)
            video_view.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                // onPrepared can fire again, for example after the surface is recreated on resume.
                // This flag keeps the container from being resized again.
                var done = false

                override fun onPrepared(player: MediaPlayer) {
                    if (done) {
                        // Playback starts again after this returns, so the ticker is restarted.
                        playbackTicker.postTick()
                        return
                    }
                    // The real video size is stored on the model. exportVideo and mergeStickers
                    // scale into these pixel sizes, so they must be set before saving.
                    mMediaModel.width = player.videoWidth
                    mMediaModel.height = player.videoHeight
                    val layoutParams = fl_video_container.layoutParams
                    // The container keeps the video aspect ratio inside fl_video. Example:
                    // fl_video 1080x1500 (ratio 0.72) and video 1920x1080 (ratio 1.78) gives width
                    // 1080 and height 607. A 1080x1920 video (ratio 0.5625) gives height 1500 and
                    // width 843.
                    val videoRatio: Float = player.videoWidth.toFloat() / player.videoHeight

                    layoutParams.apply {
                        height = if (videoRatio > fl_video.width / fl_video.height.toFloat()) {
                            width = fl_video.width
                            (fl_video.width / videoRatio).toInt()
                        } else {
                            width = (fl_video.height * videoRatio).toInt()
                            fl_video.height
                        }

                    }
                    fl_video_container.layoutParams = layoutParams
                    // A blank bitmap at the container size gives the crop view that size, so crop
                    // window edges come out in preview pixels.
                    crop_view.setImageBitmap(Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888)) //默认设置一张纯色的图片
                    video_view.start()
                    playbackTicker.postTick()
                    done = true
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏贴纸面板动画
     */
    private fun hideWithAnimation(v: View) {
        // A view that is already hidden is skipped, so a second close does not replay the out
        // animation.
        if (v.visibility != View.VISIBLE) {
            return
        }
        v.clearAnimation()
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down_out))
        // The view becomes GONE after 150 ms, which gives the down_out animation time to play
        // first.
        v.postDelayed({
            v.clearAnimation()
            v.visibility = View.GONE
        }, 150)
    }

    /**
     * Slides rl_text vertically from `from` to `to` over 200 ms by setting its y on every frame.
     * The optional listener receives the end event.
     */
    private fun animateTextLayout(from: Float, to: Float, l: AnimatorListenerAdapter?) {
        val animator = ValueAnimator.ofFloat(from, to).setDuration(200)
        animator.addUpdateListener {
            rl_text.y = it.animatedValue as Float
        }
        if (l != null) {
            animator.addListener(l)
        }
        animator.start()
    }

    /**
     * 刷新播放进度
     */
    private val playbackTicker = object : Handler(Looper.getMainLooper()) {
        private val tickRunnable: Runnable = Runnable { postTick() }

        fun postTick() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            // Ticking stops by itself once playback is not running. onPrepared and onResume
            // restart it through postTick.
            if (!video_view.isPlaying) return
            playPosition = video_view.currentPosition
            tv_play_time.text = GuessUtils.formatTime(playPosition.toLong())
            // The Runnable calls postTick, so each delayed tick comes back here as message 0.
            postDelayed(tickRunnable, 50)
        }
    }

    /**
     * 添加文字
     */
    private fun addTextView() {
        // The typed text is baked into a bitmap of the preview label. The overlay is a static
        // image, not editable text.
        val textView = TouchView(applicationContext)
        //添加字
        val params = RelativeLayout.LayoutParams(tv_tag_text.width, tv_tag_text.height)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        textView.layoutParams = params
        val bitmap = Bitmap.createBitmap(tv_tag_text.width, tv_tag_text.height, Bitmap.Config.ARGB_8888)
        tv_tag_text.draw(Canvas(bitmap))
        textView.background = BitmapDrawable(bitmap)
        // Drag limits span the screen width and stop half a sticker above the screen bottom.
        // Leaving them turns the delete label red, and releasing there removes the view.
        textView.setLimitsX(0, screenWidth)
        textView.setLimitsY(0, screenHeight - stickerSize / 2)
        textView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnInnerLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.WHITE)
            }

            override fun OnOutLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.RED)
            }
        })
        textView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(view: TouchView?, event: MotionEvent?) {
                tv_delete.visibility = View.VISIBLE
            }

            override fun onMove(view: TouchView?, event: MotionEvent?) {
            }

            override fun onUp(view: TouchView, event: MotionEvent?) {
                tv_delete.visibility = View.GONE
                if (view.isOutLimits()) {  //移动到删除位置
                    rl_sticker.removeView(view)
                }
            }
        })
        rl_sticker.addView(textView)
        // Clearing the field also clears the preview through the TextWatcher, ready for the next
        // text.
        et_edit_text.setText("")
    }

    /**
     * 添加贴纸
     */
    private fun addStickerView(res: Int) {
        // Stickers are square TouchViews of stickerSize with the drawable as background, centred
        // in rl_sticker. They are deleted the same way as text views.
        val stickerView = TouchView(this)
        stickerView.setBackgroundResource(res)
        val sp = RelativeLayout.LayoutParams(stickerSize, stickerSize)
        sp.addRule(RelativeLayout.CENTER_IN_PARENT)
        stickerView.layoutParams = sp
        stickerView.setLimitsX(0, QMUIDisplayHelper.getScreenWidth(this))
        stickerView.setLimitsY(0, screenHeight - stickerSize / 2)
        stickerView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun OnInnerLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.WHITE)
            }

            override fun OnOutLimits(x: Float, y: Float) {
                tv_delete.setTextColor(Color.RED)
            }
        })
        stickerView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(view: TouchView?, event: MotionEvent?) {
                tv_delete.visibility = View.VISIBLE
            }

            override fun onMove(view: TouchView?, event: MotionEvent?) {
            }

            override fun onUp(view: TouchView, event: MotionEvent?) {
                tv_delete.visibility = View.GONE
                if (view.isOutLimits()) {  //移动到删除位置
                    rl_sticker.removeView(view)
                }
            }
        })
        rl_sticker.addView(stickerView)
    }

    /**
     * 点击保存
     */
    override fun onSave() {
        // Shown before the first job and dismissed by whichever step ends the chain, on success or
        // failure.
        showProgressDialog()
        val cutTask = EpVideo(mMediaModel.path).apply {
            // clip takes a start and a length, both in seconds. Example: left 2000 ms and right
            // 7500 ms give clip(2.0, 5.5).
            val startSeconds = s_video_time.leftSlideMillis / 1000f
            clip(startSeconds, s_video_time.rightSlideMillis / 1000f - startSeconds)
        }
        // A uniquely named file in the app movies folder. It becomes the input of the next step,
        // or the final file when there is nothing else to do.
        val output = App.getInstance().moviesAppDir + "/video_${FileUtils.createUniqueName()}.mp4"
        println("save: $output")
        // Every callback in the chain posts UI work with runOnUiThread, so it reaches the main
        // thread whichever thread EpEditor calls back on.
        EpEditor.exec(cutTask, EpEditor.OutputOption(output),
                object : OnEditorListener {
                    override fun onFailure() {
                        println("cutTime---onFailed()")
                        // On failure only the partial output is deleted; the source video is left
                        // alone.
                        FileUtils.deleteFile(output)
                        runOnUiThread {
                            dismissDialog()
                            Toast.makeText(this@EditActivity, "视频导出失败！", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onProgress(progress: Float) {
                        println("cutTime---progress(): $progress")
                    }

                    override fun onSuccess() {
                        println("cutTime---onSuccess()")
                        runOnUiThread {
                            saveOrExport(output)
                        }
                    }
                }
        )
    }

    private fun saveOrExport(path: String) {
        // rl_sticker holds every added text and sticker view. Any child means the overlay is
        // merged before cropping.
        if (rl_sticker.childCount > 0) {
            mergeStickers(path)
        } else {
            exportVideo(path)
        }
    }

    private fun exportVideo(path: String) {
        if (crop_view.visibility == View.VISIBLE) {
            // Each crop edge is scaled from crop view pixels to video pixels. Example: crop view
            // 540 wide, video 1080 wide, left edge 135 and right edge 405 give cropLeft 270 and
            // cropWidth 810 - 270 = 540.
            cropLeft = Edge.LEFT.coordinate * mMediaModel.width / crop_view.width  //按视频宽度的比例计算
            cropTop = Edge.TOP.coordinate * mMediaModel.height / crop_view.height //按视频高度的比例计算
            cropWidth = Edge.RIGHT.coordinate * mMediaModel.width / crop_view.width - cropLeft
            cropHeight = Edge.BOTTOM.coordinate * mMediaModel.height / crop_view.height - cropTop
            val cropTask = EpVideo(path).apply {
                crop(cropWidth, cropHeight, cropLeft, cropTop)
            }
            val outputPath = App.getInstance().moviesAppDir + "/video_${FileUtils.createUniqueName()}.mp4"
            println("doCrop_path=$path")
            println("doCrop_outputPath=$outputPath")
            runOnUiThread {
                EpEditor.exec(cropTask, EpEditor.OutputOption(outputPath),
                        object : OnEditorListener {
                            override fun onFailure() {
                                println("doCrop---onFailed()")
                                FileUtils.deleteFile(outputPath)
                                // Here path is a file written by an earlier step in the chain, so
                                // it is removed together with the failed output.
                                FileUtils.deleteFile(path)
                                runOnUiThread {
                                    dismissDialog()
                                    Toast.makeText(this@EditActivity, "视频导出失败！", Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onProgress(progress: Float) {
                                println("doCrop---progress(): $progress")
                            }

                            override fun onSuccess() {
                                println("doCrop---onSuccess()")
                                // Intermediate input is deleted once the cropped file exists; a
                                // path equal to the source video is never deleted.
                                if (path != mMediaModel.path) {
                                    FileUtils.deleteFile(path)
                                }

                                runOnUiThread {
                                    dismissDialog()
                                    MediaFileHelper.scanToAlbum(this@EditActivity, outputPath)
                                    Toast.makeText(this@EditActivity, "导出成功~", Toast.LENGTH_SHORT).show()
                                    finish()
                                }
                            }
                        }
                )
            }
        } else {
            // Without cropping, the file from the previous step is the final result and is added
            // to the album as is.
            dismissDialog()
            MediaFileHelper.scanToAlbum(this@EditActivity, path)
            Toast.makeText(this@EditActivity, "导出成功~", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * 合并贴纸
     */
    private fun mergeStickers(path: String) {
        // The snapshot, scaling and PNG write run off the main thread. The EpEditor job is then
        // started back on it.
        thread {
            val bitmap = BitmapUtils.viewToBitmap(rl_sticker)//layout截图
            //缩放到视频宽高
            val scaleWidth: Float
            val scaleHeight: Float
            val matrix = Matrix()
            // Scales the overlay snapshot to the video pixel size. Example: a 1080x607 snapshot
            // and a 1920x1080 video give scale factors of about 1.78 on both axes.
            scaleWidth = 1.0f * mMediaModel.width / bitmap.width
            scaleHeight = 1.0f * mMediaModel.height / bitmap.height
            matrix.postScale(scaleWidth, scaleHeight)
            val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            println("${newBitmap.width}x${newBitmap.height}")
            val pngPath = App.getInstance().tempPath + System.currentTimeMillis() + ".png"
            FileOutputStream(File(pngPath)).use { out ->
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            println(pngPath)
            runOnUiThread {
                val imageTask = EpVideo(path).apply {
                    // The overlay is drawn at (0, 0) at full video size, so each sticker keeps its
                    // place relative to the frame.
                    addDraw(EpDraw(pngPath, 0, 0, mMediaModel.width.toFloat(), mMediaModel.height.toFloat(), false))
                }
                val videoPath = App.getInstance().moviesAppDir + "/video_${FileUtils.createUniqueName()}.mp4"
                EpEditor.exec(imageTask, EpEditor.OutputOption(videoPath), object : OnEditorListener {
                    override fun onFailure() {
                        println("mergeImage---onFailed()")
                        // The failed merge output and the trimmed input are both removed.
                        FileUtils.deleteFile(videoPath)
                        if (path != mMediaModel.path) {
                            FileUtils.deleteFile(path)
                        }
                        runOnUiThread {
                            dismissDialog()
                            Toast.makeText(this@EditActivity, "视频导出失败！", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onProgress(progress: Float) {
                        println("mergeImage---progress(): $progress")
                    }

                    override fun onSuccess() {
                        println("mergeImage---onSuccess()")
                        // The trimmed input is deleted once the merged file exists. The merged
                        // file then goes through exportVideo, which may crop it.
                        if (path != mMediaModel.path) {
                            FileUtils.deleteFile(path)
                        }
                        runOnUiThread {
                            exportVideo(videoPath)
                        }

                    }
                })
            }
        }
    }

    override fun showProgressDialog() {
        // Built lazily once. setCancelable(false) keeps back from dismissing it while jobs run.
        if (dialog == null) {
            val builder = AlertDialog.Builder(this)
                    .setCancelable(false)
            val view = View.inflate(this, R.layout.dialog_edit_video, null)
            builder.setView(view)
            dialog = builder.create()
        }
        dialog?.show()
    }

    override fun onPause() {
        // The position is saved before pausing so onResume can seek back to it.
        playPosition = video_view.currentPosition
        if (video_view.isPlaying) {
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        video_view.seekTo(playPosition)
        // Resuming always restarts playback and the ticker, which stopped when playback paused.
        video_view.start()
        playbackTicker.postTick()
    }

    override fun doOnBackPressed() {
        // Back first closes an open tab panel; only with no tab open does it leave the screen.
        if (checkedBox != null) {
            checkedBox?.isChecked = false
        } else {
            super.doOnBackPressed()
        }
    }

    override fun initData() {
        TODO("Not yet implemented")
    }
}
