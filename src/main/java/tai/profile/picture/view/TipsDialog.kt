package tai.profile.picture.view

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Tells that the free use is spent; its action runs the callback.
 */
class TipsDialog(private val context: Context) {
    private var callBack: (() -> Unit)? = null

    fun setTipsCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    fun show() {
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("温馨提示")
            .setMessage("免费次数已用完，开通会员后可无限次保存")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("开通会员") { dialog, _ ->
                dialog.dismiss()
                callBack?.invoke()
            }
            .show()
    }
}
