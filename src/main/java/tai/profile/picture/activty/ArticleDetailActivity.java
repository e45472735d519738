/*
 * Shows one article from an ArticleModel passed in the intent under "model". It downloads the page
 * on a background thread with Jsoup, keeps only the single-content block, and reshapes it first:
 * images are stretched to full width, link targets are stripped and reply-read blocks removed.
 * Success and error both return to the main thread through topBar.post, which closes the progress
 * dialog and either loads the HTML into the web view or shows a failure dialog.
 */
package tai.profile.picture.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tai.profile.picture.R;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.entity.ArticleModel;
import tai.profile.picture.view.ProgressWebView;

public class ArticleDetailActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    public int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    public void init() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be an ArticleModel carrying a url; it is read once here and only its url
        // is used.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        loadArticle(model.url);
    }


    private void loadArticle(final String url) {

        showProgressDialog("加载中...");

        // Network access runs off the main thread; views are touched only inside the runnables
        // posted to topBar.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.connect(url).get();
                    // Selected before the edits below, but Jsoup elements are live nodes of the
                    // same document, so the image, link and reply-read changes still appear in
                    // content.html().
                    Elements content = doc.getElementsByClass("single-content");
                    Elements images = doc.getElementsByTag("img");
                    for (Element element : images) {
                        // Inline styles are dropped so the width and height attributes set next
                        // decide the image size.
                        element.removeAttr("style");
                        element.attr("width", "100%").attr("height", "auto");
                    }
                    Elements aElements = doc.getElementsByTag("a");
                    for (Element element : aElements) {
                        // Removing href leaves link text visible but not navigable in the web
                        // view.
                        element.removeAttr("href");
                    }
                    Elements elementsByClass = doc.getElementsByClass("reply-read");
                    if (elementsByClass != null)
                        elementsByClass.remove();
                    final String html = content.html();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // With a null base URL, relative image and link paths in the fragment
                            // have no page address to resolve against.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });
                } catch (IOException e) {
                    // On an IOException the dialog closes and a retry message is shown in its
                    // place.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showAutoDismissDialogFail(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
