/*
 * Registration screen that reads an account, a password and its confirmation, validates them, and
 * posts a registration form to the server. Taps are routed through registerBtnClick, which toggles
 * password visibility or the agreement checkbox, or starts checkInputAndRegister. Validation
 * passes the account and password to doRegister, which sends an MD5 hash of the password, saves
 * the returned user and closes the screen. Every view is looked up through getCachedView, which
 * keeps found views in viewCache. The isBuy flag is read from the launching intent in init and
 * decides after a successful registration whether VipCenterActivity opens.
 */
package tai.profile.picture.loginAndVip.ui

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.auth.login.AccountManager
import app.auth.login.Md5Util
import app.auth.login.ServiceConfig
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.functions.Consumer
import org.jetbrains.anko.startActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.activity.PrivacyActivity
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.loginAndVip.model.ApiModel
import tai.profile.picture.loginAndVip.model.User
import java.util.LinkedHashMap

class RegisterActivity : BaseActivity() {
    /**
     * Set from the "isBuy" intent extra in init, defaulting to false; when true and the new user
     * has isVip == 0, VipCenterActivity is started before this screen finishes.
     */
    var isBuy = false

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Adds a close button to the top bar, makes the bar fully transparent, builds the agreement
     * text with two tappable links, and reads isBuy.
     */
    override fun init() {
        (getCachedView(R.id.topBar) as QMUITopBarLayout).addRightImageButton(R.drawable.close, R.id.topbar_right_close_button)
            .setOnClickListener { finish() }
        (getCachedView(R.id.topBar) as QMUITopBarLayout).setBackgroundAlpha(0)
        // Span offsets below are character indices into the appended text; the TextView is later
        // given LinkMovementMethod so the ClickableSpans respond to taps.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("登录即表示已阅读并同意《隐私政策》、《用户协议》")
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 0)
            }
        }
        // Indices 11 to 17 (end exclusive) cover the six characters of the first bracketed title,
        // brackets included; a tap opens PrivacyActivity with 0.
        spannableStringBuilder.setSpan(clickableSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 1)
            }
        }
        // Indices 18 to 24 cover the second bracketed title and open PrivacyActivity with 1; the
        // separator at index 17 falls between the two spans and opens nothing.
        spannableStringBuilder.setSpan(clickableSpan2, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colors the same two ranges black; the offsets must match the clickable spans if the text
        // changes.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            11,
            17,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            18,
            24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (getCachedView(R.id.tv_agreement) as TextView).movementMethod = LinkMovementMethod.getInstance()
        (getCachedView(R.id.tv_agreement) as TextView).text = spannableStringBuilder
        isBuy = intent.getBooleanExtra("isBuy", false)
    }
    
    /**
     * Requests dark status bar icons.
     */
    override fun shouldUseLightStatusBar(): Boolean {
        return true
    }

    /**
     * Compares the tapped view with cached views to pick one of four actions; a view matching none
     * of them does nothing.
     */
    fun registerBtnClick(v: View) {
        // The button's selected state doubles as the visibility flag: selected shows the password
        // in plain text with the open-eye icon, unselected masks it.
        if (v == getCachedView(R.id.qib_password_op)) {
            (getCachedView(R.id.qib_password_op) as QMUIAlphaImageButton).isSelected =
                !(getCachedView(R.id.qib_password_op) as QMUIAlphaImageButton).isSelected
            if ((getCachedView(R.id.qib_password_op) as QMUIAlphaImageButton).isSelected) {
                (getCachedView(R.id.qib_password_op) as QMUIAlphaImageButton).setImageResource(R.drawable.eye_open)
                (getCachedView(R.id.et_password) as EditText).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                (getCachedView(R.id.qib_password_op) as QMUIAlphaImageButton).setImageResource(R.drawable.eye_close)
                (getCachedView(R.id.et_password) as EditText).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            (getCachedView(R.id.et_password) as EditText).setSelection((getCachedView(R.id.et_password) as EditText).length())
        } else if (v == getCachedView(R.id.qib_password_op1)) {
            (getCachedView(R.id.qib_password_op1) as QMUIAlphaImageButton).isSelected =
                !(getCachedView(R.id.qib_password_op1) as QMUIAlphaImageButton).isSelected
            if ((getCachedView(R.id.qib_password_op1) as QMUIAlphaImageButton).isSelected) {
                (getCachedView(R.id.qib_password_op1) as QMUIAlphaImageButton).setImageResource(R.drawable.eye_open)
                (getCachedView(R.id.et_password1) as EditText).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                (getCachedView(R.id.qib_password_op1) as QMUIAlphaImageButton).setImageResource(R.drawable.eye_close)
                (getCachedView(R.id.et_password1) as EditText).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            (getCachedView(R.id.et_password1) as EditText).setSelection((getCachedView(R.id.et_password1) as EditText).length())
        } else if (v == getCachedView(R.id.qib_register)) {
            // Validation and the network request run only from this button.
            checkInputAndRegister()
        } else if (v == getCachedView(R.id.qib_agree) || v == getCachedView(R.id.tv_agreement)) {
            (getCachedView(R.id.qib_agree) as QMUIAlphaImageButton).isSelected =
                !(getCachedView(R.id.qib_agree) as QMUIAlphaImageButton).isSelected
            // The checkbox keeps its state only in isSelected, which checkInputAndRegister reads
            // before registering.
            if ((getCachedView(R.id.qib_agree) as QMUIAlphaImageButton).isSelected) {
                (getCachedView(R.id.qib_agree) as QMUIAlphaImageButton).setImageResource(R.drawable.select)
            } else {
                (getCachedView(R.id.qib_agree) as QMUIAlphaImageButton).setImageResource(R.drawable.unselect)
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its message in an
     * auto-dismissing dialog.
     */
    fun checkInputAndRegister() {
        val account: String = (getCachedView(R.id.et_account) as EditText).text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            showAutoDismissDialog(
                getCachedView(R.id.topBar) as QMUITopBarLayout?,
                "请输入账号"
            )
            return
        }
        // Length is counted after trimming, so "  abc12 " becomes "abc12" (5 characters) and is
        // rejected, while "abc123" passes.
        if (account.length < 6) {
            showAutoDismissDialog(
                getCachedView(R.id.topBar) as QMUITopBarLayout?,
                "账号的长度不能少于6个字符"
            )
            return
        }
        val password: String = (getCachedView(R.id.et_password) as EditText).text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            showAutoDismissDialog(
                getCachedView(R.id.topBar) as QMUITopBarLayout?,
                "请输入密码"
            )
            return
        }
        // Same 6-character minimum, applied to the trimmed password.
        if (password.length < 6) {
            showAutoDismissDialog(
                getCachedView(R.id.topBar) as QMUITopBarLayout?,
                "密码的长度不能少于6个字符"
            )
            return
        }
        val password1: String = (getCachedView(R.id.et_password1) as EditText).text.toString().trim()
        // Both values are trimmed, so passwords that differ only in leading or trailing spaces
        // count as equal.
        if (password != password1) {
            showAutoDismissDialog(
                getCachedView(R.id.topBar) as QMUITopBarLayout?,
                "密码不一致"
            )
            return
        }
        // Registration is refused until the agreement checkbox is selected.
        if (!(getCachedView(R.id.qib_agree) as QMUIAlphaImageButton).isSelected) {
            showAutoDismissDialog(
                getCachedView(R.id.topBar) as QMUITopBarLayout?,
                "请阅读并同意隐私政策和用户协议"
            )
            return
        }
        // Reached only when every check above has passed.
        doRegister(account, password)
    }

    /**
     * Sends the registration form and handles the reply on the main thread.
     */
    fun doRegister(account: String, password: String) {
        // Dismissed as the first step of both the success and error callbacks.
        showLoadingDialog("请稍后...")
        // Only this hash leaves the device; the same hash is later stored on the saved user.
        val md5Password: String = Md5Util.md5(password)
        val request = RxHttp.postForm("api/doRegisterOnNew")
        request.add("appid", ServiceConfig.signSuffix)
        request.add("username", account)
        request.add("pwd", md5Password)
        // The login type is always sent as "1" from this screen.
        request.add("loginType", "1")
        request.add(
            "appname",
            getString(R.string.app_name)
        )
        request.add(
            "packageName",
            App.getInstance().packageName
        )
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                Consumer { apiModel: ApiModel? ->
                    dismissProgressDialog()
                    // A code of 200 means success; code 1 is shown as an existing account; any
                    // other code shows the server's msg, or a generic network message when msg is
                    // empty.
                    if (apiModel!!.code == 200) {
                        Toast.makeText(
                            this@RegisterActivity,
                            "注册成功",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The returned user gets the hashed password before being stored through
                        // AccountManager.
                        val user: User = apiModel.obj
                        user.password = md5Password
                        AccountManager.getInstance().saveUser(user)
                        // Only buyers who are not yet VIP are sent on to the VIP center.
                        if (isBuy && user.isVip == 0) {
                            startActivity<VipCenterActivity>()
                        }
                        // RESULT_OK tells the calling activity that registration succeeded.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else if (apiModel.code == 1) {
                        showAutoDismissDialogFail(
                            getCachedView(R.id.topBar) as QMUITopBarLayout?,
                            "账号已存在"
                        )
                    } else if (TextUtils.isEmpty(apiModel.msg)) {
                        showAutoDismissDialogFail(
                            getCachedView(R.id.topBar) as QMUITopBarLayout?,
                            "网络异常，请重试！"
                        )
                    } else {
                        showAutoDismissDialogFail(
                            getCachedView(R.id.topBar) as QMUITopBarLayout?,
                            apiModel.msg
                        )
                    }
                }, Consumer { throwable: Throwable? ->
                    dismissProgressDialog()
                    // Request or parsing failures show the same generic network message as an
                    // empty msg.
                    showAutoDismissDialogFail(
                        getCachedView(R.id.topBar) as QMUITopBarLayout?,
                        "网络异常，请重试！"
                    )
                })
    }

    /**
     * Maps view IDs to views already found; only non-null lookups are stored.
     */
    var viewCache: MutableMap<Int, View?> = LinkedHashMap<Int, View?>()

    /**
     * Returns the cached view when present, otherwise calls findViewById and caches a non-null
     * result; an ID that is not found is looked up again on every call.
     */
    fun getCachedView(id: Int): View? {
        val view = viewCache[id]
        if (view != null) {
            return view
        } else {
            val rootView = findViewById<View>(id)
            if (rootView != null) {
                viewCache[id] = rootView
            }
            return rootView
        }
    }
}
