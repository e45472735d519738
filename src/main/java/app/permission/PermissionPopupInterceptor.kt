/*
 * Intercepts XXPermissions requests to explain why permissions are needed before, during and after
 * the system prompt. A launch either requests directly through PermissionFragment or first shows a
 * QMUI dialog for special permissions. A direct request may also show a PopupWindow at the top of
 * the window 300 ms later. isRequesting is set on launch and cleared on finish, so a delayed popup
 * is skipped once the request has ended. permissionTitle is rebuilt by PermissionDescriptions
 * whenever the missing set changes, and the dialogs and popup all read it. When the user has
 * permanently refused, a dialog leads to the settings page and reappears while permissions are
 * still missing.
 */
package app.permission

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import tai.profile.picture.R
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 *    desc   : 权限申请拦截器，弹窗用于解释权限用途
 */
class PermissionPopupInterceptor(mTitle: String, mContent: String) : IPermissionInterceptor {

    /**
     * Bound to the main looper so the delayed popup runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created once in showPopup and reused, then hidden by dismissPopup on finish, cancel or grant
     * from settings.
     */
    private var permissionPopup: PopupWindow? = null
    /**
     * Replaced from PermissionDescriptions before each dialog or popup, so the constructor value
     * is shown only until the first launch.
     */
    private var permissionTitle = mTitle;
    private val permissionContent = mContent;

    //是否发起过申请
    private var isRequesting = false;

    //没有权限
    override fun deniedPermissionRequest(
            activity: Activity,
            allPermissions: List<String>,
            deniedPermissions: List<String>,
            doNotAskAgain: Boolean,
            callback: OnPermissionCallback?) {
        // The caller hears of the denial before any dialog, so a later grant from the settings
        // page also reaches onGranted.
        callback?.onDenied(deniedPermissions, doNotAskAgain)
        // A plain denial only shows a toast, since the system prompt can still be asked again next
        // time.
        if (!doNotAskAgain) {
            Toast.makeText(activity, "未授予权限，会导致功能无法使用", Toast.LENGTH_SHORT)
                    .show()
            return
        }
        // Built only from the denied permissions, so the dialog names just what is missing.
        permissionTitle = PermissionDescriptions.describe(deniedPermissions.toMutableList());
        showDeniedDialog(activity, allPermissions, deniedPermissions, callback)
    }

    //请求结束
    override fun finishPermissionRequest(activity: Activity, allPermissions: MutableList<String>, doNotAskAgain: Boolean, callback: OnPermissionCallback?) {
        // Clearing the flag makes a popup still waiting on the 300 ms delay skip showing.
        isRequesting = false;
        dismissPopup()
    }

    //获取部分权限
    override fun grantedPermissionRequest(activity: Activity, allPermissions: MutableList<String>, grantedPermissions: MutableList<String>, doNotAskAgain: Boolean, callback: OnPermissionCallback?) {
        callback?.onGranted(grantedPermissions, doNotAskAgain)
    }

    override fun launchPermissionRequest(activity: Activity, allPermissions: MutableList<String>, callback: OnPermissionCallback?) {
        isRequesting = true;
        // Only missing permissions are requested directly and described, but the loop below splits
        // the full list, including granted ones.
        val permissions = XXPermissions.getDenied(activity, allPermissions)
        //权限用途
        val orientation = activity.resources.configuration.orientation;
        permissionTitle = PermissionDescriptions.describe(permissions.toMutableList());
        // Portrait starts as a direct request with the popup. For example, CAMERA alone in
        // portrait goes to the fragment with the popup. The same request in landscape reaches the
        // last branch with no popup.
        var showFragment = orientation == Configuration.ORIENTATION_PORTRAIT
        //特殊权限处理
        val listSpecialPermission = ArrayList<String>()
        val listCommonPermission = ArrayList<String>()
        for (permission in allPermissions) {
            //判断是否是特殊权限，增加对历史版本的支持
            if (XXPermissions.isSpecial(permission) || isLegacyStoragePermission(permission)) {
                listSpecialPermission.add(permission)
            } else {
                listCommonPermission.add(permission)
            }
            if (XXPermissions.isSpecial(permission)
                    && !XXPermissions.isGranted(activity, permission)
                    //增加对历史版本的支持
                    && !isLegacyStoragePermission(permission)) {
                // A special permission that is not yet granted rules out the direct request. It
                // must first be explained in the dialog and then opened from there. Landscape
                // requests the common permissions without the explanation popup.
                showFragment = false;
            }
        }
        if (showFragment) {
            // isRequesting is true here, so the popup is allowed.
            launchPermissionFragment(activity, ArrayList(permissions), callback, isRequesting)
        } else if (listSpecialPermission.isNotEmpty()) {
            val dialog = QMUIDialog.MessageDialogBuilder(activity)
            // The dialog cannot be dismissed without choosing an action, so one of the two
            // handlers always reports to the callback or continues the request.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setTitle(permissionTitle)
            dialog.setMessage(permissionContent)
            dialog.addAction("取消") { d, i ->
                onSpecialCancelClick(callback, listSpecialPermission, d, i)
            }
            dialog.addAction("前往授权") { d, i ->
                requestSpecialPermissions(activity, listSpecialPermission, callback, listCommonPermission, d, i)
            }
            dialog.show()
        } else {
            // Requests without the explanation popup.
            launchPermissionFragment(activity, ArrayList(permissions), callback, false)
        }
    }

    private fun onSpecialCancelClick(
            callback: OnPermissionCallback?,
            listSpecialPermission: ArrayList<String>,
            dialog: QMUIDialog,
            which: Int
    ) {
        dialog.dismiss()
        // Only the special permissions are reported as denied. The common ones are never requested
        // and never reported.
        callback?.onDenied(listSpecialPermission, false)
    }

    private fun requestSpecialPermissions(
            activity: Activity,
            listSpecialPermission: ArrayList<String>,
            callback: OnPermissionCallback?,
            listCommonPermission: ArrayList<String>,
            dialog: QMUIDialog,
            which: Int
    ) {
        dialog.dismiss()
        // This interceptor is passed in again, so its denied and finish hooks also run for this
        // inner request.
        PermissionFragment.launch(activity, listSpecialPermission, this,
                object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // With special [A] and common [CAMERA], a full grant of A starts a second
                        // request for CAMERA, and the callback gets only that second result. A
                        // partial grant or an empty common list goes straight to the callback.
                        if (allGranted && listCommonPermission.isNotEmpty()) {
                            launchPermissionFragment(activity, listCommonPermission, callback)
                        } else {
                            callback?.onGranted(permissions, allGranted)
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        callback?.onDenied(permissions, doNotAskAgain)
                    }
                }
        )
    }


    private fun launchPermissionFragment(
            activity: Activity,
            listCommonPermission: ArrayList<String>,
            callback: OnPermissionCallback?,
            showPopup: Boolean = true) {
        PermissionFragment.launch(activity, listCommonPermission, this, callback)
        // Posted 300 ms later and checked against isRequesting, so a request that ends sooner
        // shows no popup. A missing showPopup argument means true.
        mainHandler.postDelayed({ showPopupIfRequesting(showPopup, activity, this) }, 300);
    }

    private fun showDeniedDialog(
            activity: Activity?,
            allPermissions: List<String>,
            deniedPermissions: List<String>,
            callback: OnPermissionCallback?
    ) {
        // This dialog can be shown again from the settings-page callback after the activity has
        // closed, hence the guard.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val dialog = QMUIDialog.MessageDialogBuilder(activity)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitle(permissionTitle)
        dialog.setMessage("获取失败或被禁止，请手动授予权限。\n\n" + permissionContent)
        dialog.addAction("取消") { d, i ->
            onDeniedCancelClick(d, i)
        }
        dialog.addAction("前往授权") { d, i ->
            openPermissionPage(activity, deniedPermissions, allPermissions, d, i, callback)
        }
        dialog.show()
    }

    private fun onDeniedCancelClick(d: QMUIDialog, i: Int) {
        // The popup is hidden along with the dialog, so nothing stays on screen after cancel.
        dismissPopup()
        d.dismiss()
    }

    private fun openPermissionPage(
        activity: Activity,
        deniedPermissions: List<String>,
        allPermissions: List<String>,
        dialog: QMUIDialog,
        which: Int,
        callback: OnPermissionCallback?
    ) {
        dialog.dismiss()
        // Opens the settings page for just the permissions that were denied.
        XXPermissions.startPermissionActivity(
            activity, deniedPermissions, object : OnPermissionPageCallback {
                override fun onGranted() {
                    dismissPopup()
                    // Reports the whole original list as granted with allGranted true.
                    callback?.onGranted(allPermissions, true)
                }

                override fun onDenied() {
                    // 重新获取没有授予的权限
                    val deniedPermissions = XXPermissions.getDenied(activity, allPermissions)
                    permissionTitle = PermissionDescriptions.describe(deniedPermissions)
                    showDeniedDialog(activity, allPermissions, deniedPermissions, callback)
                }
            }
        )
    }

    private fun dismissPopup() {
        // Does nothing when the popup was never created or is already hidden.
        if (permissionPopup == null) return
        if (!permissionPopup!!.isShowing) return
        permissionPopup!!.dismiss()
    }

    private fun showPopupIfRequesting(showPopup: Boolean, activity: Activity, it: PermissionPopupInterceptor) {
        // Skips the popup when the caller disabled it or the request finished during the delay.
        if (!showPopup || !it.isRequesting) return
        if (activity.isFinishing || activity.isDestroyed) return
        it.showPopup(activity, activity.window.decorView as ViewGroup)
    }

    fun showPopup(activity: Activity, decorView: ViewGroup) {
        // Built only on the first call. Later calls reuse the window and only refresh its text.
        if (permissionPopup == null) {
            // 初始化布局
            val contentView = LayoutInflater.from(activity).inflate(R.layout.media_picker_popup_permission_description, decorView, false)
            // 初始化弹窗
            permissionPopup = PopupWindow(activity)
            // 设置内容视图
            permissionPopup!!.contentView = contentView

            // 设置宽高
            permissionPopup!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Full width, with height wrapping the layout, placed at the top of the decor view
            // below.
            permissionPopup!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // 设置动画
            permissionPopup!!.animationStyle = android.R.style.Animation_Dialog

            // 设置可触摸，这样 PopupWindow 内部的控件才能响应点击事件
            permissionPopup!!.isTouchable = true

            // 设置弹窗外部区域可触摸
            permissionPopup!!.isOutsideTouchable = true

            // 设置背景（可以是空的背景）
            permissionPopup!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        }

        //设置文字
        val contentView = permissionPopup!!.contentView
        // Reset on every show, because permissionTitle changes between requests.
        contentView.findViewById<TextView>(R.id.mediaPicker_permission_title).text = permissionTitle;
        contentView.findViewById<TextView>(R.id.mediaPicker_permission_content).text = permissionContent;
        //在页面顶部显示弹窗
        permissionPopup!!.showAtLocation(decorView, Gravity.TOP, 0, 0)
    }

    /**
     * 是否是特殊文件的读写权限，需要特殊适配
     */
    private fun isLegacyStoragePermission(permission: String): Boolean {
        // True only for MANAGE_EXTERNAL_STORAGE when the device runs an API level below R.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && TextUtils.equals(Permission.MANAGE_EXTERNAL_STORAGE, permission)
    }
}
