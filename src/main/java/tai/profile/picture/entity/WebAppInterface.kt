/*
 * Exposes a bridge object to page script: showH5Loading shows a non-cancelable loading dialog and
 * flags H5PayActivity that loading is shown, and hideLoadingDialog dismisses the dialog this
 * object last created.
 */
package tai.profile.picture.entity

import android.content.Context
import android.webkit.JavascriptInterface
import org.jetbrains.anko.runOnUiThread
import tai.profile.picture.loginAndVip.ui.H5PayActivity
import tai.profile.picture.view.ProgressLoadingDialog

/**
 * web和native交互js类
 */
class WebAppInterface(val context: Context) {

    /**
     * 加载框
     */
    private var progressLoadingDialog: ProgressLoadingDialog? = null


    /**
     * 展示加载弹框
     */
    private fun showLoadingDialog(tipMessage: String = "加载中", isCancelable: Boolean = false) {
        // Methods called from script do not run on the main thread, so the dialog is created and
        // shown on the UI thread.
        context.runOnUiThread {
            // Each call replaces the stored dialog, so hideLoadingDialog only dismisses the newest
            // one.
            progressLoadingDialog = ProgressLoadingDialog(context, tipMessage, isCancelable)
            progressLoadingDialog?.show()
        }
    }

    fun hideLoadingDialog() {
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
        }
    }

    /**
     * 展示loading动画框
     * web端调用
     */
    @JavascriptInterface
    fun showH5Loading() {
        showLoadingDialog()
        H5PayActivity.setLoadingShown(true)
    }
}
