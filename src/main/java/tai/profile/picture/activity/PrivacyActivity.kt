/*
 * Shows a policy page in a WebView, chosen by an integer type passed in the launching intent. Type
 * 0 asks the server for the privacy page URL, 2 loads the bundled purchase agreement, and any
 * other value loads the bundled user agreement. When a page finishes loading, the listener set in
 * init runs applyPageScripts to fill in bundled pages. The remote privacy page is skipped unless
 * the request failed and the bundled privacy page was loaded instead.
 */
package tai.profile.picture.activity

import app.auth.login.ApiUrls
import app.core.core.ad.AdSdkHelper
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

import android.content.Context

import kotlinx.android.synthetic.main.activity_privacy.*

import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity
import tai.profile.picture.loginAndVip.model.ChannelIdConfig
import tai.profile.picture.loginAndVip.model.PolicyModel

class PrivacyActivity : BaseActivity() {

    private var type = 0
    /**
     * Set to true only when the policy request errors or returns a code other than 200, so the
     * page-finished listener knows type 0 fell back to a bundled page.
     */
    private var useLocalPolicy = false

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            if (context == null) return
            // The type travels as the "type" extra, which init reads with default 0, so a launch
            // without it shows the privacy policy.
            AnkoInternals.internalStartActivity(context, PrivacyActivity::class.java, arrayOf("type" to type))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        type = intent.getIntExtra("type", 0)

        webView.settings.defaultTextEncodingName = "UTF-8"
        // The remote policy page is left as served; only bundled pages get the scripts
        webView.setOnPageFinishedListener {
            if (type == 0) {
                if (useLocalPolicy) applyPageScripts()
            } else applyPageScripts()
        }
        // For example, type 1 or 5 falls to the else branch and shows the user agreement.
        when (type) {
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicyInfo()
            }

            2 -> {
                topBar.setTitle("购买协议")
                webView.loadUrl("file:///android_asset/vip.html")
            }

            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    fun loadPolicyInfo() {
        showLoadingDialog("加载中...")
        val request = RxHttp.postForm("api/getPolicyInfo")
        request.add("AppId", "tai.profile.picture")
        request.add("channelId", ChannelIdConfig.getValue())
        // The response is parsed into PolicyModel and delivered on the main thread, bound to this
        // activity's lifecycle. Both callbacks close the loading dialog before loading a page.
        request.asParser(object : SimpleParser<PolicyModel>() {})
            .to(RxLife.toMain(this))
            .subscribe(Consumer { t ->
                dismissProgressDialog()
                println("onNext: $t")
                if (t.code == 200) {
                    // pageUrl is appended directly to baseUrl, so it must be a path relative to
                    // that base.
                    webView.loadUrl(ApiUrls.baseUrl + t.obj.pageUrl)
                } else {
                    useLocalPolicy = true
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            }, Consumer { t ->
                dismissProgressDialog()
                useLocalPolicy = true
                println("onError: ${t.printStackTrace()}")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            })
    }


    fun applyPageScripts() {
        // Each call runs a JavaScript function the loaded page must define, and the callbacks
        // ignore the results.
        webView.evaluateJavascript("setCompany('${(getString(R.string.company))}')") { s -> }
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") { t -> }
        webView.evaluateJavascript("setVipContent('证件照制作、智能换底色、一键自然美颜、无广告打扰')") { t -> }
        // The ad notice is added only when the ad SDK reports it open, and the contact line only
        // for the "xiaomi" channel.
        if (AdSdkHelper.isAdNoticeOpen()) webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") { t -> }
        if ("xiaomi" == getString(R.string.channel)) webView.evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')") { t -> }
    }
}
