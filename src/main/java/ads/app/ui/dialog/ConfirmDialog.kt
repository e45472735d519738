/*
 * Shows a two-button confirmation using the dialog_confirm layout. The left button only closes the
 * dialog, while the right button runs the onConfirm callback and then closes it.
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

class ConfirmDialog(mContext: Context, val onConfirm: () -> Unit) :
    Dialog(mContext, R.style.dialog) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)

        // Both buttons ignore repeated clicks within 200 ms
        val leftView = findViewById<TextView>(R.id.btn_left)
        leftView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The time check is skipped for any view that implements Checkable. Otherwise, a click
            // 150 ms after the last accepted one is ignored, and a click 250 ms after it goes
            // through.
            if (currentTimeMillis - leftView.getLastClickTime() > 200L || leftView is Checkable) {
                leftView.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }

        val rightView = findViewById<TextView>(R.id.btn_right)
        rightView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - rightView.getLastClickTime() > 200L || rightView is Checkable) {
                rightView.setLastClickTime(currentTimeMillis)
                // onConfirm runs before dismiss, so the callback executes while the dialog is
                // still showing.
                onConfirm.invoke()
                dismiss()
            }
        }
    }
}
