/*
 * Runs an order payment inside a WebView and hands payment-app links off to external apps. init
 * reads the order URL and pay type from the launching intent, sets up the back button, the
 * Referer, the JavaScript bridge and both WebView clients, then starts loading.
 * shouldOverrideUrlLoading routes each navigation by the pay type. Launching an external app sets
 * awaitingPayReturn, and onResume compares against the time stored in onPause before showing a
 * confirm dialog that returns RESULT_OK. The companion builds the launch intent and holds
 * process-wide flags.
 */
package tai.profile.picture.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import androidx.core.content.ContextCompat
import app.seg.core.api.getLastClickTime
import app.seg.core.api.setLastClickTime
import app.seg.core.api.singleClick
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_h5_pay.*
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.entity.WebAppInterface
import tai.profile.picture.util.FuncSwitchUtils

/**
 * H5支付页（独立Activity）
 * 说明：
 * - 通过 WebView 加载订单地址来发起支付；
 * - 支持 `wxpay` 与 `alipay` 两种支付方式；
 * - 拦截自定义协议（如 `weixin://`）并交给外部 App 处理；
 * - 微信支付时加载 H5 会携带 `Referer`（来自 FuncSwitchUtils 的配置）；
 * - Activity 返回前台后会提示用户确认支付结果。
 */
@SuppressLint("all")
class H5PayActivity : BaseActivity() {
    /** 支付方式：wxpay 或 alipay，默认微信 */
    private var payType: String = "wxpay"

    /** WebView 与 H5 交互（显示/隐藏加载框等） */
    private lateinit var webAppInterface: WebAppInterface

    /** 标记用户是否已跳转到外部支付App */
    private var awaitingPayReturn = false

    /** 最后一次进入 onPause 的时间戳（避免被非支付跳转误触发提示） */
    private var pausedAt = 0L

    /** 加载 H5 支付时使用的 Referer（每次进入页面时动态从配置获取） */
    private var referer: String = ""

    override fun getLayoutId(): Int = R.layout.activity_h5_pay

    override fun init() {
        // 校验必要参数：订单地址
        val orderUrl = intent.getStringExtra("OrderUrl")
        // A missing or empty order URL closes the page before any view or WebView setup runs.
        if (orderUrl.isNullOrEmpty()) {
            finish(); return
        }
        // 读取支付方式（由 newIntent(...) 传入的 payType 决定）
        payType = intent.getStringExtra("PayType") ?: payType

        // 顶部栏与关闭按钮
        topBar.setTitle("确认订单")
            .setTextColor(ContextCompat.getColor(context, R.color.black))
        val backButton = topBar.addLeftImageButton(R.mipmap.ic_back, R.id.top_bar_left_image)
        // 200ms 内的重复点击忽略
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click passes only when more than 200 ms have passed since the last accepted one,
            // so clicks at 1000 and 1150 close the page once. A Checkable view always passes.
            if (currentTimeMillis - backButton.getLastClickTime() > 200L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        referer = FuncSwitchUtils.payReferer
        // The stored Referer may still be empty here, so a config fetch is started. The URL
        // handler below reads payReferer again on each load.
        if(TextUtils.isEmpty(referer)){
            FuncSwitchUtils.fetchSwitchConfig()
        }

        // WebView 初始化与桥接注入
        webView.settings.javaScriptEnabled = true
        webAppInterface = WebAppInterface(context)
        // Page scripts reach webAppInterface under the name AndroidJs. The same object hides the
        // loading dialog in onPause and showPayResultDialog.
        webView.addJavascriptInterface(webAppInterface, "AndroidJs")
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                // The loading dialog shown before the first load is dismissed only when a page
                // reaches full progress.
                if (newProgress == 100) {
                    dismissProgressDialog()
                }
            }
        }

        // URL 拦截逻辑：区分微信 / 支付宝协议并处理 Referer
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
                // On any certificate error the load is cancelled rather than continued.
                handler?.cancel()
            }
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // The pay type is read on every navigation, so the routing always follows the
                // value taken from the intent in init.
                if (payType == "wxpay") {
                    if (url.startsWith("weixin://")) {
                        // App 内跳转微信
                        openWeChatIntent(url)
                    } else {
                        // 每次加载都附带 Referer（从 FuncSwitchUtils 拉取配置）
                        referer = FuncSwitchUtils.payReferer
                        // An empty configured Referer is replaced by a fixed default, so a wxpay
                        // page load always sends a Referer header.
                        if(referer.isEmpty()) referer = "https://www.merchant.example/"
                        val extra = HashMap<String, String>().apply {
                            put("Referer", referer)
                        }
                        // The WebView loads the URL itself with the extra header, and the method
                        // returns true so the default load does not also run.
                        webView.loadUrl(url, extra)
                    }
                } else {
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        openAlipayIntent(url)
                        return true
                    }else if(url.startsWith("http") || url.startsWith("https")){
                        webView.loadUrl(url)
                    }else{
                        return true
                    }
                }
                // Every branch consumes the navigation, because each path either loads the URL
                // itself or hands it to another app.
                return true
            }
        }

        // 启动加载并展示进度条
        showLoadingDialog("")
        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }

    override fun onDestroy() {
        FuncSwitchUtils.fetchSwitchConfig()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        println("onPause")
        // onResume uses this timestamp to tell a real trip to another app from a brief pause.
        pausedAt = System.currentTimeMillis()
        // 离开页面时隐藏进度弹框，避免残留
        webAppInterface.hideLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        val onPauseToOnResumeTime = System.currentTimeMillis() - pausedAt
        // A resume less than 600 ms after the pause is ignored. For example, a pause at 10,000 and
        // a resume at 10,400 give 400, which is skipped. awaitingPayReturn stays true, so a later,
        // longer return still shows the dialog.
        if (onPauseToOnResumeTime < 600) return
        if (awaitingPayReturn) {
            // The flag is cleared before the dialog is shown, so each launch of a payment app
            // leads to at most one dialog.
            awaitingPayReturn = false
            showPayResultDialog()
        }
    }

    /**
     * 尝试用微信 App 打开支付页。
     */
    private fun openWeChatIntent(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            // The flag is set only after startActivity returns. If no app handles the scheme, the
            // exception skips this line and a failure message appears instead.
            awaitingPayReturn = true
        } catch (e: Exception) {
            e.printStackTrace()
            showAutoDismissDialogFail(topBar, "请先安装微信，再发起支付")
        }
    }

    /**
     * 尝试用支付宝 App 打开支付页。
     */
    private fun openAlipayIntent(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            awaitingPayReturn = true
            // The alipay path records RESULT_OK as soon as the app opens, so leaving afterwards
            // still reports success. The wxpay path sets the result only through the dialog.
            setResult(RESULT_OK)
        } catch (e: Exception) {
            e.printStackTrace()
            showAutoDismissDialogFail(topBar, "请先安装支付宝，再发起支付")
        }
    }

    /**
     * 返回后弹出支付结果确认对话框，由用户主动确认是否完成支付。
     * 点击确认后关闭页面并返回 RESULT_OK。
     */
    private fun showPayResultDialog() {
        webAppInterface.hideLoadingDialog()
        val dialog = Dialog(context, R.style.Dialog)
        // The dialog can't be dismissed by back or an outside touch. It closes only through one of
        // the two confirm views.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_is_pay)
        // 两个确认按钮都可触发
        dialog.findViewById<View>(R.id.imgConfirm).singleClick({ onConfirmClicked(dialog, it) })
        dialog.findViewById<View>(R.id.linearConfirm).singleClick({ onConfirmClicked(dialog, it) })
        dialog.show()
    }

    /** 点击确认：关闭弹框，返回成功结果并结束当前页面 */
    private fun onConfirmClicked(dialog: Dialog, view: View) {
        dialog.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /** Set while an H5 payment is under way; the order polling goes on only then. */
        @JvmStatic
        var isPaying = false

        /** The page calls this when it shows its loading state, that is when the payment starts. */
        fun setLoadingShown(shown: Boolean) {
            // isPaying simply mirrors the last value passed in.
            isPaying = shown
        }

        fun setSandbox(sandbox:Boolean){
            sandboxFlag = sandbox
        }
        private var sandboxFlag=false
        fun isSandbox() = sandboxFlag
        /**
         * 创建跳转到 H5 支付页的 Intent
         * @param context 上下文
         * @param orderUrl 订单地址
         * @param payType 支付方式（wxpay 或 alipay）
         */
        fun newIntent(context: Context?,orderUrl:String,payType:String):Intent{
            // 每次新建意图时强制退出沙盒模式
            setSandbox(false)
            val intent = Intent(context, H5PayActivity::class.java)
            intent.putExtra("PayType", payType)
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }
    }
}
