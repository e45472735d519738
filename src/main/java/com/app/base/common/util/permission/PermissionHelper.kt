package com.app.base.common.util.permission

import android.app.Activity
import androidx.fragment.app.Fragment
import app.permission.PermissionDescriptions
import app.permission.PermissionPopupInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 权限请求帮助类，统一封装 XXPermissions 注册逻辑
 */
object PermissionHelper {

    /**
     * 权限请求结果回调
     */
    interface PermissionCallback {
        /**
         * Empty default, so callers only need onGranted; a partial or full refusal lands here.
         */
        fun onDenied() {}
        fun onGranted()
    }

    /**
     * 在 Activity 中请求权限
     *
     * @param activity 当前 Activity
     * @param permissionObjective 权限目的描述文本
     * @param callback 授权结果回调，可为空
     * @param permissions 需要请求的权限列表
     */
    fun requestActivityPermissions(
        activity: Activity,
        permissionObjective: String,
        callback: PermissionCallback?,
        vararg permissions: String
    ) {
        // The interceptor builds its popup from the requested permissions and permissionObjective.
        // onGranted fires only when every permission is granted, otherwise onDenied; a null
        // callback drops the result.
        XXPermissions.with(activity)
            .permission(permissions)
            .interceptor(
                PermissionPopupInterceptor(PermissionDescriptions.describe(permissions.toMutableList()), permissionObjective)
            )
            .request(resultTo(callback))
    }

    /**
     * 在 Fragment 中请求权限
     *
     * @param fragment 当前 Fragment
     * @param permissionObjective 权限目的描述文本
     * @param callback 授权结果回调，可为空
     * @param permissions 需要请求的权限列表
     */
    fun requestFragmentPermissions(
        fragment: Fragment,
        permissionObjective: String,
        callback: PermissionCallback?,
        vararg permissions: String
    ) {
        // Same flow as the Activity variant, bound to the Fragment.
        XXPermissions.with(fragment)
            .permission(permissions)
            .interceptor(
                PermissionPopupInterceptor(PermissionDescriptions.describe(permissions.toMutableList()), permissionObjective)
            )
            .request(resultTo(callback))
    }

    /** A full grant reaches onGranted; any refusal, whole or partial, reaches onDenied once. */
    private fun resultTo(callback: PermissionCallback?) = object : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            if (allGranted) callback?.onGranted()
        }

        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            callback?.onDenied()
        }
    }

    /**
     * Requests the given permissions from an Activity. Returns false, and asks nothing, when the
     * list is empty; otherwise the callback reports the result later.
     */
    @JvmStatic
    fun requestPermissions(activity: Activity, callback: PermissionCallback?, vararg permissions: String): Boolean {
        if (permissions.isEmpty()) return false
        requestActivityPermissions(activity, "", callback, *permissions)
        return true
    }
}
