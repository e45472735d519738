package tai.profile.picture.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import tai.profile.picture.R

/**
 * A tip with a title, a text and two buttons; each button tells the listener and closes the tip.
 */
class CommonTipsDialog(context: Context) : Dialog(context, R.style.dialog) {

    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog)
        fun doRightEvent(dialog: CommonTipsDialog)
    }

    companion object {
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String = "",
            leftText: String = "取消",
            rightText: String = "确定",
            rightColor: Int = 0,
            listener: TipListener? = null,
            imgRes: Int = 0
        ): CommonTipsDialog {
            val dialog = CommonTipsDialog(context)
            dialog.setContentView(R.layout.dialog_common_tips)
            dialog.setCancelable(false)
            dialog.findViewById<TextView>(R.id.tv_title).text = title
            dialog.findViewById<TextView>(R.id.tv_message).text = content
            val image = dialog.findViewById<ImageView>(R.id.iv_image)
            if (imgRes != 0) image.setImageResource(imgRes) else image.visibility = View.GONE
            val left = dialog.findViewById<TextView>(R.id.btn_left)
            left.text = leftText
            left.setOnClickListener {
                dialog.dismiss()
                listener?.doLeftEvent(dialog)
            }
            val right = dialog.findViewById<TextView>(R.id.btn_right)
            right.text = rightText
            if (rightColor != 0) right.setTextColor(ContextCompat.getColor(context, rightColor))
            right.setOnClickListener {
                dialog.dismiss()
                listener?.doRightEvent(dialog)
            }
            dialog.show()
            return dialog
        }
    }
}
