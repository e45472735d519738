package tai.profile.picture.loginAndVip.ui

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/** Asks a user leaving the VIP centre whether to stay and buy, or to leave. */
object CloseDialog {
    interface Listener {
        fun doBuy()
        fun doClose()
    }

    fun show(context: Context, listener: Listener) {
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage("确定放弃开通会员吗？")
            .addAction("继续开通") { dialog, _ -> dialog.dismiss(); listener.doBuy() }
            .addAction("放弃") { dialog, _ -> dialog.dismiss(); listener.doClose() }
            .show()
    }
}
