package tai.profile.picture.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import tai.profile.picture.R

/**
 * A loading dialog with a message, cancelable or not.
 */
class ProgressLoadingDialog(context: Context, private val message: String, private val cancelable: Boolean) :
    Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        findViewById<TextView>(R.id.tv_message).text = message
    }
}
