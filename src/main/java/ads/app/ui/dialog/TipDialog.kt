/*
 * Shows a tip that cannot be cancelled, with a message, a button label and a button background
 * supplied by the caller. The button is the only way to interact with it, and it hands the code 1
 * and the dialog to event.
 */
package ads.app.ui.dialog

import app.seg.core.api.getLastClickTime
import app.seg.core.api.setLastClickTime

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Checkable
import android.widget.TextView

import tai.profile.picture.R

class TipDialog(
    context: Context, private var backgroundRes: Int,
    private var tipContent: String, private var buttonText: String, private var event: (Int, Dialog) -> Unit
) : Dialog(context, R.style.dialog) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        // Back presses and outside touches are disabled, and the click handler never calls
        // dismiss. The dialog therefore stays open until the event code closes it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tvMsg).text = tipContent
        findViewById<TextView>(R.id.tvPositive).text = buttonText
        findViewById<TextView>(R.id.tvPositive).setBackgroundResource(backgroundRes)
        val positiveView = findViewById<TextView>(R.id.tvPositive)
        // Ignores repeated clicks within 200 ms
        positiveView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - positiveView.getLastClickTime() > 200L || positiveView is Checkable) {
                positiveView.setLastClickTime(currentTimeMillis)
                // This passes 1 and this dialog, so the receiver decides what happens next,
                // including dismissing it.
                event.invoke(1, this)
            }
        }
    }
}
