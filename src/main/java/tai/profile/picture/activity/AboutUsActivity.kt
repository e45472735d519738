/*
 * Shows an about screen: the top bar gets a title and a back button that calls onBackPressed, and
 * the version label gets a fixed string.
 */
package tai.profile.picture.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlinx.android.synthetic.main.activity_about_us.*
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity

class AboutUsActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        // The version is a literal set here, not read from the installed package, so it needs
        // editing by hand.
        tv_app_version.text = "V1.9.0"
    }

    override fun getLayoutId(): Int = R.layout.activity_about_us
}
