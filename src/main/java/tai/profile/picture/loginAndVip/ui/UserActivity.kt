/*
 * Shows the signed-in account's profile and membership state, and handles password change, logout
 * and account deletion. init sets up the top bar, then fills the name rows and the VIP rows from
 * the AccountManager user. Both refresh methods are public and read only the cached user, so
 * calling them again redraws the screen after that user changes. Button taps are routed through
 * userBtnClick. Deletion first asks for confirmation in a dialog, then posts to the server, and
 * logs out only when the reply code is 200.
 */
package tai.profile.picture.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.auth.login.AccountManager
import app.auth.login.ServiceConfig
import app.auth.login.VipTypes
import rxhttp.wrapper.param.RxHttp
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.loginAndVip.model.AdConfigModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer

class UserActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle("个人中心")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        refreshUserInfo()

        refreshVipInfo()
    }

    fun refreshUserInfo() {
        val user = AccountManager.getInstance().user
        // When loginType is "1", the username fills both text rows and the password-change row is
        // shown; any other value, null included, uses the nickname and hides that row.
        if ("1" == user.loginType) {
            findViewById<TextView>(R.id.username).text = user.username
            findViewById<TextView>(R.id.nick).text = user.username
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.username).text = user.nickName
            findViewById<TextView>(R.id.nick).text = user.nickName
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.GONE
        }
    }

    fun refreshVipInfo() {
        val user = AccountManager.getInstance().user
        // Membership is decided by AccountManager.isVip, not by the user's own fields; vipType and
        // vipDay are read only after that check passes.
        if (AccountManager.getInstance().isVip) {
            findViewById<TextView>(R.id.vipState).text = "已开通会员"
            findViewById<TextView>(R.id.vipType).text = VipTypes.getVipTypeName(user.vipType)
            if ("0" == user.vipType) {  // 用户为长期vip用户
                findViewById<TextView>(R.id.vipAvailableDays).text = "长期"
            } else {
                // An empty or null vipDay hides the remaining-days row; the long-term and
                // non-member branches leave that row's visibility as it was.
                if (TextUtils.isEmpty(user.vipDay)) {
                    findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.vipAvailableDays).text = user.vipDay
                }
            }
        } else {
            findViewById<TextView>(R.id.vipState).text = "未开通会员"
            findViewById<TextView>(R.id.vipType).text = "普通用户"
            findViewById<TextView>(R.id.vipAvailableDays).text = "0"
        }
    }

    fun userBtnClick(view: View) {
        // Views are matched by reference against the ones found by id, so a view with any other id
        // falls through every branch and nothing happens.
        if (view === findViewById<RelativeLayout>(R.id.changePassword)) {
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
        } else if (view === findViewById<TextView>(R.id.loginOut)) {
            AccountManager.getInstance().logout()
            val toast = Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT)
            toast.show()
            finish()
        } else if (view === findViewById<TextView>(R.id.delAccount)) {
            confirmDeleteAccount()
        }
    }

    fun confirmDeleteAccount() {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setMessage(
            """1.注销账号不是退出登录，注销后不可恢复。
2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复
3.因您注销账号造成的会员权益损失，由用户个人承担。"""
        )
        builder.addAction("取消") { dialog: QMUIDialog?, index: Int -> dialog!!.dismiss() }
        // The account is deleted only through this action, and the dialog is dismissed before the
        // request starts.
        builder.addAction("注销") { dialog, index ->
            dialog!!.dismiss()
            deleteAccount()
        }
        builder.show()
    }

    fun deleteAccount() {
        showLoadingDialog("")
        // The form carries the stored username and password plus ServiceConfig.signSuffix as
        // appid; the reply is read into AdConfigModel, and only its code is checked.
        val request = RxHttp.postForm("api/delAccount")
        request.add("username",AccountManager.getInstance().user.username)
        request.add("appid",ServiceConfig.signSuffix)
        request.add("password",AccountManager.getInstance().user.password)
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so both callbacks can update views.
        request.asClass(AdConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer { model: AdConfigModel? ->
                dismissProgressDialog()
                // Only code 200 logs out and closes the screen; any other code, like a request
                // error, keeps the user signed in and shows a retry message anchored to the top
                // bar.
                if (model!!.code == 200) {
                    AccountManager.getInstance().logout()
                    val toast = Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT)
                    toast.show()
                    finish()
                } else {
                    showAutoDismissDialog(findViewById(R.id.topBar), "注销失败，请重试")
                }
            }, Consumer { e: Throwable? ->
                dismissProgressDialog()
                showAutoDismissDialog(findViewById(R.id.topBar), "注销失败，请重试")
            })
    }
}
