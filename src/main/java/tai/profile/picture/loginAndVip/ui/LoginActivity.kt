/*
 * Runs the sign-in screen: account-and-password login, a WeChat login chain, tappable links to the
 * privacy policy and user agreement, and a hand-off to registration. Account login posts the
 * username and the MD5 of the password to the login endpoint. The WeChat path goes from the SDK
 * auth code to an access token, then to user info, then to a register call that falls back to a
 * login call when the server answers with code 1. Every successful path saves the returned user,
 * with the hashed password, in AccountManager, may open the VIP center when the screen was opened
 * with isBuy, and then finishes. The agreement checkbox must be selected before either login path
 * sends a request.
 */
package tai.profile.picture.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.auth.login.AccountManager
import app.auth.login.Md5Util
import app.auth.login.ServiceConfig
import app.auth.login.WeChatAuth
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

import kotlinx.android.synthetic.main.activity_login.*

import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.activity.PrivacyActivity
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.loginAndVip.model.ApiModel
import tai.profile.picture.loginAndVip.wechatpay.WechatLoginModel
import tai.profile.picture.loginAndVip.wechatpay.WechatUserInfo

class LoginActivity : BaseActivity() {

    /**
     * Set up in init; when registration returns RESULT_OK, this screen closes too.
     */
    private lateinit var mRegister: ActivityResultLauncher<Intent>
    /**
     * Read from the "isBuy" extra at the end of init. It decides whether a successful login leads
     * to the VIP center and is forwarded to RegisterActivity.
     */
    private var isBuy = false

    override fun getLayoutId() = R.layout.activity_login

    override fun shouldUseLightStatusBar() = true
    /**
     * Wires the top bar, the input watchers, the optional WeChat setup and the agreement text,
     * then reads isBuy last.
     */
    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.topbar_left_btn1)
            .setOnClickListener { finish() }
        topBar.setBackgroundAlpha(0)

        //注册账号的回调
        mRegister =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Any other result, such as backing out of registration, leaves this screen open.
                if (it.resultCode == RESULT_OK) {
                    finish()
                }
            }
        // Starts disabled; the watchers below enable it only while both fields hold at least one
        // character, so account "a" with an empty password keeps it off.
        qib_login.isEnabled = false

        et_account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                seq: CharSequence?, s: Int, c: Int,
                a: Int,
            ) {

            }

            override fun onTextChanged(seq: CharSequence?, s: Int, b: Int, c: Int) {}

            override fun afterTextChanged(editable: Editable) {
                qib_login.isEnabled =
                    et_account.length() > 0 && et_password.length() > 0
            }
        })

        // Same rule as the account watcher, so editing either field re-checks both lengths.
        et_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                seq: CharSequence?, s: Int, c: Int,
                a: Int,
            ) {

            }

            override fun onTextChanged(seq: CharSequence?, s: Int, b: Int, c: Int) {}

            override fun afterTextChanged(editable: Editable) {
                qib_login.isEnabled =
                    et_account.length() > 0 && et_password.length() > 0
            }
        })


        // 未配置微信AppID时隐藏微信登录
        if ("".isEmpty()) {
            iv_tip.visibility = View.GONE
            qib_wechat.visibility = View.GONE
        } else {
            val wxapi = WXAPIFactory.createWXAPI(this, "", false)
            // 将该app注册到微信
            wxapi.registerApp("")
        }
        // The text is 24 characters long: indices 11 to 17 (end exclusive) cover 《隐私政策》 and 18 to
        // 24 cover 《用户协议》, skipping the 、 at 17.
        val ssb = SpannableStringBuilder()
        val s = "登录即表示已阅读并同意《隐私政策》、《用户协议》"

        ssb.append(s)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 0)
            }

        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 1)
            }

        }, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Each range gets its own span instance, because setting one span object again would only
        // move it to the newer range.
        val colorSpan = ForegroundColorSpan(Color.BLACK)
        ssb.setSpan(colorSpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val colorSpan1 = ForegroundColorSpan(Color.BLACK)
        ssb.setSpan(colorSpan1, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = ssb

        isBuy = intent.getBooleanExtra("isBuy", false)
    }

    /**
     * One click handler for several views, matched by identity; a view not listed here does
     * nothing.
     */
    fun loginBtnClick(v: View) {
        if (v == qtv_register) {
            val register = Intent(context, RegisterActivity::class.java)
            register.putExtra("isBuy", isBuy)
            mRegister.launch(register)
        } else if (v == qib_password_op) {
            // The button's selected state is the only record of whether the password is shown;
            // icon and transformation follow it.
            qib_password_op.isSelected = !qib_password_op.isSelected
            if (qib_password_op.isSelected) {
                qib_password_op.setImageResource(R.mipmap.login_password_show)
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                qib_password_op.setImageResource(R.mipmap.login_password_hide)
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back after the last character once the display mode changes.
            et_password.setSelection(et_password.length())
        } else if (v == qib_login) {

            //执行登录操作
            attemptLogin()
        } else if (v == qib_wechat) {
            //微信登录
            loginWithWechat()
        } else if (v == qib_agree || v == tv_agreement) {
            // The selected state of qib_agree is the flag both login paths check; tapping the
            // agreement text toggles it as well.
            qib_agree.isSelected = !qib_agree.isSelected
            if (qib_agree.isSelected) {
                qib_agree.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                qib_agree.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    /**
     * Refuses to start WeChat auth until the agreement is checked; nothing is sent otherwise.
     */
    private fun loginWithWechat() {
        if (!qib_agree.isSelected) {
            showAutoDismissDialog(topBar, "请阅读并勾选用户协议")
            return
        }
        WeChatAuth.init(this, "")
        WeChatAuth.getInstance().login(object : WeChatAuth.AuthCallback {
            // The auth code starts the chain requestWechatToken, requestWechatUserInfo,
            // registerWechatUser, with loginWithWechatOpenId as the fallback.
            override fun onSuccess(code: String) {
                requestWechatToken(code)
            }

            override fun onCancel() {
                showAutoDismissDialog(topBar, "用户取消")
            }

            override fun onError() {
                showAutoDismissDialog(topBar, "登录失败")
            }

        })
    }

    /**
     * Checks run in order account, password, agreement, and only the first failing one is
     * reported.
     */
    private fun attemptLogin() {
        val username = et_account.text.toString()
        if (username.isEmpty()) {
            showAutoDismissDialog(topBar, "请输入账号")
            return
        }
        val password = et_password.text.toString()
        if (password.isEmpty()) {
            showAutoDismissDialog(topBar, "请输入密码")
            return
        }
        if (!qib_agree.isSelected) {
            showAutoDismissDialog(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        //执行登录
        doAccountLogin(username, password)
    }

    /**
     * 具体的登录方法
     * @param account
     * @param password
     */
    private fun doAccountLogin(account: String, password: String) {
        // This dialog is dismissed in both the result callback and the error callback.
        showLoadingDialog("正在登录...")
        val loginParam = RxHttp.postForm("api/doLoginOnNew")
        // Only the MD5 of the password is sent, and the same hash is stored on the saved user.
        val md5Pwd: String = Md5Util.md5(password)
        loginParam.add("appid", ServiceConfig.signSuffix)
        loginParam.add("username", account)
        loginParam.add("pwd", md5Pwd)
        // Account logins send loginType "1"; the WeChat requests send "2".
        loginParam.add("loginType", "1")
        loginParam.add("appname", getString(R.string.app_name))
        loginParam.add("packageName", App.getInstance().packageName)
        // Callbacks run on the main thread and are tied to this activity's lifecycle through
        // RxLife.
        loginParam.asClass(ApiModel::class.java).to(RxLife.toMain(this))
            .subscribe({ loginModel: ApiModel ->

                dismissProgressDialog()
                // Only code 200 counts as success; any other code shows the server's msg, or a
                // generic network text when msg is empty.
                if (loginModel.getCode() == 200) {
                    val user = loginModel.obj
                    Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()

                    // 设置密码字段
                    user.password = md5Pwd
                    AccountManager.getInstance().saveUser(user)

                    //判断是否需要做升级操作
                    if (isBuy && !AccountManager.getInstance().isVip
                    ) {
                        // Reached only when isBuy is set and AccountManager, read after saveUser,
                        // reports no VIP; finish runs either way.
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else {
                    if (TextUtils.isEmpty(loginModel.msg)) {
                        showAutoDismissDialogFail(
                            topBar,
                            "网络异常，请重试！"
                        )
                    } else {
                        showAutoDismissDialogFail(topBar, loginModel.msg)
                    }
                }
            }) { throwable: Throwable? ->
                dismissProgressDialog()
                showAutoDismissDialogFail(
                    topBar, "登录失败"
                )
            }
    }

    /**
     * 通过微信登录
     *
     * @param openId
     */
    private fun loginWithWechatOpenId(openId: String, code: String) {
        // Called from registerWechatUser with the openid as both arguments, so pwd is MD5(openid),
        // the same value the register call sent.
        val md5Transform = Md5Util.md5(code)
        //不用显示等待框，隐式登录
        val loginParam = RxHttp.postForm("api/doLoginOnNew")
        loginParam.add("appid", ServiceConfig.signSuffix)
        loginParam.add("username", openId)
        loginParam.add("pwd", md5Transform)
        loginParam.add("loginType", "2")
        loginParam.add("appname", getString(R.string.app_name))
        loginParam.add("packageName", App.getInstance().packageName)
        val md5Pwd: String = md5Transform
        // No dialog is opened here; the dismiss calls close the one requestWechatToken opened,
        // which stays up across the whole chain.
        loginParam.asClass(ApiModel::class.java).to(RxLife.toMain(this))
            .subscribe({ loginModel: ApiModel ->

                dismissProgressDialog()
                if (loginModel.getCode() == 200) {
                    val user = loginModel.obj
                    Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()

                    // 设置密码字段
                    user.password = md5Pwd
                    AccountManager.getInstance().saveUser(user)

                    //判断是否需要做升级操作
                    if (isBuy && user.isVip == 0
                    ) {
                        // Here VIP status comes from the returned user's isVip field, and a value
                        // of 0 sends the user to the VIP center.
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else {
                    if (TextUtils.isEmpty(loginModel.msg)) {
                        showAutoDismissDialogFail(
                            topBar,
                            "网络异常，请重试！"
                        )
                    } else {
                        showAutoDismissDialogFail(topBar, loginModel.msg)
                    }
                }
            }) { throwable: Throwable? ->
                dismissProgressDialog()
                showAutoDismissDialogFail(
                    topBar,
                    "登录失败"
                )
            }
    }


    /**
     * 使用微信授权后返回的code来请求access_token
     * @param authCode
     */
    private fun requestWechatToken(authCode: String) {
        // This dialog stays open through requestWechatUserInfo and registerWechatUser; each
        // failure branch down the chain dismisses it.
        showLoadingDialog("正在登录...")
        // authCode fills only the code parameter of the token request.
        val accessTokenUrl = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "",
            "",
            authCode
        )
        RxHttp.get(accessTokenUrl)
            .asClass(WechatLoginModel::class.java).to(RxLife.toMain(this))
            .subscribe({ response: WechatLoginModel ->

                //设置token和openId，用于获取用户信息
                val openID: String = response.openid
                // Only the openid and access token are passed on, and the dialog is left open on
                // this success path.
                val accessToken: String = response.access_token
                requestWechatUserInfo(openID, accessToken)
            }) { throwable: Throwable? ->
                dismissProgressDialog()
                showAutoDismissDialog(
                    topBar,
                    "登录失败，请重试"
                )
            }
    }
    /**
     * 使用access_token获取微信用户信息
     */
    private fun requestWechatUserInfo(openID: String, access_token: String) {
        val userInfoUrl = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            access_token, openID
        )
        // A null or empty errcode is treated as success; any errcode value ends the chain with a
        // failure dialog even though the HTTP call itself succeeded.
        RxHttp.get(userInfoUrl).asClass(WechatUserInfo::class.java).to(RxLife.toMain(this))
            .subscribe({ response: WechatUserInfo ->

                if (response.errcode.isNullOrEmpty()) {
                    //通过微信用户的openid，看是否已经注册
                    registerWechatUser(response)
                } else {
                    dismissProgressDialog()
                    showAutoDismissDialog(
                        topBar, "登录失败，请重试"
                    )
                }
            }) { throwable: Throwable? ->
                dismissProgressDialog()
                showAutoDismissDialog(
                    topBar, "登录失败，请重试"
                )
            }
    }

    /**
     * 注册微信用户
     * @param userInfo 微信用户信息
     */
    private fun registerWechatUser(userInfo: WechatUserInfo) {
        // The openid is used as the username and its MD5 as the password, so one WeChat account
        // always maps to the same credentials.
        val md5Pwd: String = Md5Util.md5(userInfo.openid)
        val registerParam = RxHttp.postForm("api/doRegisterOnNew")
        registerParam.add("appid", ServiceConfig.signSuffix)
        registerParam.add("username", userInfo.openid)
        registerParam.add("pwd", md5Pwd)
        registerParam.add("loginType", "2") //微信注册
        registerParam.add("nickName", userInfo.nickname)
        registerParam.add("appname", getString(R.string.app_name))
        registerParam.add("packageName", App.getInstance().packageName)
        registerParam.asClass(ApiModel::class.java).to(RxLife.toMain(this))
            .subscribe({ registerModel: ApiModel ->

                if (registerModel.getCode() == 200) {
                    // Dismissed here rather than before the branch, because the code 1 branch
                    // keeps the dialog open for loginWithWechatOpenId.
                    dismissProgressDialog()
                    Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = registerModel.obj

                    // 设置密码字段
                    user.password = md5Pwd
                    AccountManager.getInstance().saveUser(user)

                    //判断是否需要做升级操作
                    if (isBuy && user.isVip == 0) {
                        startActivity<VipCenterActivity>()
                    }
                    finish()
                } else if (registerModel.getCode() == 1) {
                    //该微信的openid已经注册过了，直接进行登录操作
                    loginWithWechatOpenId(userInfo.openid, userInfo.openid)
                } else {
                    dismissProgressDialog()
                    if (TextUtils.isEmpty(registerModel.msg)) {
                        showAutoDismissDialogFail(
                            topBar,
                            "网络异常，请重试！"
                        )
                    } else {
                        showAutoDismissDialogFail(topBar, registerModel.msg)
                    }
                }
            }) { throwable: Throwable? ->
                dismissProgressDialog()
                // A transport error here shows the network text, unlike the login-failed text used
                // by the other requests.
                showAutoDismissDialogFail(
                    topBar,
                    "网络异常，请重试！"
                )
            }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            // A null context is ignored and no screen opens.
            if (context != null) {
                context.startActivity<LoginActivity>("isBuy" to isBuy)
            }
        }
    }
}
