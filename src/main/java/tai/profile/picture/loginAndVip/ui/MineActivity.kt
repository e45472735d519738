package tai.profile.picture.loginAndVip.ui

import app.mine.MineFragment
import tai.profile.picture.R
import tai.profile.picture.base.BaseActivity

/**
 * The mine page on its own screen, opened from the history tab.
 */
class MineActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun init() {
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, MineFragment()).commit()
    }
}
