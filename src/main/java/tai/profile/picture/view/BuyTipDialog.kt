package tai.profile.picture.view

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Asks a buyer who has not ticked the purchase agreement to accept it before paying.
 */
object BuyTipDialog {

    interface TipListener {
        fun doBuy()
    }

    fun showDialog(context: Context, listener: TipListener) {
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("温馨提示")
            .setMessage("请阅读并同意《购买协议》后再支付")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("同意并支付") { dialog, _ ->
                dialog.dismiss()
                listener.doBuy()
            }
            .show()
    }
}
