/*
 * Runs a four-page guide carousel: a banner of guide images that does not auto-loop, with a text
 * tip and a step icon below it that follow the selected page. The images, tips and step icons sit
 * in three parallel lists in the same order, so each page index picks the matching entry from all
 * three. The next button moves forward one page and closes the screen on the last page, while the
 * close button closes it at once. Opening the guide also writes false to the "take" flag in the
 * "take_photo" preferences.
 */
package tai.profile.picture.activity

import ui.adapter.BannerImageAdapter
import app.click.SharedPrefs

import android.view.View

import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import kotlinx.android.synthetic.main.activity_guide.*

import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity

class GuideActivity : AdActivity() {

    override fun init() {
        topBar.addLeftImageButton(R.drawable.ic_close_white_bg, R.id.img_close)
            .setOnClickListener { onCloseClick(it) }
        val sharedPrefs = SharedPrefs(context, "take_photo")
        sharedPrefs.putBoolean("take", false)
        val data = ArrayList<Int>()
        data.add(R.drawable.img_guide_1)
        data.add(R.drawable.img_guide_2)
        data.add(R.drawable.img_guide_3)
        data.add(R.drawable.img_guide_4)
        val res = ArrayList<Int>()
        res.add(R.drawable.ic_guide_step1)
        res.add(R.drawable.ic_guide_step2)
        res.add(R.drawable.ic_guide_step3)
        res.add(R.drawable.ic_guide_step4)

        // infos and res are indexed by the page position in onPageSelected, so each must hold as
        // many entries as data.
        val infos = arrayListOf(
            "正视镜头，露出双耳，对其参考线。",
            "使用纯色墙面做背景。",
            "避免背景墙与服装颜色相近。",
            "在光线均匀的环境内拍摄。"
        )
        val bannerAdapter = BannerImageAdapter(data)
        banner.addBannerLifecycleObserver(this)
            .setAdapter(bannerAdapter)
            .isAutoLoop(false)
            .setIndicator(CircleIndicator(context))
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    tv_info.text = infos[position]
                    img_step.setImageResource(res[position])
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        ib_next.setOnClickListener { onNextClick(it) }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onNextClick(view: View) {
        val size = banner.itemCount

        // With four pages, positions 0 to 2 step forward and position 3 finishes the guide.
        if (banner.currentItem < size - 1) {
            banner.currentItem = banner.currentItem + 1
        } else {
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_guide
}
