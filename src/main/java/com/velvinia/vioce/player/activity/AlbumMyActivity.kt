/*
 * Shows the pictures of one folder in a three-column grid led by an "add" cell, and lets the user
 * copy more pictures in through a media picker or open a preview. init reads the FolderModel from
 * the intent, registers the picker and preview launchers and sets up the grid, then loads images
 * if storage access is granted. loadImages runs again on every resume, after a permission grant,
 * after copying and when the preview returns RESULT_OK. It lists the folder on a worker thread,
 * sorts the paths by sortMode and hands them to the adapter on the UI thread.
 */
package com.velvinia.vioce.player.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.PermissionHelper
import com.velvinia.vioce.player.App
import fyys.com.lqypmmypmm.R
import com.velvinia.vioce.player.ad.AdActivity
import com.velvinia.vioce.player.adapter.AlbumAdapter
import com.velvinia.vioce.player.adapter.OnItemActionListener
import com.velvinia.vioce.player.entity.FolderModel
import com.velvinia.vioce.player.support.FileUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.XXPermissions
import org.jetbrains.anko.internals.AnkoInternals
import java.io.File
import kotlin.concurrent.thread

/**
 * @Desc: 本地相册, 本地图库里的一个文件夹
 */
class AlbumMyActivity : AdActivity(), OnItemActionListener {

    /**
     * Set in init before any load starts; if the intent has no model, init finishes the activity
     * and returns before this is assigned.
     */
    private lateinit var folderModel: FolderModel
    private lateinit var mAdapter: AlbumAdapter
    private val imagePaths = ArrayList<String>()
    /**
     * Picks the branch in sortImages: 1 is newest first, 2 oldest first, 3 smallest first and 4
     * largest first; any other value keeps the listing order.
     */
    private var sortMode = 1
    private lateinit var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>
    private lateinit var previewLauncher: ActivityResultLauncher<Intent>

    private fun loadImages() {
        thread {
            val imgDir = folderModel.img
            // The first, empty entry is the "add" cell
            val list = ArrayList<String>()
            list.add("")
            // Emptied and refilled under one lock, so loads that overlap (init, then onResume)
            // don't list the pictures twice.
            synchronized(imagePaths) {
                imagePaths.clear()
                imagePaths.addAll(FileUtils.listFilePaths(imgDir))
                // Runs inside the lock because it sorts imagePaths in place.
                sortImages()
                // Because of the leading empty entry, adapter position i shows imagePaths[i - 1].
                list.addAll(imagePaths)
            }
            // The adapter and views are only touched on the UI thread; this also closes the dialog
            // shown while picked files are copied.
            runOnUiThread {
                dismissLoadingDialog()
                findViewById<QMUIEmptyView>(R.id.emptyView).hide()
                mAdapter.setNewInstance(list)
            }
        }
    }

    /**
     * Each branch returns early for zero or one path, since there is nothing to order.
     */
    private fun sortImages() {
        when (sortMode) {
            1 -> {
                if (imagePaths.size <= 1) {
                    return
                }
                imagePaths.sortWith(
                    LastModifiedDescComparator()
                )
            }
            2 -> {
                if (imagePaths.size <= 1) {
                    return
                }
                imagePaths.sortWith(
                    LastModifiedAscComparator()
                )
            }
            3 -> {
                if (imagePaths.size <= 1) {
                    return
                }
                imagePaths.sortWith(
                    SizeAscComparator()
                )
            }
            4 -> {
                if (imagePaths.size <= 1) {
                    return
                }
                imagePaths.sortWith(
                    SizeDescComparator()
                )
            }
        }
    }

    /**
     * Passing o2 first reverses the order. For times 100 and 200, compare(path100, path200) gives
     * compareValues(200, 100) > 0, so the 200 file sorts first. A missing file reports 0 and so
     * sorts last.
     */
    private class LastModifiedDescComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return compareValues(File(o2).lastModified(), File(o1).lastModified())
        }
    }

    private class LastModifiedAscComparator : Comparator<String?> {
        override fun compare(o1: String?, o2: String?): Int {
            return compareValues(File(o1).lastModified(), File(o2).lastModified())
        }
    }

    /**
     * File.length() is 0 for a missing file, so such paths sort first here and last in
     * SizeDescComparator.
     */
    private class SizeAscComparator : Comparator<String?> {
        override fun compare(o1: String?, o2: String?): Int {
            return compareValues(File(o1).length(), File(o2).length())
        }
    }

    private class SizeDescComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return compareValues(File(o2).length(), File(o1).length())
        }
    }

    override fun getLayoutId(): Int {
        return fyys.com.lqypmmypmm.R.layout.activity_album
    }

    override fun onPermissionReturned() {
        super.onPermissionReturned()
        // Reloads only if either storage permission is now granted.
        if (XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")
            || XXPermissions.isGranted(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
        ) {
            loadImages()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // The picker is launched from here, after the ad opened by tapping the add cell is closed,
        // and post defers the launch to a later UI message.
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .post {
                pickerLauncher.launch(
                    App.getInstance().createMediaPickerParameter()
                        .max(50)
                )
            }
    }

    override fun onSelectionChanged(selectedCount: Int) {
    }

    override fun onItemClicked(position: Int) {
        if (position == 0) {
            showAd()
        } else {
            // The add cell is dropped from the preview list, so position - 1 maps the tap into it.
            // Tapping position 3 opens index 2.
            val list = ArrayList(mAdapter.data.subList(1, mAdapter.data.size))
            previewLauncher.launch(
                ImgPreviewActivity.Companion.createIntent(
                    context,
                    list,
                    position - 1
                )
            )
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addLeftBackImageButton()
            .setOnClickListener { finish() }
        val model = intent.getParcelableExtra<FolderModel>(KEY_MODEL)
        if (model == null) {
            finish()
            return
        }
        folderModel = model

        // For a real pick, each chosen file is copied off the main thread into the app pictures
        // directory, into a subfolder named after the folder, with a 100 ms pause after each. The
        // grid is then reloaded.
        pickerLauncher = registerForActivityResult(MediaPickerContract()) {
            if (it.isPicker) {
                showUncancelableLoading("正在添加")
                thread {
                    val assetDir = App.getInstance()
                        .getPicturesAppDirAlt()
                        .toString() + "/" + folderModel.name
                    FileUtils.createDirectory(assetDir)
                    run {
                        it.data.forEach {
                            FileUtils.copyFile(
                                it.path,
                                "${assetDir}/${it.name}"
                            )
                            Thread.sleep(100)
                        }
                    }
                    runOnUiThread { loadImages() }
                }
            }
        }
        previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                loadImages()
            }
        }

        findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle(model.name)
        mAdapter = AlbumAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_album)
            .apply {
                layoutManager = GridLayoutManager(context, 3)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                adapter = mAdapter
            }
        // The empty view with a grant button appears only when neither permission is held. The
        // button asks for WRITE_EXTERNAL_STORAGE alone and loads the images once it is granted.
        if (!XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")
            && !XXPermissions.isGranted(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
        ) {
            findViewById<QMUIEmptyView>(R.id.emptyView).show(
                false,
                "未授予访问存储权限，无法访问本地照片！",
                "",
                "去授权"
            ) {
                PermissionHelper.requestPermission(
                    activity,
                    getString(fyys.com.lqypmmypmm.R.string.permission_storage),
                    {
                        loadImages()
                    },
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            }
        } else {
            loadImages()
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first start this runs right after init, so two loads can overlap; the lock in
        // loadImages keeps their lists separate.
        loadImages()
    }

    companion object {

        /**
         * A null context is ignored. The model travels as an extra under KEY_MODEL, which init
         * reads back.
         */
        fun start(context: Context?, model: FolderModel) {
            if (context == null) return
            AnkoInternals.internalStartActivity(
                context,
                AlbumMyActivity::class.java,
                arrayOf(Pair(KEY_MODEL, model))
            )
        }

        private const val KEY_MODEL = "Model"
    }
}
