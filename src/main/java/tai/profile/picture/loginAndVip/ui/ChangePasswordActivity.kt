/*
 * A password-change screen for the user held by AccountManager. onChangeBtnClick routes every
 * click: each of the three eye buttons toggles whether its own field shows plain text, and the
 * submit button calls checkAndSubmit. That method validates the fields in a fixed order and stops
 * at the first failure. Only when all checks pass does it hand off to requestPasswordChange, which
 * posts the form and, on a success code, saves the returned user and closes the screen.
 */
package tai.profile.picture.loginAndVip.ui

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import app.auth.login.AccountManager
import app.auth.login.Md5Util
import app.auth.login.ServiceConfig
import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import kotlinx.android.synthetic.main.change_password_layout.*

import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.loginAndVip.model.ApiModel

class ChangePasswordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.change_password_layout
    }

    override fun init() {
        // The right-hand top-bar button only closes the screen; alpha 0 makes the bar's background
        // fully transparent.
        topBar.addRightImageButton(R.drawable.e3, R.string.yan).setOnClickListener { finish() }
        topBar.setBackgroundAlpha(0)
    }

    fun onChangeBtnClick(view: View) {
        if (view == qib_password_op) {
            // The selected flag is flipped first and then read back, so selected means the
            // password is shown as plain text.
            qib_password_op.setSelected(!qib_password_op.isSelected)

            if (qib_password_op.isSelected()) {
                qib_password_op.setImageResource(R.drawable.gp)
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                qib_password_op.setImageResource(R.drawable.qm)
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }

            // Swapping the transformation method can move the caret, so it is put back after the
            // last character.
            et_password.setSelection(et_password.length())
        }else if (view == qib_password_op1) {
            // Same toggle as above, applied to the new-password field.
            qib_password_op1.setSelected(!qib_password_op1.isSelected)

            if (qib_password_op1.isSelected()) {
                qib_password_op1.setImageResource(R.drawable.gp)
                et_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                qib_password_op1.setImageResource(R.drawable.qm)
                et_password1.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }

            et_password1.setSelection(et_password1.length())
        }else if (view == qib_password_op2) {
            // Same toggle again, applied to the confirmation field.
            qib_password_op2.setSelected(!qib_password_op2.isSelected)

            if (qib_password_op2.isSelected()) {
                qib_password_op2.setImageResource(R.drawable.gp)
                et_password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                qib_password_op2.setImageResource(R.drawable.qm)
                et_password2.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }

            et_password2.setSelection(et_password2.length())
        }else if (view == qib_change) {
            checkAndSubmit()
        }
    }

    /**
     * Checks run in order: old password, new password, length, then confirmation. For example, a
     * five-character new password fails the length check even when the confirmation matches. An
     * empty confirmation is caught as a mismatch, and the old password's length is never checked.
     */
    fun checkAndSubmit() {
        val oldPsw = et_password.getText().toString()
        if (oldPsw.isEmpty()) {
            showAutoDismissDialog(topBar, "请输入旧密码")
            return
        }
        val newPsw = et_password1.getText().toString()
        if (newPsw.isEmpty()) {
            showAutoDismissDialog(topBar, "请输入新密码")
            return
        }
        // The text is not trimmed, so spaces count toward the six-character minimum.
        if (newPsw.length < 6) {
            showAutoDismissDialog(topBar, "新密码的长度不能少于6个字符")
            return
        }
        val confirmNewPsw = et_password2.getText().toString()
        if (confirmNewPsw != newPsw) {
            showAutoDismissDialog(topBar, "密码不一致")
            return
        }

        requestPasswordChange(oldPsw, newPsw)
    }

    fun requestPasswordChange(oldPsw: String, newPsw: String) {
        // This dialog is dismissed in both the success and the error callback.
        showLoadingDialog("请稍后...")
        // Both passwords are sent hashed; the saved user keeps the hashed new one.
        val finalNewPsw = Md5Util.md5(newPsw)
        val request = RxHttp.postForm("api/updatePswOnNew")
        request.add("appid", ServiceConfig.signSuffix)
        // Assumes a user is already stored, since getUser() is dereferenced directly.
        request.add("username", AccountManager.getInstance().getUser().getUsername())
        request.add("oldPsw", Md5Util.md5(oldPsw))
        request.add("newPsw", finalNewPsw)
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ apiModel: ApiModel ->
                dismissProgressDialog()
                // Only code 200 counts as success. Any other code shows the server's msg, or a
                // generic retry message when msg is empty.
                if (apiModel.code == 200) {
                    val toast =
                        Toast.makeText(this@ChangePasswordActivity, "密码修改成功", Toast.LENGTH_SHORT)
                    toast.show()
                    val user = apiModel.obj
                    // Whatever password the server returned is overwritten before the user is
                    // saved.
                    user.setPassword(finalNewPsw)
                    AccountManager.getInstance().saveUser(user)
                    finish()
                } else {
                    if (TextUtils.isEmpty(apiModel.msg)) {
                        showAutoDismissDialogFail(topBar, "网络异常，请重试！")
                    } else {
                        showAutoDismissDialogFail(topBar, apiModel.msg)
                    }
                }
            }) { throwable: Throwable? ->
                dismissProgressDialog()
                // Transport and parsing errors all show the same fixed message; the throwable
                // itself is ignored.
                showAutoDismissDialogFail(topBar, "密码修改失败")
            }
    }
}
