package tai.profile.picture.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_wechat_pay.*
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity

@SuppressLint("all")
class WechatPayActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_wechat_pay

    private var needShowDialog = false

    /**
     * Both dialog buttons share this handler, so either choice reports RESULT_OK to the caller;
     * the view argument is not read.
     */
    private fun onPayDialogClick(dialog: Dialog, view: View) {
        dialog.dismiss()
        setResult(Activity.RESULT_OK)
        finish()
    }

    @SuppressLint("all")
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Falls back to a linear scan of every installed package when the SDK check fails, returning
     * true on the first matching package name.
     */
    private fun isWeChatInstalled(): Boolean {
        val api = this.let { WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID") }
        if (api.isWXAppInstalled) {
            return true
        }
        val pm: PackageManager = context.packageManager
        val packageInfoList = pm.getInstalledPackages(0)
        for (i in packageInfoList.indices) {
            //循环查找是否包含微信包名
            val packageInfo = packageInfoList[i];
            if (packageInfo.packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    @SuppressLint("all")
    private fun showPayDialog() {
        //弹窗
        val dialog = Dialog(context, R.style.dialog)
        dialog.setContentView(R.layout.layout_dialog_state)
        val listener = View.OnClickListener {
            onPayDialogClick(dialog, it)
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid).setOnClickListener(listener)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid).setOnClickListener(listener)
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {

        // A null or empty extra closes the activity before any view setup, so nothing is loaded.
        val orderUrl = intent.getStringExtra("OrderUrl")
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }


        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackClick(it)
        }


        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Reaching 100 closes the loading dialog opened just before the first loadUrl at
                // the end of init.
                if (newProgress == 100) {
                    dismissProgressDialog()
                }
            }

        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling the handler stops loading any page whose certificate check fails.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Runs for every navigation the page makes, so the package scan may repeat on each
                // link.
                if (isWeChatInstalled()) {
                    if (url.startsWith("weixin://")) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        context.startActivity(intent)
                        // Read in onResume, which runs when the user returns from WeChat to this
                        // activity.
                        needShowDialog = true
                        return true
                    }
                    // Any other link is loaded again with a fixed Referer header, in place of the
                    // WebView's own load.
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://www.shop.example/"
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                    return true
                } else {
                    // The link is still consumed by the return below, so the page stays where it
                    // is.
                    showAutoDismissDialogFail(findViewById(R.id.topBar), "请先安装微信，再发起支付")
                }
                return true
            }


        }


        // Closed by the chrome client once progress hits 100.
        showLoadingDialog("")
        println("orderUrl=" + orderUrl)
        webView.loadUrl(orderUrl)
    }


    override fun onResume() {
        super.onResume()
        if (needShowDialog) {
            needShowDialog = false
            showPayDialog()
        }
    }

}
