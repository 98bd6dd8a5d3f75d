/*
 * Shows the picked pictures as a vertical strip of images and lets the user add a coloured frame
 * or trim the strip's sides. initView reads the pictures, then a background thread scales each one
 * to half the screen width and adds it to ll_splicing on the UI thread. The frame panel sets
 * ll_splicing's padding and background from the checked radio button and the chosen colour. The
 * cut panel drags two handles between leftBound and rightBound, and confirming maps their
 * positions to ratios and replaces each child image's bitmap with the cropped part.
 */
package com.velvinia.vioce.player.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ThreadUtils
import com.velvinia.vioce.player.ad.AdFragment
import com.velvinia.vioce.player.adapter.FrameColorAdapter
import com.velvinia.vioce.player.support.BitmapLoader
import com.velvinia.vioce.player.support.DisplayUtils
import com.quexin.pickmedialib.MediaModel2

import fyys.com.lqypmmypmm.R
import kotlinx.android.synthetic.main.fragment_vertical.*

class VerticalFragment : AdFragment() {
    // Limits for the cut handles' x, in the parent's coordinates; 0 means not measured, which
    // makes btn_cut measure them again.
    private var leftBound = 0f
    private var rightBound = 0f

    // Filled in initView and read by loadFrameImages.
    private var pickedPictures: ArrayList<MediaModel2>? = null

    // Set in setupFrameControls; the cut handlers read it only on click, after initView has
    // finished.
    private lateinit var frameColorAdapter: FrameColorAdapter

    override fun getLayoutId() = R.layout.fragment_vertical


    override fun initView() {
        // The host hands the pictures over in the arguments, under "PICS".
        pickedPictures = requireArguments().getParcelableArrayList("PICS")
        loadFrameImages()
        setupCutHandles()
        setupFrameControls()
        // Posted to a later UI-thread message; keeps the strip's container at least half the
        // screen tall, e.g. 1000 px on a 2000 px screen.
        rl_splicing.post {
            rl_splicing.minimumHeight = DisplayUtils.screenHeight(mActivity) / 2
        }
    }

    // Palette of 16 colours, white and black followed by fourteen parsed hex values; adapter
    // positions index into this list in this order.
    private fun buildFrameColors(): ArrayList<Int> {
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
            Color.parseColor("#0089FA"),
        )
    }

    private fun setupFrameControls() {
        frameColorAdapter = FrameColorAdapter(buildFrameColors())
        // A tap records the position in the adapter; the strip's background changes at once only
        // while a framed option is checked, otherwise the colour is applied later when rb_frame2
        // or rb_frame3 is picked.
        frameColorAdapter.setOnItemClickListener { _, _, position ->
            frameColorAdapter.selectColor(position)
            if (!rb_frame1.isChecked) {
                ll_splicing.setBackgroundColor(frameColorAdapter.getItem(position))
            }
        }
        recycler_frame_color.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        recycler_frame_color.adapter = frameColorAdapter
        (recycler_frame_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Swaps the bottom bar for the frame panel and re-anchors the scroll view's bottom to the
        // panel's top so the panel does not cover the strip.
        btn_frame2.setOnClickListener {
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_out))
            ll_splicing_frame.visibility = View.VISIBLE
            // Re-assigning the edited params makes the view lay itself out again with the new
            // constraint.
            val params = sv_splicing.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = R.id.ll_splicing_frame
            sv_splicing.layoutParams = params
            ll_splicing_frame.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
        }

        // rb_frame1 removes the frame; rb_frame2 and rb_frame3 pad the strip by 5 and 10 dp and
        // fill the padding with the adapter's selected colour, which shows as the border around
        // the images.
        rg_frame.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_frame1 -> {
                    ll_splicing.setPadding(0, 0, 0, 0)
                    ll_splicing.setBackgroundColor(Color.TRANSPARENT)
                }
                R.id.rb_frame2 -> {
                    val padding = DisplayUtils.dpToPx(mActivity, 5f)
                    ll_splicing.setPadding(padding, padding, padding, padding)
                    ll_splicing.setBackgroundColor(frameColorAdapter.getSelectedColor())
                }
                R.id.rb_frame3 -> {
                    val padding = DisplayUtils.dpToPx(mActivity, 10f)
                    ll_splicing.setPadding(padding, padding, padding, padding)
                    ll_splicing.setBackgroundColor(frameColorAdapter.getSelectedColor())
                }
            }
        }

        // Reverses btn_frame2: the panel animates out and goes GONE at the end, and the scroll
        // view is anchored back to the bottom bar, which slides in again.
        btn_frame_cancel.setOnClickListener {
            hideView(ll_splicing_frame)
            val params = sv_splicing.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = R.id.ll_splicing_bottom
            sv_splicing.layoutParams = params
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
        }
        // Frame changes already apply as they are picked, so confirming only closes the panel the
        // way cancel does.
        btn_frame_confirm.setOnClickListener {
            btn_frame_cancel.callOnClick()
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCutHandles() {
        // Finger x at ACTION_DOWN, in the handle's own coordinates; the closure keeps it across
        // events.
        var leftStartX = 0f
        iv_frame_cut_left.setOnTouchListener { _, motionEvent ->
            val x = motionEvent.x
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                leftStartX = motionEvent.x
            } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                // Each MOVE shifts the handle by the delta, clamped between leftBound and one
                // handle width left of the right handle, so the handles never overlap. Example:
                // leftBound 0, right handle at 300, width 40: a move that would reach 280 stops at
                // 260.
                val moveX = x - leftStartX
                if (iv_frame_cut_left.x + moveX < leftBound) {
                    iv_frame_cut_left.x = leftBound
                } else if (iv_frame_cut_left.x + moveX > iv_frame_cut_right.x - iv_frame_cut_left.width) {
                    iv_frame_cut_left.x = iv_frame_cut_right.x - iv_frame_cut_left.width
                } else {
                    iv_frame_cut_left.x = iv_frame_cut_left.x + moveX
                }
            }

            // Returning true consumes the gesture, so the later MOVE events keep coming to this
            // listener.
            true
        }
        var rightStartX = 0f
        iv_frame_cut_right.setOnTouchListener { _, motionEvent ->
            val x = motionEvent.x
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                rightStartX = motionEvent.x
            } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                val moveX = x - rightStartX
                // Mirror of the left handle: clamped to at most rightBound and at least the left
                // handle's right edge.
                if (iv_frame_cut_right.x + moveX > rightBound) {
                    iv_frame_cut_right.x = rightBound
                } else if (iv_frame_cut_right.x + moveX < iv_frame_cut_left.x + iv_frame_cut_left.width) {
                    iv_frame_cut_right.x = iv_frame_cut_left.x + iv_frame_cut_left.width
                } else {
                    iv_frame_cut_right.x = iv_frame_cut_right.x + moveX
                }
            }
            true
        }

        // Opens the cut panel and removes the frame so the handles line up with the bare images;
        // cancel or confirm restores the frame from the radio buttons.
        btn_cut.setOnClickListener {
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_out))
            rl_splicing_frame_cut.visibility = View.VISIBLE
            rl_splicing_frame_cut.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
            ll_splicing.setPadding(0, 0, 0, 0)
            ll_splicing.setBackgroundColor(Color.TRANSPARENT)
            iv_frame_cut_left.visibility = View.VISIBLE
            iv_frame_cut_right.visibility = View.VISIBLE
            // Bounds are measured only while unset, as at first and after applyCrop; the post runs
            // the measuring on a later UI message than the visibility change.
            if (leftBound == 0f || rightBound == 0f) {
                val offset = DisplayUtils.dpToPx(mActivity, 6f)
                iv_frame_cut_right.post {
                    // Handles may overhang the strip by 6 dp on each side. Example: strip x 20,
                    // width 500, handle width 40, offset 18 px give leftBound 2 and rightBound
                    // 498.
                    leftBound = ll_splicing.x - offset
                    rightBound = ll_splicing.x + ll_splicing.width - iv_frame_cut_right.width + offset
                    iv_frame_cut_left.x = leftBound
                    iv_frame_cut_right.x = rightBound
                }
            }
        }
        // Closes the cut panel, hides the handles and re-applies the padding and colour of the
        // checked frame button, as the rg_frame listener does.
        btn_cut_cancel.setOnClickListener {
            hideView(rl_splicing_frame_cut)
            ll_splicing_bottom.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.down_in))
            iv_frame_cut_left.visibility = View.GONE
            iv_frame_cut_right.visibility = View.GONE
            if (rb_frame1.isChecked) {
                ll_splicing.setPadding(0, 0, 0, 0)
                ll_splicing.setBackgroundColor(Color.TRANSPARENT)
            } else if (rb_frame2.isChecked) {
                val padding = DisplayUtils.dpToPx(mActivity, 5f)
                ll_splicing.setPadding(padding, padding, padding, padding)
                ll_splicing.setBackgroundColor(frameColorAdapter.getSelectedColor())
            } else if (rb_frame3.isChecked) {
                val padding = DisplayUtils.dpToPx(mActivity, 10f)
                ll_splicing.setPadding(padding, padding, padding, padding)
                ll_splicing.setBackgroundColor(frameColorAdapter.getSelectedColor())
            }
        }
        btn_cut_confirm.setOnClickListener {
            // Cancel restores the frame first; hiding the handles does not change their x, so
            // applyCrop still reads where they were dragged.
            btn_cut_cancel.callOnClick()
            applyCrop()
        }

    }

    /**
     * 加载文件列表里的文件帧
     */
    private fun loadFrameImages() {
        // Starts from an empty strip; because the runOnUiThread posts keep their order, the images
        // are added in list order.
        ll_splicing.removeAllViews()
        showLoading("")
        // Decoding and scaling run off the UI thread; the loading dismissal is posted after all
        // the addView posts, so it runs once every image is in the strip.
        Thread {
            val width = DisplayUtils.screenWidth(mActivity) / 2f
            // pickedPictures is read from the arguments before the views are initialised.
            pickedPictures!!.forEach {
                val sourceBitmap = BitmapLoader.loadBitmap(it.path)
                val iv = ImageView(mActivity)
                iv.layoutParams = LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                iv.scaleType = ImageView.ScaleType.FIT_XY
                // Scales to half the screen width while keeping the aspect ratio. Example: a 1080
                // px screen gives 540, so a 2160x1440 bitmap is scaled by 0.25 to 540x360.
                val scale = width / sourceBitmap.width
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                iv.setImageBitmap(
                    Bitmap.createBitmap(
                        sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height,
                        matrix, true
                    )
                )
                ThreadUtils.runOnUiThread {
                    ll_splicing.addView(iv)
                }
            }
            ThreadUtils.runOnUiThread {
                dismissLoadingDialog()
            }
        }.start()

    }

    // The view stays visible and laid out while it animates; HideViewOnAnimationEnd sets it GONE
    // only when the animation ends.
    private fun hideView(v: View) {
        val animation = AnimationUtils.loadAnimation(mActivity, R.anim.down_out)
        animation.setAnimationListener(HideViewOnAnimationEnd(v))
        v.startAnimation(animation)
    }

    // Crops each strip image by the handles' insets from the bounds, taken as fractions of the
    // bound range, so images of any width lose the same share.
    private fun applyCrop() {
        // Untouched handles mean no crop; the early return also keeps the bounds, so the next
        // btn_cut does not measure them again.
        if (iv_frame_cut_left.x == leftBound && iv_frame_cut_right.x == rightBound) return
        val cutRange = rightBound - leftBound
        // Example: bounds 0..400, left handle at 40, right at 360 give leftRatio = rightRatio =
        // 0.1. A 540 px bitmap then starts at 54 and keeps 432 px.
        val leftRatio = (iv_frame_cut_left.x - leftBound) / cutRange
        val rightRatio = (rightBound - iv_frame_cut_right.x) / cutRange
        try {
            // Every child is expected to be an ImageView holding a BitmapDrawable, as
            // loadFrameImages creates them; an exception ends the loop at that child, and the
            // earlier images stay cropped.
            for (i in 0 until ll_splicing.childCount) {
                val image = ll_splicing.getChildAt(i) as ImageView
                val bitmapDrawable = image.drawable as BitmapDrawable
                val bitmap = bitmapDrawable.bitmap
                // Each crop starts from the image's current bitmap, so a second crop cuts images
                // that were already cropped.
                val cropX = (bitmap.width * leftRatio).toInt()
                image.setImageBitmap(
                    Bitmap.createBitmap(
                        bitmap, cropX, 0,
                        (bitmap.width - cropX - bitmap.width * rightRatio).toInt(), bitmap.height
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reset so the next btn_cut measures the bounds again and puts the handles back at the
        // edges.
        leftBound = 0f
        rightBound = 0f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
