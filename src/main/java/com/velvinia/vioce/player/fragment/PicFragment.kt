/*
 * Shows a three-column grid of the pictures kept in the app's private folder as files ending in
 * ".p", and lets the user add, move out or delete them. Every list given to the adapter has an
 * empty-string placeholder at index 0 for the add cell, followed by full file paths. loadPictures
 * and the picker callback read the folder on worker threads and refill imagePaths under its lock,
 * then hand a fresh list to the adapter on the main thread. Launchers are registered in onAttach;
 * the picker is launched from onAdClosed, and EventBus commands switch selection and display mode.
 */
package com.velvinia.vioce.player.fragment

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.utils.PermissionHelper
import com.hjq.permissions.XXPermissions
import com.velvinia.vioce.player.App
import fyys.com.lqypmmypmm.R
import com.velvinia.vioce.player.activity.ImgPreviewActivity
import com.velvinia.vioce.player.ad.AdFragment
import com.velvinia.vioce.player.adapter.AlbumAdapter
import com.velvinia.vioce.player.adapter.OnItemActionListener
import com.velvinia.vioce.player.entity.event.AlbumCommandEvent
import com.velvinia.vioce.player.support.FileUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

class PicFragment : AdFragment(), OnItemActionListener {
    /**
     * Launched only from onAdClosed, with a limit of 50 items per pick.
     */
    private lateinit var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>
    /**
     * Reloads the grid from disk only when the preview returns RESULT_OK; any other result leaves
     * the grid as it is.
     */
    private lateinit var previewLauncher: ActivityResultLauncher<Intent>
    /**
     * Starts at 1 and is set to 1 through 4 by commands 3 to 6; it is only compared and stored in
     * setDisplayMode.
     */
    private var displayMode = 1
    /**
     * Full paths of the ".p" files, with no placeholder; worker threads refill it under its own
     * lock.
     */
    private val imagePaths = ArrayList<String>()
    /**
     * Adapter position p shows data[p], so picture positions are one higher than their index in
     * imagePaths.
     */
    private lateinit var albumAdapter:AlbumAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_pic
    }

    override fun initView() {
        // Passing this fragment as the listener routes taps to onItemClicked and selection changes
        // to onSelectionChanged.
        albumAdapter=AlbumAdapter(this)
        albumAdapter.setOnItemLongClickListener { _, _, position ->
            // The add tile (position 0) is no picture: there is nothing to move or delete.
            if (position == 0) return@setOnItemLongClickListener true
            // The full private path, ".p" suffix included, is what both menu actions work on.
            val path = albumAdapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(mContext)
                    .addItems(arrayOf("移出私密相册", "彻底删除图片")) { dialog, index ->
                        dialog.dismiss()
                        // Index 0 is the first menu item (move out); any other index opens the
                        // delete confirmation.
                        if (index == 0) {
                            movePrivate(path)
                        } else {
                            showDeleteConfirm(path)
                        }
                    }
                    .show()
            true
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_album).apply {
            layoutManager = GridLayoutManager(mContext, 3)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = albumAdapter
        }
        // Either all-files access or the legacy write permission lets the pictures load; otherwise
        // the empty view's button asks for WRITE_EXTERNAL_STORAGE only and loads once it is
        // granted.
        if (XXPermissions.isGranted(mActivity, permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(mActivity, permission.WRITE_EXTERNAL_STORAGE)) {
            loadPictures()
        } else {
            requireView().findViewById<QMUIEmptyView>(R.id.empty_view).show(false, "未授予访问存储权限，无法访问本地照片！", "", "去授权") {
                PermissionHelper.requestPermission(mActivity, getString(R.string.permission_storage), {
                    loadPictures()
                }, permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The AlbumCommandEvent subscriber below; BaseFragment unregisters it in onDestroy.
        EventBus.getDefault().register(this)
        // Activity result callbacks must be registered before the fragment is created, which
        // onAttach satisfies.
        pickerLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                showLoading("正在添加")
                // The copying and deleting run on a plain background thread; the loading dialog is
                // dismissed back on the UI thread when all items are done.
                thread {
                        val privateDir = App.getInstance().privatePath
                    result.data.forEach {
                        // Picked images are copied into the private folder with a ".p" suffix
                        if (FileUtils.copyFile(it.path, "$privateDir/${it.name}.p")) {
                            // The original and its album copies are removed only after the copy
                            // succeeds, so a failed copy keeps them.
                            MediaUtils.deleteMedia(mContext, it.path)
                            // Copies of the picture in the albums carry its file name: those are deleted.
                            FileUtils.listFilePaths(App.getInstance().picturesAppDirAlt).forEach { filepath ->
                                if (File(filepath).name == it.name) {
                                    FileUtils.deleteFile(filepath)
                                    MediaUtils.deleteMedia(mContext, filepath)
                                    Log.i("8989", "init: ${it.name}path:$filepath")
                                }
                            }
                        }
                    }
                    // The list is rebuilt from disk, not by appending the picked items, so it
                    // matches what was actually copied.
                    // Index 0 is always an empty-string placeholder for the add cell, and the
                    // images follow it.
                    val list = ArrayList<String>().apply { add("") }
                    // Takes the same lock as loadPictures, so the two rebuilds never interleave on
                    // imagePaths.
                    synchronized(imagePaths) {
                        imagePaths.clear()
                        File(privateDir).list()?.forEach { fileName ->
                            if (fileName.endsWith(".p")) {
                                imagePaths.add("$privateDir/$fileName")
                            }
                        }
                        list.addAll(imagePaths)
                    }
                    // The screen may be gone by now: then there is nothing to update.
                    activity?.runOnUiThread {
                        dismissLoadingDialog()
                        albumAdapter.setNewInstance(list)
                    }
                }
            }
        }
        // Returning from the preview with RESULT_OK reloads the grid from disk.
        previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadPictures()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads on every resume while permission is held, so files changed while the screen was away
     * are listed again.
     */
    override fun onResume() {
        super.onResume()
        if (XXPermissions.isGranted(mActivity, permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(mActivity, permission.WRITE_EXTERNAL_STORAGE)) {
            loadPictures()
        }
    }

    /**
     * Same permission check and reload as onResume, for the first lazy display.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        if (XXPermissions.isGranted(mActivity, permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(mActivity, permission.WRITE_EXTERNAL_STORAGE)) {
            loadPictures()
        }
    }

    override fun onSelectionChanged(selectedCount: Int) {

    }

    override fun onItemClicked(position: Int) {
        // Position 0 is the add cell, the rest are images
        if (position == 0) {
            showAd()
        } else {
            // The preview gets the list without the placeholder, so the index is shifted down by
            // one: with data ["", a, b, c], tapping position 2 passes [a, b, c] and index 1, which
            // is b.
            previewLauncher.launch(ImgPreviewActivity.Companion.createIntent(mContext, ArrayList(albumAdapter.data.subList(1, albumAdapter.data.size)), position - 1))
        }

    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly; a null command or an
     * unlisted type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumCommand(command: AlbumCommandEvent?) {

        when (command?.type) {
            0 -> {
                albumAdapter.setSelectionMode(true)
            }
            1 -> {
                albumAdapter.selectAll()
            }
            2 -> {
                albumAdapter.setSelectionMode(false)
            }
            3 -> {
                setDisplayMode(1)
            }
            4 -> {
                setDisplayMode(2)
            }
            5 -> {
                setDisplayMode(3)
            }
            6 -> {
                setDisplayMode(4)
            }
            7 -> {
                showAd()
            }
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting queues the launch on the main thread after the current callback returns, instead
        // of launching from inside it.
        requireView().findViewById<RecyclerView>(R.id.recycler_album).post {
            pickerLauncher.launch(App.getInstance().createMediaPickerParameter().max(50))
        }
    }

    private fun setDisplayMode(mode: Int) {
        // A repeated request returns at once: with displayMode 1, command 3 changes nothing.
        if (displayMode == mode) {
            return
        }
        displayMode = mode
        // Rebuilds the adapter list from imagePaths as they are now, placeholder first, without
        // reading the folder again.
        thread {

            requireActivity().runOnUiThread {

                val list = ArrayList<String>().apply {
                    add("")
                    addAll(imagePaths)
                }
                albumAdapter.setNewInstance(list)
            }
        }
    }

    private fun loadPictures() {
        thread {
            val privateDir = App.getInstance().privatePath
            // Placeholder first; pictures are appended after it.
            val list = ArrayList<String>().apply { add("") }
            // Emptied and refilled under one lock, so overlapping loads (initView, onResume,
            // onLazyLoad) don't list the pictures twice.
            synchronized(imagePaths) {
                imagePaths.clear()
                // File.list() returns null when the folder is missing or can't be read, which
                // leaves only the add cell.
                File(privateDir).list()?.forEach { fileName ->
                    if (fileName.endsWith(".p")) {
                        imagePaths.add("$privateDir/$fileName")
                    }
                }
                list.addAll(imagePaths)
            }
            // The adapter and views are touched only on the main thread, while the screen is there.
            activity?.runOnUiThread {
                // The empty view is hidden whenever a load finishes, including when the folder has
                // no pictures.
                view?.findViewById<QMUIEmptyView>(R.id.empty_view)?.hide()
                albumAdapter.setNewInstance(list)
            }
        }
    }

    private fun movePrivate(path: String) {
        // Runs in the fragment's lifecycle scope; the loading dialog is dismissed on both the
        // success and the failure path.
        lifecycleScope.launch {
            showLoading("正在移出")
            try {
                // File name without the ".p" suffix
                val toPath = "${App.getInstance().picturesParentPath}/${path.substring(path.lastIndexOf("/")+1, path.lastIndexOf("."))}"
                // The copy runs before the delete, and the private file is removed only once the
                // copy succeeded, so a failed copy keeps it.
                if (!FileUtils.copyFile(path, toPath)) throw IOException("copy failed: $toPath")
                FileUtils.deleteFile(path)
                // Registers the restored file with the media store so galleries can list it.
                MediaUtils.scanMedia(mContext, toPath)

                dismissLoadingDialog()
                // Removes the cell by its path value; imagePaths keeps the path until the next
                // reload.
                albumAdapter.remove(path)
                showInfoTip(requireView().findViewById(R.id.recycler_album), "移出成功")
            } catch (exception: Exception) {
                exception.printStackTrace()
                dismissLoadingDialog()
                showInfoTip(requireView().findViewById(R.id.recycler_album), "移出失败，请联系客服解决")
            }
        }
    }

    private fun showDeleteConfirm(path: String) {
        QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("确定删除？")
                .addAction("取消", DismissDialogListener)
                .addAction("确定", QMUIDialogAction.ActionListener { dialog, _ ->
                    dialog.dismiss()
                    // Deletes the private file and its cell; imagePaths keeps the path until the
                    // next reload.
                    FileUtils.deleteFile(path)
                    albumAdapter.remove(path)
                    showInfoTip(requireView().findViewById(R.id.recycler_album), "删除成功")
                }).show()
    }

    /**
     * One stateless listener that only closes the dialog, shared by every Cancel button.
     */
    private object DismissDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
}
