/*
 * Shows a two-button QMUI message dialog. Each button dismisses the dialog before it calls the
 * matching listener method.
 */
package app.common.base.user.dialog

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Shown when a non-VIP leaves the VIP centre: leave, or stay and buy.
 */
object VipBuyDialog {

    interface Listener {
        fun onClose()
        /**
         * This has an empty default body, so implementers must supply only onClose.
         */
        fun doBuy() {}
    }

    fun show(context: Context, listener: Listener) {
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("开通会员")
            .setMessage("开通会员即可无限制制作证件照，确定要离开吗？")
            .addAction("离开") { dialog, _ ->
                dialog.dismiss()
                listener.onClose()
            }
            .addAction("去开通") { dialog, _ ->
                dialog.dismiss()
                listener.doBuy()
            }
            .show()
    }
}
