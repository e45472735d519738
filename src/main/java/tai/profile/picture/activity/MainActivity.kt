/*
 * Home screen that prepares app state, seeds the local ID-photo spec data once, and then builds a
 * five-tab bottom bar bound to a five-page pager. On first launch the bundled JSON specs are
 * parsed and saved on a background thread. A preferences flag is set after that, and the tabs and
 * pager are only built once the data is ready. The camera button sends logged-out users to login
 * and otherwise shows a function ad. When the ad is dismissed, storage and camera permissions are
 * requested before the photo screen opens with a one-inch spec. View lookups throughout go through
 * a per-activity id cache.
 */
package tai.profile.picture.activity

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.auth.login.AccountManager
import app.mine.MineFragment
import app.core.lib.adapter.FragmentAdapter
import tai.profile.picture.base.BaseFragment
import app.idphoto.ui.IdPhotoFragment
import app.seg.core.ui.IdPhotoListFragment
import app.click.SharedPrefs
import app.click.AssetReader
import app.seg.core.api.singleClick
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.app.base.common.util.permission.PermissionHelper
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.utils.GsonUtil
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.fragment.MainFragment
import tai.profile.picture.fragment.RecordFragment
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.util.CheckVersionUtils
import tai.profile.picture.util.FuncSwitchUtils

/**
 * 首页
 */
class MainActivity : AdActivity() {

    /**
     * Filled lazily by binding; an id that findViewById cannot resolve is not stored, so later
     * calls search the layout again.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * Activity启动后执行初始化操作
     */
    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        AccountManager.getInstance().loadUser()
        FuncSwitchUtils.fetchSwitchConfig()
        CheckVersionUtils.checkAppVersion()
        // Tabs and pager are built only after the spec data is in the store, either immediately or
        // from the UI thread once the background load ends.
        loadDataThen {
            initTabs()
            initPager()
        }
        // 点击间隔 200ms，未登录时先跳转登录
        binding<QMUIAlphaImageButton>(R.id.talkphoto).singleClick({
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.start(context, false)
            } else {
                showFunctionAd("EditBgCount")
            }
        }, 200L)
    }

    /**
     * 加载数据
     */
    fun loadDataThen(onFinish: () -> Unit) {
        // The flag is written only after every file has been parsed and saved, so a run that stops
        // early loads all files again next time.
        val finish = SharedPrefs(this,"loading_data").getBoolean("loading_data", false)
        if (finish) {
            onFinish()
            return
        }
        val activity = this
        Thread {
            // Each number both picks the asset file and becomes the type of every model in it; for
            // 4, each model from json/idphoto4.json is saved with type 4.
            val array = arrayOf(5,1,2,4,3)
            for (i in array) {
                val content = AssetReader.readAssetText(activity, "json/idphoto$i.json")
                val modelList = GsonUtil.fromJson<MutableList<IdPhotoModel>>(content, object: TypeToken<MutableList<IdPhotoModel>>() {}.type)
                modelList.forEach {
                    it.type = i
                    it.save()
                }
            }
            // The flag write and callback run on the main thread because onFinish creates and
            // configures views.
            runOnUiThread {
                SharedPrefs(activity,"loading_data").putBoolean("loading_data", true)
                onFinish()
            }
        }.start()
    }

    /**
     * 初始化控件
     */
    fun initTabs() {
        binding<QMUIViewPager>(R.id.pager).setSwipeable(false)
        // 10sp converted to pixels and used for both normal and selected text, so selecting a tab
        // never changes its text size.
        val iconTextSize = QMUIDisplayHelper.sp2px(this, 10)
        binding<QMUITabSegment>(R.id.tabs).also {
            val builder: QMUITabBuilder = it.tabBuilder()
            builder.setSelectedIconScale(1.0F)
            builder.setTextSize(iconTextSize, iconTextSize)
            builder.setColor(Color.parseColor("#CCCCCC"), Color.parseColor("#899DF9"))
            builder.setDynamicChangeIconColor(false)
            builder.skinChangeWithTintColor(false)
            // The shared builder is reused, but each call sets both drawables and the text before
            // build, so no tab inherits another's icon or label.
            fun buildTab(@DrawableRes src: Int, @DrawableRes selected: Int, name: String): QMUITab {
                return builder.setNormalDrawable(ContextCompat.getDrawable(this, src))
                    .setSelectedDrawable(ContextCompat.getDrawable(this, selected))
                    .setText(name)
                    .build(this)
            }
            it.addTab(buildTab(R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页"))
            it.addTab(buildTab(R.mipmap.tab2_nor, R.mipmap.tab2_sel, "工具箱"))
            // Middle tab at index 2 with no text; its clicks are consumed in initPager.
            it.addTab(buildTab(R.mipmap.icon_translate, R.mipmap.icon_translate, ""))
            it.addTab(buildTab(R.mipmap.tab4_nor, R.mipmap.tab4_sel, "生成记录"))
            it.addTab(buildTab(R.mipmap.tab5_nor, R.mipmap.tab5_sel, "我的"))
            it.notifyDataChanged()
        }
    }

    /**
     * 广告结束后申请权限并进入拍照页
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        // Posting to the button's queue runs the permission request after the current main-thread
        // work, including the dismissal handling.
        binding<QMUIAlphaImageButton>(R.id.talkphoto).post {
            PermissionHelper.requestActivityPermissions(this, "用于拍摄或获取相册照片进行照片编辑并保存。",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        launchPhotographActivity()
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        }
    }

    /**
     * 初始化内容区域
     */
    private fun initPager() {
        val fragments = arrayListOf<BaseFragment>()
        fragments.add(MainFragment())
        fragments.add(IdPhotoFragment())
        fragments.add(IdPhotoListFragment())
        fragments.add(RecordFragment())
        fragments.add(MineFragment())
        binding<QMUIViewPager>(R.id.pager).also {
            it.adapter = FragmentAdapter(supportFragmentManager, fragments)
            // Limit equals the page count, so all five fragments stay alive instead of being
            // recreated when switching tabs.
            it.offscreenPageLimit = fragments.size
        }.also {
            binding<QMUITabSegment>(R.id.tabs).also {tabs ->
                tabs.setupWithViewPager(it, false)
                // 拦截中间标签的点击，不切换页面
                tabs.setOnTabClickListener { _, i -> i == 2 }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // VIP users get the banner container emptied on every resume, which covers banners added
        // while the activity was paused.
        if (AccountManager.getInstance().isVip()) {
            if (binding<FrameLayout>(R.id.bannerView).childCount > 0) {
                binding<FrameLayout>(R.id.bannerView).removeAllViews()
            }
        }
    }

    /**
     * 以一寸规格进入拍照页
     */
    fun launchPhotographActivity() {
        // Fixed one-inch spec: 25 by 35 print size and 295 by 413 electronic size, passed under
        // the key IdPhotoModel.
        val model = IdPhotoModel()
        model.title = "一寸"
        model.printingHeight = 35
        model.printingWidth = 25
        model.electronicWidth = 295
        model.electronicHeight = 413
        startActivity<PhotographActivity>("IdPhotoModel" to model)
    }

    /**
     * 按 id 查找控件并缓存
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> binding(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

}
