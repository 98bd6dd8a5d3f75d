/*
 * Shows the picked pictures side by side in a horizontal strip, all scaled to one row height, and
 * lets the user crop every picture by the same top and bottom share or wrap the strip in a
 * coloured padding frame. initView decodes the pictures on a worker thread and then wires two
 * panels, cut and frame, which slide in over the bottom toolbar and re-anchor the scroll view.
 * topBound and bottomBound are the handle travel limits: they are measured after layout when the
 * cut panel opens and zeroed after a crop. The frame colour chosen in frameColorAdapter is read
 * again whenever the frame is re-applied, including after cutting.
 */
package com.velvinia.vioce.player.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velvinia.vioce.player.ad.AdFragment
import com.velvinia.vioce.player.adapter.FrameColorAdapter
import com.velvinia.vioce.player.support.BitmapLoader
import com.velvinia.vioce.player.support.DisplayUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.quexin.pickmedialib.MediaModel2
import fyys.com.lqypmmypmm.R

/**
 * 图片编辑-横拼竖拼的界面，三块区域：拼接图片滑动显示、剪切拼接图片、拼接框
 **/
class HorizontalFragment : AdFragment() {

    /**
     * Set once in initView from the arguments; every picture here becomes one ImageView child of
     * ll_splicing, in list order.
     */
    private lateinit var mediaItems: ArrayList<MediaModel2>//拼接模式、一堆图片
    /**
     * lateinit, assigned in setupFrameColorPicker; the radio group and the cut-cancel button read
     * its selected colour, so neither must run before that setup.
     */
    private lateinit var frameColorAdapter: FrameColorAdapter//拼接框颜色选择 adapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_horizontal
    }

    /**
     * The three setup calls only attach views and listeners, so their order matters only in that
     * the adapter exists before any click can reach it.
     */
    override fun initView() {
        // The host hands the pictures over in the arguments, under "PICS".
        mediaItems = requireArguments().getParcelableArrayList("PICS")!!
        loadSplicingImages()
        setupCutHandles()
        setupFrameColorPicker()
        // Posted so it runs after the first layout; the minimum width keeps the strip at least
        // screen-wide even when the scaled pictures together are narrower.
        requireView().findViewById<RelativeLayout>(R.id.rl_splicing).post(Runnable {
            val splicingRoot = requireView().findViewById<RelativeLayout>(R.id.rl_splicing)
            splicingRoot.setMinimumWidth(DisplayUtils.screenWidth(mActivity))
        })
    }

    /**
     * 拼接图加载，作为拼接模式入口，此时横竖拼接需要一张一张加载，获取图片高，同时计算出图片等比缩放后的高
     */
    private fun loadSplicingImages() {
        // Clearing first means a second call replaces the pictures instead of appending a
        // duplicate set.
        requireView().findViewById<LinearLayout>(R.id.ll_splicing).removeAllViews()//清空当前拼接图容器
        showLoading("")
        // Bitmaps are decoded and scaled on this thread. Only the addView and hideLoading calls go
        // through ThreadUtils.runOnUiThread.
        Thread(Runnable {
            // Example: a 1920 px tall screen gives a row height of 640 px.
            val rowHeight = (DisplayUtils.screenHeight(mActivity) / 3.0f)//这里高是以屏幕1/3为准
            //根据选择的图片，加载横拼竖拼图片,就是在拼接图上添加 imageView
            for (media in mediaItems) {
                var bitmap = BitmapLoader.loadBitmap(media.path)//根据图片路径加载图片
                val iv = ImageView(mActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        rowHeight.toInt()//图片高度固定
                    )
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                // Example: a 3000×4000 picture with a 640 px row gives ratio 0.16 and a 480×640
                // bitmap. Because the bitmap is already exactly row height, the WRAP_CONTENT width
                // matches it and FIT_XY does not distort it.
                val scaleRatio = rowHeight / bitmap.height//定好高，缩放ratio参数
                val matrix = Matrix()
                matrix.postScale(scaleRatio, scaleRatio)
                // The last argument turns on filtering while scaling; the scaled copy replaces the
                // decoded bitmap in this variable.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                iv.setImageBitmap(bitmap)
                // Each view is added on the UI thread in loop order, so the strip keeps the order
                // of mediaItems.
                ThreadUtils.runOnUiThread(Runnable {
                    val splicing = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                    splicing.addView(iv)//添加到拼接图容器当中
                })
            }
            // Posted after every addView from the loop, so the loading dialog closes only once all
            // pictures are in the strip.
            ThreadUtils.runOnUiThread(Runnable {
                dismissLoadingDialog()//图片加载完，停止loading
            })
        }).start()
    }

    /**
     * 剪切拼接图，处理上下切割线触摸滑动操作
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupCutHandles() {
        // Drag handler for the top cut handle, whose y is kept between topBound and just above the
        // bottom handle.
        requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).setOnTouchListener(object : View.OnTouchListener {
                // Last touch y relative to the handle; kept per listener, so each handle tracks
                // its own drag.
                var touchDownY = 0f
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val eventY = event.y
                    when (event.action) {
                        // The touch y is recorded relative to the handle. The handle moves with
                        // the finger, so later event.y minus touchDownY stays the step since the last
                        // move.
                        MotionEvent.ACTION_DOWN -> touchDownY = event.y
                        MotionEvent.ACTION_MOVE -> {
                            val offsetY = eventY - touchDownY
                            val topCut = requireView().findViewById<ImageView>(R.id.iv_frame_cut_top)
                            val bottomCut = requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom)
                            // Example: topBound 182, bottom handle at 659 and handle height 40
                            // keep the top handle within 182..619; a move past either end snaps to
                            // that end instead of overshooting.
                            if (topCut.y + offsetY < topBound) {
                                topCut.y = topBound
                            } else if (topCut.y + offsetY > bottomCut.y - topCut.getHeight()) {
                                topCut.y = bottomCut.y - topCut.getHeight()
                            } else {
                                topCut.y = topCut.y + offsetY
                            }
                        }
                    }
                    // Returning true claims the gesture, so ACTION_MOVE events keep arriving after
                    // ACTION_DOWN.
                    return true
                }
            })
        // Mirror of the top handler: the bottom handle stays between the top handle's lower edge
        // and bottomBound.
        requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).setOnTouchListener(object : View.OnTouchListener {
                var touchDownY = 0f
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val eventY = event.y
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> touchDownY = event.y
                        MotionEvent.ACTION_MOVE -> {
                            val offsetY = eventY - touchDownY
                            val topCut = requireView().findViewById<ImageView>(R.id.iv_frame_cut_top)
                            val bottomCut = requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom)
                            if (bottomCut.y + offsetY > bottomBound) {
                                bottomCut.y = bottomBound
                            } else if (bottomCut.y + offsetY < topCut.y + topCut.getHeight()) {
                                bottomCut.y = topCut.y + topCut.getHeight()
                            } else {
                                bottomCut.y = bottomCut.y + offsetY
                            }
                        }
                    }
                    return true
                }
            })
        // Opens the cut mode: slides the toolbar out and the cut panel in, strips the frame so the
        // handles measure against the bare pictures, and shows both handles.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_cut)
            .setOnClickListener(View.OnClickListener {
                requireView().findViewById<LinearLayout>(R.id.ll_splicing_bottom).startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity,
                        R.anim.down_out
                    )
                )
                val cutPanel = requireView().findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut)
                cutPanel.visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut).startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity,
                        R.anim.down_in
                    )
                )
                // Removing padding changes the strip's height, which is why the bounds below are
                // measured only after a posted layout.
                requireView().findViewById<LinearLayout>(R.id.ll_splicing).setPadding(0, 0, 0, 0)//取消拼接框
                requireView().findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).setVisibility(View.VISIBLE)
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom)
                    .setVisibility(View.VISIBLE)
                // Bounds are measured only when unset; a crop zeroes them, so the next opening
                // measures the new strip.
                if (topBound == 0f || bottomBound == 0f) {//边界未计算时，等布局完成后再计算
                    // The handles may reach 6dp beyond the strip edges.
                    val min = DisplayUtils.dpToPx(mActivity, 6f)
                    requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom)
                        .post(object : Runnable {
                            override fun run() {
                                val splicing = requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                                topBound = splicing.y - min
                                bottomBound =
                                    splicing.y + splicing.getHeight() - requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom)
                                        .getHeight() + min //拼接图底部 - 底部游标高度 + 边距
                                requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).setY(topBound)//游标移到边界
                                requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).setY(bottomBound)
                            }
                        })
                }
            })

        // Closes the cut mode: hides the panel with an animation, re-anchors the scroll view's
        // bottom to the toolbar's top, brings the toolbar back, hides the handles and re-applies
        // the frame chosen in the radio group.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_cut_cancel)
            .setOnClickListener(View.OnClickListener {
                val cutPanel = requireView().findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut)
                hideViewAnimated(cutPanel)//拼接格式 还原
                val bottomToTop = requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                    .layoutParams as ConstraintLayout.LayoutParams
                bottomToTop.bottomToTop = R.id.ll_splicing_bottom
                requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                    .setLayoutParams(bottomToTop)
                requireView().findViewById<LinearLayout>(R.id.ll_splicing_bottom).startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity,
                        R.anim.down_in
                    )
                )
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_top).setVisibility(View.GONE)
                requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom).setVisibility(View.GONE)
                // Same padding and colour rules as the radio group listener: frame1 means no
                // frame, frame2 uses 5dp, frame3 uses 10dp.
                if (requireView().findViewById<RadioButton>(R.id.rb_frame1).isChecked()) {//无拼接框
                    requireView().findViewById<LinearLayout>(R.id.ll_splicing).setPadding(0, 0, 0, 0)
                    requireView().findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
                } else {
                    val framePadding: Int
                    if (requireView().findViewById<RadioButton>(R.id.rb_frame2).isChecked()) {
                        framePadding = DisplayUtils.dpToPx(mActivity, 5f)
                    } else if (requireView().findViewById<RadioButton>(R.id.rb_frame3).isChecked()) {
                        framePadding = DisplayUtils.dpToPx(mActivity, 10f)
                    } else {
                        // With no frame button checked the click ends here, leaving the strip
                        // without padding or background.
                        return@OnClickListener
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                        .setPadding(
                            framePadding,
                            framePadding,
                            framePadding,
                            framePadding
                        )
                    requireView().findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(
                        frameColorAdapter.getSelectedColor()
                    )
                }
            })

        // Cancel runs first to restore the toolbar and the frame, then the crop reads the handle
        // positions within this same click.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_cut_sure)
            .setOnClickListener(View.OnClickListener {
                requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_cut_cancel).callOnClick()
                cropSplicedImages()//拼接图执行切割操作
            })
    }

    /**
     * 0 means not measured yet; set by the runnable posted from the cut button and reset by
     * cropSplicedImages.
     */
    private var topBound = 0f
    private var bottomBound = 0f

    /**
     * 带动画隐藏 view，动画结束后设为 GONE
     */
    private fun hideViewAnimated(view: View?) {
        // The view is set to GONE only when the animation ends, so it stays visible while sliding
        // out; the !! throws on a null view.
        val hide = AnimationUtils.loadAnimation(mActivity, R.anim.down_out)
        hide.setAnimationListener(HideAnimationListener(view))

        view!!.startAnimation(hide)
    }

    /**
     * Nested rather than inner, so it holds only the view to hide and no reference to the
     * fragment.
     */
    class HideAnimationListener(private val viewHide: View?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            viewHide?.visibility = View.GONE
            // Dropping the finished animation after GONE leaves no animation attached for the next
            // time the view is shown.
            viewHide?.clearAnimation()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * Builds the colour list, shows it in a horizontal RecyclerView and wires the frame panel's
     * open, choice, cancel and confirm actions.
     */
    private fun setupFrameColorPicker() {
        frameColorAdapter = FrameColorAdapter(getColorList())//数据到位，等待recycleView取用
        //拼接框颜色选择 item 点击事件，涉及拼接图样式设置
        frameColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The choice is stored even when no frame is shown, so picking frame2 or frame3
                // later uses this colour.
                frameColorAdapter.selectColor(position)//记录选中颜色
                // The colour is painted at once only when a frame is showing; with frame1 the
                // strip stays transparent.
                if (!requireView().findViewById<RadioButton>(R.id.rb_frame1)
                        .isChecked()
                ) {//拼接框不为空
                    requireView().findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(
                        frameColorAdapter.getItem(position)!!
                    )
                }
            }
        })
        val colorList = requireView().findViewById<RecyclerView>(R.id.recycler_frame_color)
        colorList.setLayoutManager(
            LinearLayoutManager(
                mActivity,
                RecyclerView.HORIZONTAL, false
            )
        )
        colorList.setAdapter(frameColorAdapter)
        //关闭 item 刷新动画
        (colorList.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
        // Opens the frame panel in place of the toolbar and anchors the scroll view's bottom to
        // the panel's top, so the strip sits above it.
        requireView().findViewById<QMUIAlphaImageButton?>(R.id.qib_frame)
            .setOnClickListener(View.OnClickListener {
                requireView().findViewById<LinearLayout>(R.id.ll_splicing_bottom).startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity,
                        R.anim.down_out
                    )
                )
                requireView().findViewById<LinearLayout>(R.id.ll_splicing_frame).visibility = View.VISIBLE//拼接框
                val bottomToTop = requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                    .layoutParams as ConstraintLayout.LayoutParams
                bottomToTop.bottomToTop = R.id.ll_splicing_frame
                requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                    .setLayoutParams(bottomToTop)
                requireView().findViewById<LinearLayout>(R.id.ll_splicing_frame).startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity,
                        R.anim.down_in
                    )
                )
            })
        // Frame choices apply immediately: padding around the strip lets its background show as a
        // border in the selected colour.
        requireView().findViewById<RadioGroup>(R.id.rg_frame)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Assigned once in whichever branch runs; frame1 needs no padding value.
                    val framePadding: Int
                    when (checkedId) {
                        R.id.rb_frame1 -> {
                            requireView().findViewById<LinearLayout>(R.id.ll_splicing).setPadding(0, 0, 0, 0)
                            requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                                .setBackgroundColor(Color.TRANSPARENT)
                        }

                        R.id.rb_frame2 -> {
                            framePadding = DisplayUtils.dpToPx(mActivity, 5f)
                            requireView().findViewById<LinearLayout>(R.id.ll_splicing).setPadding(
                                framePadding,
                                framePadding,
                                framePadding,
                                framePadding
                            )//拼接图边距设置
                            requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                                .setBackgroundColor(frameColorAdapter.getSelectedColor())//拼接图背景设置
                        }

                        R.id.rb_frame3 -> {
                            framePadding = DisplayUtils.dpToPx(mActivity, 10f)
                            requireView().findViewById<LinearLayout?>(R.id.ll_splicing)
                                .setPadding(
                                    framePadding,
                                    framePadding,
                                    framePadding,
                                    framePadding
                                )
                            requireView().findViewById<LinearLayout>(R.id.ll_splicing)
                                .setBackgroundColor(frameColorAdapter.getSelectedColor())
                        }
                    }
                }
            })
        // Only closes the panel and restores the toolbar layout; the frame already applied by the
        // radio group is kept.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_frame_cancel)
            .setOnClickListener(View.OnClickListener {
                val framePanel = requireView().findViewById<LinearLayout?>(R.id.ll_splicing_frame)
                hideViewAnimated(framePanel)//拼接格式 还原
                val bottomToTop =
                    requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing).layoutParams as ConstraintLayout.LayoutParams
                bottomToTop.bottomToTop = R.id.ll_splicing_bottom
                requireView().findViewById<HorizontalScrollView>(R.id.hsv_splicing)
                    .setLayoutParams(bottomToTop)
                requireView().findViewById<LinearLayout?>(R.id.ll_splicing_bottom).startAnimation(
                    AnimationUtils.loadAnimation(
                        mActivity,
                        R.anim.down_in
                    )
                )
            })

        // Choices are applied live, so confirming just runs the same closing steps as cancel.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_frame_sure)
            .setOnClickListener(View.OnClickListener {
                requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_frame_cancel).callOnClick()
            })
    }

    /**
     * 拼接框初始拼接颜色选择
     */
    private fun getColorList(): ArrayList<Int> {
        // Sixteen colours; the adapter position of an item is its index here, starting with white.
        return arrayListOf(
            Color.WHITE,
            Color.BLACK,
            Color.parseColor("#44D7B6"),
            Color.parseColor("#FA6400"),
            Color.parseColor("#F7B500"),
            Color.parseColor("#F71100"),
            Color.parseColor("#0091FF"),
            Color.parseColor("#6236FF"),
            Color.parseColor("#B620E0"),
            Color.parseColor("#2035E0"),
            Color.parseColor("#44FF00"),
            Color.parseColor("#3ECAF7"),
            Color.parseColor("#3EF7CB"),
            Color.parseColor("#FAC400"),
            Color.parseColor("#F0FA00"),
            Color.parseColor("#0089FA")
        )
    }

    /**
     * Crops every picture by the shares the handles cut off their travel range. Example: bounds
     * 182 and 818 give a range of 636; a top handle at 341 and a bottom handle at 659 give shares
     * of 0.25 each, so a 640 px bitmap keeps rows 160 to 480, a height of 320.
     */
    private fun cropSplicedImages() {
        val topCut = requireView().findViewById<ImageView>(R.id.iv_frame_cut_top)
        val bottomCut = requireView().findViewById<ImageView>(R.id.iv_frame_cut_bottom)
        // Handles still at their bounds mean nothing is cut, and the bounds are then kept for the
        // next cut.
        if (topCut.y == topBound && bottomCut.y == bottomBound) {
            return
        }
        val offsetProportion = bottomBound - topBound
        val topProportion = (topCut.y - topBound) / offsetProportion
        val bottomProportion = (bottomBound - bottomCut.y) / offsetProportion

        try {
            //每张图片依次换
            for (i in 0 until requireView().findViewById<LinearLayout>(R.id.ll_splicing).getChildCount()) {
                val ivChild =
                    requireView().findViewById<LinearLayout>(R.id.ll_splicing).getChildAt(i) as ImageView

                // Crops the bitmap currently shown, so repeated crops build on the previous result
                // rather than the decoded picture.
                val bitmap: Bitmap = (ivChild.drawable as BitmapDrawable).bitmap

                val cropY = (bitmap.getHeight() * topProportion).toInt()
                val cropH =
                    (bitmap.getHeight() - cropY - bitmap.getHeight() * bottomProportion).toInt()
                ivChild.setImageBitmap(
                    Bitmap.createBitmap(bitmap, 0, cropY, bitmap.getWidth(), cropH)
                )
            }
        } catch (e: Exception) {
            // An exception, such as from the drawable cast or from createBitmap rejecting the
            // region, is printed and ends the loop at that child; the bounds below are reset
            // anyway.
            e.printStackTrace()
        }
        // Zeroed so that opening the cut panel again measures bounds against the cropped strip.
        topBound = 0f
        bottomBound = 0f//游标边界归零，下次进入剪切时重新计算
    }
}
