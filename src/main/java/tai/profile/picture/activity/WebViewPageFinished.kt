package tai.profile.picture.activity

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Runs [listener] each time a page has finished loading in this WebView.
 */
fun WebView.setOnPageFinishedListener(listener: (String?) -> Unit) {
    webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            listener(url)
        }
    }
}
