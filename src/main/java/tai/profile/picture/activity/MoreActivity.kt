/*
 * Shows a tabbed screen of ID-photo spec categories, with one IdPhotoListFragment per tab, plus a
 * search field. init connects the pager to the TabLayout and then swaps each tab's view for a
 * custom title layout. A listener restyles tabs whenever the selection changes, and the tab shown
 * first comes from the "index" extra passed by launch. The search action opens a result screen
 * with the typed words, and tapping the search container opens the search screen.
 */
package tai.profile.picture.activity

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.lib.adapter.FragmentAdapter
import app.seg.core.api.singleClick
import app.seg.core.ui.IdPhotoListFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_more.*
import org.jetbrains.anko.startActivity
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity

class MoreActivity:AdActivity() {
    companion object{
        /**
         * The index is the tab position that init selects. With five tabs, valid values are 0 to
         * 4.
         */
        fun launch(context: Context,index:Int){
            context.startActivity<MoreActivity>("index" to index)
        }
    }
    /**
     * This relies on the custom view that addTabItem set, because the !! calls throw if no custom
     * view is present.
     */
    private fun updateTabAppearance(tab: TabLayout.Tab, isSelected: Boolean) {
        tab.customView!!.findViewById<TextView>(R.id.tv_title).let { textView ->
            val view = tab.customView!!.findViewById<View>(R.id.v_indicator)
            if (isSelected) {
                textView.isSelected=true
                view.visibility = View.VISIBLE
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                view.visibility = View.GONE
                textView.isSelected=false
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }
    /**
     * This must run after setupWithViewPager, which builds the tabs from the adapter. The index
     * must be below the adapter's count, or getTabAt returns null and !! throws. Index 0 is styled
     * as selected because the pager starts on page 0.
     */
    private fun addTabItem(index: Int, title: String) {
        tl_more.getTabAt(index)!!.apply {
            setCustomView(R.layout.item_tl_title)
            customView!!.findViewById<TextView>(R.id.tv_title).let { textView ->
                val indicator = customView!!.findViewById<View>(R.id.v_indicator)
                textView.text = title
                if (index == 0) {
                    textView.isSelected=true
                    indicator.visibility = View.VISIBLE
                      textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    // Tabs after the first leave isSelected as it was.
                    indicator.visibility = View.GONE
                      textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_more

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("全部规格")
        val tabs= listOf<String>("寸照","签证","考试","采集","证件")
        // Ids pair with the titles by position. For example, tab 1 ("签证") loads list id 5.
        val ids= listOf<Int>(1,5,2,4,3)
        val items = mutableListOf<Fragment>()
        ids.forEach {
            items.add(IdPhotoListFragment.newInstance(it))
        }
        val adapter = FragmentAdapter(supportFragmentManager,items)
        qvp_more.adapter = adapter
        tl_more.setupWithViewPager(qvp_more)
        tabs.forEachIndexed { index, s ->
            addTabItem(index,s)
        }
        // The listener is added after the initial styling. The selectTab call below therefore
        // restyles both tabs. With index 2, tab 0 turns normal with its indicator hidden, and tab
        // 2 turns bold.
        tl_more.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab ) = updateTabAppearance(tab, true)
            override fun onTabUnselected(tab: TabLayout.Tab) = updateTabAppearance(tab, false)
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // A missing extra defaults to tab 0.
        tl_more.selectTab( tl_more.getTabAt( intent.getIntExtra("index",0)))

        et_input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val words = et_input.text.toString()
                if (!TextUtils.isEmpty(words)) {
                    //搜索处理
                    KeyboardUtils.hideSoftInput(et_input)//隐藏键盘
                    openSearchResult(words)
                } else {
                    // Empty input returns false, so the action is not consumed.
                    return@setOnEditorActionListener false
                }
                return@setOnEditorActionListener true
            }
            // Any other action is also reported as handled.
            return@setOnEditorActionListener true
        }
        cl_search.singleClick({
           SearchActivity.start(context)
        }, 200L)
    }

    private fun openSearchResult(search: String ) = startActivity<SearchResultActivity>("words" to search)
}
