/*
 * Shows the album grid, and routes opening, creating and refreshing albums through an ad. Each
 * click first records its action in pendingAction and calls showAd, and onAdClosed later
 * dispatches on that value. Albums are folders under the app's pictures directory. loadFolders
 * reads them and puts them into HomeAdapter after a blank placeholder entry. A private-album
 * password kept in albumPrefs decides whether onAdClosed opens the set-password, check-password or
 * create-album bottom sheet. Selection mode links the adapter, the top bar buttons and
 * MainActivity's delete button, and deleting removes folders from disk and logs each one as a
 * DelModel row.
 */
package com.velvinia.vioce.player.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.XXPermissions
import com.velvinia.vioce.player.App
import com.velvinia.vioce.player.MainActivity
import com.velvinia.vioce.player.activity.AlbumMyActivity
import com.velvinia.vioce.player.activity.AlbumPrivateActivity
import com.velvinia.vioce.player.ad.AdFragment
import com.velvinia.vioce.player.adapter.HomeAdapter
import com.velvinia.vioce.player.adapter.OnItemActionListener
import com.velvinia.vioce.player.entity.DelModel
import com.velvinia.vioce.player.entity.FolderModel
import com.velvinia.vioce.player.support.FileUtils
import com.velvinia.vioce.player.support.PrefsHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.umeng.umcrash.UMCrash
import fyys.com.lqypmmypmm.R
import kotlinx.coroutines.launch
import java.io.File
import kotlin.concurrent.thread
import org.litepal.LitePal

/**
 * 相册
 */
class AlbumFragment : AdFragment(), OnItemActionListener {

    // 待执行的操作：-3=校验密码后打开私密相册 / -2=直接打开当前相册 / -1=刷新相册列表 / 0=新建相册 / 其余=校验密码后打开当前相册（0 与其余在未设密码时先设置密码）
    private var pendingAction: Int = -2

    // 当前点击的相册
    private lateinit var currentFolder: FolderModel

    // 隐私相簿SharedPreferences
    private val prefKey = "AlbumPrivate"
    /**
     * Entry in albumPrefs that holds the private-album password. An empty value means no password
     * is set, which sends the create and password-checked paths of onAdClosed to
     * showSetPasswordDialog.
     */
    private val passwordKey = "AlbumPrivate_Password"
    /**
     * Created in initData. onAdClosed, the password dialogs and setPassword all read or write
     * through it, so none of them may run before initData.
     */
    private lateinit var albumPrefs: PrefsHelper
    /**
     * Assigned in initView. onResume checks isInitialized before using it, and loadFolders, the
     * selection calls and the delete flow all depend on it.
     */
    private lateinit var adapter: HomeAdapter
    /**
     * Header views found in createHeaderView. loadFolders shows them only while the list holds
     * nothing beyond the placeholder entry.
     */
    private lateinit var emptyView: TextView
    private lateinit var privateView: QMUIAlphaTextView
    /**
     * Cast from mActivity in initView, so this fragment must be hosted by MainActivity.
     * onSelectionChanged and the delete flow drive its delete button.
     */
    private lateinit var mainActivity: MainActivity
    /**
     * The layout must contain topbar, recycler_home and ad_container, which are looked up from
     * requireView throughout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_album

    /**
     * Inflates the list header with a null parent, so it takes no layout params from the
     * RecyclerView. Each header control sets pendingAction and leaves the real work to onAdClosed,
     * except delete, which enters selection mode directly.
     */
    @SuppressLint("InflateParams")
    private fun createHeaderView(): View {
        val header = LayoutInflater.from(mContext)
            .inflate(R.layout.header_home, null)

        header.findViewById<QMUIAlphaImageButton>(R.id.ib_delete_album).setOnClickListener {
            // Selection mode starts only when the adapter reports more than two items. With two or
            // fewer, a tip is shown on the top bar instead.
            if (adapter.itemCount > 2) {
                enterSelectMode()
            } else {
                showInfoTip(requireView().findViewById<QMUITopBarLayout>(R.id.topbar), "暂无相册可删除")
            }
        }

        header.findViewById<ImageView>(R.id.iv_create_album).setOnClickListener {
            // 新建相册
            pendingAction = 0
            // After the ad, branch 0 of onAdClosed opens the create dialog only if a password is
            // already stored. Otherwise the set-password dialog comes first and then leads to the
            // create dialog itself.
            showAd()
        }

        header.findViewById<ImageView>(R.id.iv_private_album).setOnClickListener {
            //私密相册
            // 进入私密相簿：先校验密码
            pendingAction = -3
            // -3 lands in the else branch of onAdClosed. showCheckPasswordDialog later tests for
            // -3 to open AlbumPrivateActivity instead of a normal album.
            showAd()
        }

        emptyView = header.findViewById(R.id.tvyshcc)
        privateView = header.findViewById(R.id.tvsq)
        // After the ad, this view reloads the folder list through branch -1, which needs no
        // password.
        privateView.setOnClickListener {
            pendingAction = -1
            showAd()
        }
        return header
    }


    override fun initData() {
        super.initData()
        // The named store for private-album settings. It must exist before any path that reads
        // passwordKey.
        albumPrefs = PrefsHelper(mContext, prefKey)
    }

    override fun initView() {

        // 绑定广告容器
        showFeedAd(requireView().findViewById<FrameLayout>(R.id.ad_container))

        // 1. 创建Adapter
        adapter = HomeAdapter(this)

        // 2. 添加header
        adapter.addHeaderView(createHeaderView())

        // 3. 设置RecyclerView
        requireView().findViewById<RecyclerView>(R.id.recycler_home).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@AlbumFragment.adapter
        }

        // 5. 删除选中的相册
        mainActivity = mActivity as MainActivity
        // MainActivity owns the delete button. Its click asks for confirmation with the current
        // selected count, and only the confirm action deletes.
        mainActivity.setDeleteAlbumClickListener {
            val builder = QMUIDialog.MessageDialogBuilder(mContext)
            builder.setMessage("确定删除选中的${adapter.getSelectedCount()}个相册吗？")
            builder.addAction("取消") { cancelDialog, _ ->
                cancelDialog.dismiss()
            }
            builder.addAction("确定") { dialog, _ ->
                dialog.dismiss()
                mainActivity.hideDeleteAlbum()
                // lifecycleScope ties this work to the fragment's lifecycle and runs the block on
                // the main dispatcher, so the deletions and database saves below run on the UI
                // thread.
                lifecycleScope.launch {
                    // Clears the stored password, so after any deletion the next create or
                    // password-checked action goes through showSetPasswordDialog again.
                    setPassword("")
                    // 删除文件并记录到删除表
                    adapter.getSelectedItems().forEach {
                        // it.img is used both as the path to delete and as the path logged in the
                        // DelModel row.
                        FileUtils.deleteFile(it.img)
                        val del = DelModel()
                        del.name = it.name
                        del.path = it.img
                        // One DelModel row is saved per deleted album, carrying its name. When an
                        // album with the same name is created again, showCreateAlbumDialog deletes
                        // rows with that name.
                        del.save()
                        // Each item leaves the adapter right after its row is saved, so the grid
                        // shrinks one cell at a time.
                        adapter.remove(it)
                    }
                    // Refills the feed ad container, then leaves selection mode, which also clears
                    // the top bar buttons.
                    showFeedAd(requireView().findViewById<FrameLayout>(R.id.ad_container))
                    exitSelectMode()
                }
            }
            builder.show()
        }
    }

    /**
     * Runs the action recorded before showAd. Example: pendingAction 0 with a stored password of
     * "1234" opens showCreateAlbumDialog. With an empty stored password, the 0 branch does not
     * return, so control leaves the when and showSetPasswordDialog runs.
     */
    override fun onAdClosed() {
        super.onAdClosed()

        when (pendingAction) {
            -2 -> {
                // 直接打开当前相册
                AlbumMyActivity.start(mContext, currentFolder)
                // Returning here keeps -2 and -1 from falling through to showSetPasswordDialog
                // below. -2 relies on currentFolder having been set by onItemClicked.
                return
            }
            -1 -> {
                loadFolders()
                return
            }
            0 -> {
                val password = albumPrefs.getString(passwordKey, "")
                if (password!!.isNotEmpty()) {
                    showCreateAlbumDialog()
                    return
                }
            }
            else -> {
                // This branch covers -3 and every album position from onItemClicked. A stored
                // password leads to the check dialog, and an empty one falls through.
                val password = albumPrefs.getString(passwordKey, "")
                if (password!!.isNotEmpty()) {
                    showCheckPasswordDialog(password)
                    return
                }
            }
        }

        // Reached only by the 0 and else branches when the stored password is empty.
        showSetPasswordDialog()
    }

    private fun exitSelectMode() {
        // Mirrors enterSelectMode: the adapter leaves selection mode first, then the top bar loses
        // the 全选 and 取消 buttons added there.
        adapter.setSelectionMode(false)
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).apply {
            removeAllLeftViews()
            removeAllRightViews()
        }
    }

    /**
     * 检查密码弹框显示
     */
    private fun showCheckPasswordDialog(password: String) {
        // Bottom sheet with back-press and outside-tap dismissal turned off, so it closes only
        // through its close, confirm or update-password controls.
        val dialog = BottomSheetDialog(mContext)
        dialog.setDismissWithAnimation(true)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_album_private_check_password)
        // Eye toggle: each tap flips isSelected. When selected, the field shows plain text through
        // HideReturnsTransformationMethod with the show icon; when unselected, the text is masked
        // again.
        dialog.findViewById<ImageView>(R.id.iv_check_password_op)!!.setOnClickListener {
            dialog.findViewById<ImageView>(R.id.iv_check_password_op)!!.isSelected =
                !dialog.findViewById<ImageView>(R.id.iv_check_password_op)!!.isSelected
            if (dialog.findViewById<ImageView>(R.id.iv_check_password_op)!!.isSelected) {
                dialog.findViewById<ImageView>(R.id.iv_check_password_op)!!
                    .setImageResource(R.mipmap.ic_album_password_show)
                dialog.findViewById<EditText>(R.id.et_check_password)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                dialog.findViewById<ImageView>(R.id.iv_check_password_op)!!
                    .setImageResource(R.mipmap.ic_album_password_hide)
                dialog.findViewById<EditText>(R.id.et_check_password)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        // Passes the password captured when this sheet opened. The update dialog compares against
        // that value and does not reread albumPrefs.
        dialog.findViewById<QMUIAlphaTextView>(R.id.tv_update_password)!!.setOnClickListener {
            dialog.dismiss()
            //更新旧密码
            showUpdatePasswordDialog(password)
        }
        dialog.findViewById<ImageView>(R.id.iv_check_password_close)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.iv_check_password_confirm)!!.setOnClickListener {
            // Compared with the password captured when the dialog opened, not a fresh read from
            // albumPrefs.
            val enteredPassword = dialog.findViewById<EditText>(R.id.et_check_password)!!.text.toString()
            var tips = ""
            if (enteredPassword.isEmpty()) {
                tips = "请输入密码！"
            } else {
                if (enteredPassword == password) {
                    dialog.dismiss()
                    // 密码正确，打开私密相册或当前相册
                    if (pendingAction == -3) {
                        // pendingAction is read when confirm is tapped. -3 opens the private album
                        // with extra Type 0, and any other value opens currentFolder.
                        startActivity(Intent(mContext, AlbumPrivateActivity::class.java).putExtra("Type", 0))
                    } else {
                        AlbumMyActivity.start(mContext, currentFolder)
                    }
                    // Returning skips the toast below. Every failure path sets tips and falls
                    // through to it.
                    return@setOnClickListener
                } else {
                    tips = "密码不正确！"
                }
            }
            Toast.makeText(requireActivity(), tips, Toast.LENGTH_SHORT).show()
        }
        dialog.show()
    }

    private fun showCreateAlbumDialog() {
        val dialog = BottomSheetDialog(mContext)
        dialog.setDismissWithAnimation(true)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_create_album)
        dialog.findViewById<ImageView>(R.id.iv_create_album_close)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.iv_create_album_confirm)!!.setOnClickListener {
            val name = dialog.findViewById<EditText>(R.id.et_album_name)!!.text.toString()
            var tips = ""
            if (name.isEmpty()) {
                tips = "请输入相册名称！"
            } else {
                // Example: the name "Trip" gives <pictures dir>/Trip. If any file already exists
                // at that path, the name is rejected with 相册已存在.
                val path: String =
                    App.getInstance().getPicturesAppDirAlt()
                        .toString() + "/" + name
                val file = File(path)
                if (!file.exists()) {
                    dialog.dismiss()
                    // 创建相册目录并打开
                    val data = FolderModel()
                    data.name = name
                    data.img = path
                    // The directory path is rebuilt with the same pattern as path above, so both
                    // refer to the same folder.
                    FileUtils.createDirectory("${App.getInstance().getPicturesAppDirAlt()}/${name}")
                    // 清除同名的删除记录
                    LitePal.deleteAll(DelModel::class.java, "name = ?", name)
                    // Opening the album is posted with a 200 ms delay through the top bar's
                    // handler, so it runs after this click handler has returned and the sheet has
                    // started dismissing.
                    requireView().findViewById<QMUITopBarLayout>(R.id.topbar).postDelayed({
                        AlbumMyActivity.start(
                        mContext, data
                    ) }, 200)
                    return@setOnClickListener
                } else {
                    tips = "相册已存在！"
                }
            }

            // Reached only for an empty name or an existing path.
            Toast.makeText(requireActivity(), tips, Toast.LENGTH_SHORT).show()
        }
        dialog.show()
    }

    /** 读取相册目录，列表首项为空的占位相册 */
    private fun loadFolders() {
        // Index 0 is always a blank FolderModel placeholder, and real folders follow it. This is
        // called from onResume on a worker thread and from onAdClosed on the UI thread, so the
        // directory listing runs on the caller's thread and only the adapter update moves to the
        // UI thread.
        val list = ArrayList<FolderModel>()
        list.add(FolderModel())
        list.addAll(FileUtils.listFolders(App.getInstance().getPicturesAppDirAlt().toString()))
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so both callers finish with the adapter updated on the UI thread.
        requireActivity().runOnUiThread {
            adapter.setNewInstance(list)
            // The first entry is the placeholder, so albums exist only past it.
            emptyView.visibility = if (adapter.data.size > 1) View.GONE else View.VISIBLE
            // Same test as for emptyView: with only the placeholder, size is 1 and both views
            // show; with one album, size is 2 and both hide.
            privateView.visibility = if (adapter.data.size > 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * 设置私密相册密码
     */
    private fun showSetPasswordDialog() {
        // Set-password sheet with two fields, each with its own eye toggle. Only a non-empty
        // matching pair reaches the warning dialog.
        val dialog = BottomSheetDialog(mContext)
        dialog.setDismissWithAnimation(true)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_album_private_set_password)
        dialog.findViewById<ImageView>(R.id.iv_set_password_op1)!!.setOnClickListener {
            dialog.findViewById<ImageView>(R.id.iv_set_password_op1)!!.isSelected =
                !dialog.findViewById<ImageView>(R.id.iv_set_password_op1)!!.isSelected
            if (dialog.findViewById<ImageView>(R.id.iv_set_password_op1)!!.isSelected) {
                dialog.findViewById<ImageView>(R.id.iv_set_password_op1)!!
                    .setImageResource(R.mipmap.ic_album_password_show)
                dialog.findViewById<EditText>(R.id.et_set_password1)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                dialog.findViewById<ImageView>(R.id.iv_set_password_op1)!!
                    .setImageResource(R.mipmap.ic_album_password_hide)
                dialog.findViewById<EditText>(R.id.et_set_password1)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_set_password_op2)!!.setOnClickListener {
            dialog.findViewById<ImageView>(R.id.iv_set_password_op2)!!.isSelected =
                !dialog.findViewById<ImageView>(R.id.iv_set_password_op2)!!.isSelected
            if (dialog.findViewById<ImageView>(R.id.iv_set_password_op2)!!.isSelected) {
                dialog.findViewById<ImageView>(R.id.iv_set_password_op2)!!
                    .setImageResource(R.mipmap.ic_album_password_show)
                dialog.findViewById<EditText>(R.id.et_set_password2)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                dialog.findViewById<ImageView>(R.id.iv_set_password_op2)!!
                    .setImageResource(R.mipmap.ic_album_password_hide)
                dialog.findViewById<EditText>(R.id.et_set_password2)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_set_password_close)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.iv_set_password_confirm)!!.setOnClickListener {
            val newPassword = dialog.findViewById<EditText>(R.id.et_set_password1)!!.text.toString()
            var tips = ""
            // Only the first field is checked for emptiness. If it has text, an empty second field
            // fails the equality check instead.
            if (newPassword.isEmpty()) {
                tips = "请输入密码！"
            } else {
                val confirmPassword = dialog.findViewById<EditText>(R.id.et_set_password2)!!.text.toString()

                if (newPassword == confirmPassword) {
                    // 两次密码一致 —— 确认窗口
                    val builder = QMUIDialog.MessageDialogBuilder(mContext)
                    builder.setMessage("请记住密码,设置私密相册密码后,为保护私密相册安全，无找回密码,应用卸载后私密相册内所有文件将会删除")
                    builder.addAction("取消") { cancelDialog, _ ->
                        cancelDialog.dismiss()
                    }
                    // The password is saved only when 确定 is pressed in the warning dialog. 取消
                    // closes just the warning and leaves the set-password sheet open with its
                    // input.
                    builder.addAction("确定") { confirmDialog, _ ->
                        // 设置密码成功
                        albumPrefs.putString(passwordKey, newPassword)
                        Toast.makeText(requireActivity(), "密码设置成功~", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                        // Whatever pendingAction held, a new password is always followed by the
                        // create-album sheet, not by the action that led here.
                        confirmDialog.dismiss()
                        //创建相册
                        showCreateAlbumDialog()
                    }
                    builder.show()
                    // The early return keeps the toast from firing while the warning dialog is
                    // shown.
                    return@setOnClickListener
                } else {
                    tips = "两次输入的密码不一致！"
                }
            }
            Toast.makeText(requireActivity(), tips, Toast.LENGTH_SHORT).show()
        }
        dialog.show()
    }

    /**
     * 编辑模式
     */
    private fun enterSelectMode() {
        // The adapter enters selection mode before the top bar is rebuilt. Both sides of the top
        // bar are cleared first, so repeated calls do not stack buttons.
        adapter.setSelectionMode(true)
        val topBar = requireView().findViewById<QMUITopBarLayout>(R.id.topbar)
        topBar.removeAllRightViews()
        topBar.removeAllLeftViews()
        val selectAllBtn = topBar.addLeftTextButton("全选", R.id.top_bar_left_text)
        selectAllBtn.setTextColor(ContextCompat.getColorStateList(mContext, R.color.topbar_btn_color_light))
        selectAllBtn.setOnClickListener {
            adapter.selectAll()
        }
        // 取消 leaves selection mode through exitSelectMode, which removes these buttons again.
        topBar.addRightTextButton("取消", R.id.top_bar_right_text).setOnClickListener {
            exitSelectMode()
        }
    }
    /**
     * 更新密码
     */
    private fun showUpdatePasswordDialog(oldPassword: String) {
        // Update sheet with old, new and confirm fields, each with its own eye toggle. The checks
        // below run in a fixed order, and the first failure sets the toast text.
        val dialog = BottomSheetDialog(mContext)
        dialog.setDismissWithAnimation(true)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_album_private_update_password)
        dialog.findViewById<ImageView>(R.id.iv_update_password_op)!!.setOnClickListener {
            dialog.findViewById<ImageView>(R.id.iv_update_password_op)!!.isSelected =
                !dialog.findViewById<ImageView>(R.id.iv_update_password_op)!!.isSelected
            if (dialog.findViewById<ImageView>(R.id.iv_update_password_op)!!.isSelected) {
                dialog.findViewById<ImageView>(R.id.iv_update_password_op)!!
                    .setImageResource(R.mipmap.ic_album_password_show)
                dialog.findViewById<EditText>(R.id.et_update_password)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                dialog.findViewById<ImageView>(R.id.iv_update_password_op)!!
                    .setImageResource(R.mipmap.ic_album_password_hide)
                dialog.findViewById<EditText>(R.id.et_update_password)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!.setOnClickListener {
            dialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!.isSelected =
                !dialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!.isSelected
            if (dialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!.isSelected) {
                dialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!
                    .setImageResource(R.mipmap.ic_album_password_show)
                dialog.findViewById<EditText>(R.id.et_update_password1)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                dialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!
                    .setImageResource(R.mipmap.ic_album_password_hide)
                dialog.findViewById<EditText>(R.id.et_update_password1)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!.setOnClickListener {
            dialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!.isSelected =
                !dialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!.isSelected
            if (dialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!.isSelected) {
                dialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!
                    .setImageResource(R.mipmap.ic_album_password_show)
                dialog.findViewById<EditText>(R.id.et_update_password2)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                dialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!
                    .setImageResource(R.mipmap.ic_album_password_hide)
                dialog.findViewById<EditText>(R.id.et_update_password2)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_update_password_close)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.iv_update_password_confirm)!!.setOnClickListener {
            val enteredOldPassword = dialog.findViewById<EditText>(R.id.et_update_password)!!.text.toString()
            val newPassword = dialog.findViewById<EditText>(R.id.et_update_password1)!!.text.toString()
            var tips = ""
            // Example: stored "1234", old entered as "1234", new "abcd", confirm "abce". The first
            // three checks pass and the result is 两次输入的密码不一致, with the stored value unchanged.
            if (enteredOldPassword.isEmpty()) {
                tips = "请输入旧密码！"
            } else if (enteredOldPassword != oldPassword) {
                tips = "密码不正确！"
            } else if (newPassword.isEmpty()) {
                tips = "请输入新密码！"
            } else {
                val confirmPassword = dialog.findViewById<EditText>(R.id.et_update_password2)!!.text.toString()

                if (newPassword == confirmPassword) {
                    // 两次输入的密码一致，重置密码
                    albumPrefs.putString(passwordKey, newPassword)
                    // The new password takes effect at once. The check dialog that opened this
                    // sheet was already dismissed, so the original action has to be started again.
                    Toast.makeText(requireActivity(), "密码重置成功~", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                    return@setOnClickListener
                } else {
                    tips = "两次输入的密码不一致！"
                }
            }
            Toast.makeText(requireActivity(), tips, Toast.LENGTH_SHORT).show()
        }
        dialog.show()
    }
    /**
     * Reloads the folder list on every resume, so changes on disk since the last visit appear.
     */
    override fun onResume() {
        super.onResume()
        // 有存储权限时在子线程重新加载相册
        if (!this::adapter.isInitialized) return
        // Either all-files access or write access is enough. Without both, the list keeps its
        // previous contents.
        if (XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A plain worker thread does the directory listing, and loadFolders moves the adapter
            // update back to the UI thread.
            thread {
                try {
                    loadFolders()
                } catch (e: Exception) {
                    e.printStackTrace()
                    UMCrash.generateCustomLog(e, "onResume-loadData")
                }
            }
        }
    }

    /**
     * Called by HomeAdapter as the selection changes. MainActivity's delete button is visible only
     * while at least one album is selected.
     */
    override fun onSelectionChanged(selectedCount: Int) {
        if(selectedCount > 0){
            mainActivity.showDeleteAlbum()
        }else{
            mainActivity.hideDeleteAlbum()
        }
    }

    // 点击item（HomeAdapter 在非选择模式或点击添加项时回调）
    override fun onItemClicked(position: Int) {
        // Example: tapping position 3 stores that folder and sets pendingAction to 3, so after the
        // ad the else branch asks for the password, or for a new one. Position 0 is the
        // placeholder and takes branch 0, the create path.
        currentFolder = adapter.getItem(position)
        pendingAction = position  // ≥1 走私密相簿分支
        showAd()
    }

    /**
     * Writes straight to albumPrefs without the warning used in showSetPasswordDialog. An empty
     * string makes onAdClosed treat the password as unset.
     */
    private fun setPassword(password: String) {
        albumPrefs.putString(passwordKey, password)
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
