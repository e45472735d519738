/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start puts into the intent. The agreement always comes from a bundled asset. The policy is
 * fetched from the server and falls back to a bundled asset when the request fails or returns no
 * usable text. Whichever page loads, the WebViewClient fills in the company and app names through
 * page script calls once loading finishes.
 */
package tai.profile.picture.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseActivity;
import tai.profile.picture.loginAndVip.model.PolicyModel;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * 加载隐私协议
     */
    private void loadPolicy() {
        // Each of the three callbacks dismisses this dialog, so a response, an error and
        // completion all clear it.
        showProgressDialog("加载中...");
        RxHttp params = RxHttp.postForm("api/getPolicy");
        params.add("umengid", "tai.profile.picture");
        // RxLife.toMain delivers the result on the main thread, where the WebView is touched, and
        // ties the subscription to this activity's lifecycle.
        params.asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        dismissProgressDialog();
                        // Server text is used only for code 200 with a non-empty privContent.
                        // Anything else loads the bundled policy.
                        if (policyModel.code == 200 && policyModel.obj != null
                                && !TextUtils.isEmpty(policyModel.obj.privContent)) {
                            // The content is run through Html.fromHtml, and its plain string is
                            // loaded as UTF-8 HTML with no base URL.
                            String data = Html.fromHtml(policyModel.obj.privContent).toString();
                            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * @param type 0 隐私政策 1 用户协议
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    public void init() {
        // A missing extra reads as 0, the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        // Script must be enabled for the evaluateJavascript calls in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load, including the fallback assets. The resource strings
                // are spliced between single quotes, and the returned values are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                // The notice script runs only for one build channel value.
                if ("vivo".equals(getString(R.string.channel))) {
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            }
        });
        // Any type other than 0 shows the user agreement.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }
}
