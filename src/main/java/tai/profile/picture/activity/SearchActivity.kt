/*
 * Runs a search screen for photo size entries, with a home view of saved search history and fixed
 * hot keywords, and a separate result list. Tapping a history or hot tag, pressing the search
 * button or pressing Enter all end in loadData. loadData stores the keyword in a JSON string list
 * in shared preferences, redraws the history tags, then fetches matches on a background thread and
 * shows them on the UI thread. setResultVisible switches between the home view and the result
 * list. Tapping a result checks login, a function switch and camera/storage permissions before
 * opening PhotographActivity with that item.
 */
package tai.profile.picture.activity

import android.Manifest
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Checkable
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import rxhttp.wrapper.utils.GsonUtil
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.util.FuncSwitchUtils
import ui.adapter.PhotoSizeAdapter
import ui.adapter.TitleAdapter
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import app.click.AppUtils
import app.seg.core.api.getLastClickTime
import app.seg.core.api.setLastClickTime
import app.click.SharedPrefs
import app.seg.core.api.util.RequestDebouncer
import com.app.base.common.util.permission.PermissionHelper
import app.auth.login.AccountManager
import ads.app.ui.dialog.ConfirmDialog
import app.core.core.ad.ScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import kotlin.concurrent.thread

class SearchActivity : AdActivity() {
    /**
     * History is kept in this preferences file under key_search_history as a JSON array of
     * strings, oldest first; an empty string stands for no history.
     */
    val sharedPrefs: SharedPrefs = SharedPrefs(App.getInstance(), "sp_name_constant")
    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * setupLists goes first because it assigns the lateinit adapters that updateHistory and
     * loadData use. The screen then starts on the home view, with history and hot tags shown and
     * results hidden.
     */
    override fun init() {
        // Setup RecyclerViews
        setupLists()

        // Setup Listeners
        initListener()

        // Initial State
        setResultVisible(true)
    }

    fun setupLists() {
        // History
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        historyAdapter = TitleAdapter()
        findViewById<RecyclerView>(R.id.rv_history).apply {
            layoutManager = flexboxLayoutManager
            adapter = historyAdapter
        }
        // The tag text is put into the search box before searching, so the box always matches the
        // keyword shown in the results; the text is non-empty, so afterTextChanged does not switch
        // back to the home view.
        historyAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (RequestDebouncer.isFastClick()) {
                return@setOnItemClickListener
            }
            val findViewById = findViewById<EditText>(R.id.et_search)
            findViewById.setText(     historyAdapter.getItem(position))
            loadData(     historyAdapter.getItem(position))
        }
        // Fills the history tags from preferences, which is why historyAdapter must be assigned
        // above first.
        updateHistory()

        // Hot
        val flexboxLayoutManager2 = FlexboxLayoutManager(context)
        flexboxLayoutManager2.flexDirection = FlexDirection.ROW
        flexboxLayoutManager2.justifyContent = JustifyContent.FLEX_START
        val hotAdapter = TitleAdapter()
        findViewById<RecyclerView>(R.id.rv_hot).adapter = hotAdapter
        findViewById<RecyclerView>(R.id.rv_hot).layoutManager = flexboxLayoutManager2
        hotAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (RequestDebouncer.isFastClick()) {
                return@setOnItemClickListener
            }
            findViewById<EditText>(R.id.et_search).setText(hotAdapter.getItem(position))
            loadData(hotAdapter.getItem(position))
        }
        // Hot keywords are fixed here and never written to preferences; they only become history
        // once searched.
        hotAdapter.setNewData(
            mutableListOf(
                "一寸",
                "二寸",
                "教师资格认定",
                "小二寸",
                "成人高考",
                "大一寸",
                "小一寸",
                "研究生考试"
            )
        )

        // Results
        dataAdapter = PhotoSizeAdapter(ArrayList())
        // Checks run in order: debounce, then login, then the EditBgCount switch, then
        // permissions. Each failed check stops the click, and only the last step opens
        // PhotographActivity.
        dataAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (RequestDebouncer.isFastClick()) {
                return@setOnItemClickListener
            }
            if (!AccountManager.getInstance().isLoggedIn()) {
                LoginActivity.start(context, false)
                return@setOnItemClickListener
            }
            // When the switch reports the function unusable, the VIP center opens instead of the
            // photo flow.
            if (!FuncSwitchUtils.canUseFunction("EditBgCount")) {
                VipCenterActivity.start(
                    context
                )
                return@setOnItemClickListener
            }

            PermissionHelper.requestActivityPermissions(
                this@SearchActivity,
                "用于拍摄或获取相册照片进行照片编辑并保存。",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // The item is read when permission is granted, using the position captured
                        // at click time, and passed under the extra key IdPhotoModel.
                        val idPhotoModel = dataAdapter.getItem(position)
                        AnkoInternals.internalStartActivity(
                            this@SearchActivity, PhotographActivity::class.java,
                            arrayOf("IdPhotoModel" to idPhotoModel)
                        )
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        findViewById<RecyclerView>(R.id.rv_result).apply {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(this@SearchActivity.context)
        }
        dataAdapter.setEmptyView(R.layout.item_empty_layout_search)
    }

    fun initListener() {
        // Clicks within 200 ms of the previous one on the same view are ignored
        val backButton = findViewById<QMUIAlphaImageButton>(R.id.icon_back)
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The last click time is stored per view, so each button keeps its own window; a view
            // that is Checkable skips the time check.
            if (currentTimeMillis - backButton.getLastClickTime() > 200L || backButton is Checkable) {
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        val searchButton = findViewById<QMUIAlphaTextView>(R.id.btn_search)
        searchButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - searchButton.getLastClickTime() > 200L || searchButton is Checkable) {
                searchButton.setLastClickTime(currentTimeMillis)
                // The raw field text is passed without trimming, so spaces reach loadData
                // unchanged.
                val stateInfo = findViewById<EditText>(R.id.et_search).text.toString()
                loadData(stateInfo)
            }
        }

        // Returning false lets the EditText handle the key as well. Only the key down searches.
        findViewById<EditText>(R.id.et_search).setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                val content = findViewById<EditText>(R.id.et_search).text.toString()
                loadData(content)
            }
            false
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Once the field is emptied or holds only whitespace, the home view returns; the
                // result adapter keeps its previous data until the next search.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    setResultVisible(true)
                }
            }
        })

        // Keyboard
        KeyboardUtils.registerSoftInputChangedListener(
            baseActivity, object: KeyboardUtils.OnSoftInputChangedListener {
                override fun onSoftInputChanged(keyboardHeight: Int) {
                    // A height of 0 means the soft keyboard has closed, and focus is then taken
                    // off the search field.
                    val showKeyboard = keyboardHeight > 0
                    if (!showKeyboard) {
                        findViewById<EditText>(R.id.et_search).clearFocus()
                    }
                }
            }
        )

        val clearButton = findViewById<QMUIAlphaTextView>(R.id.btn_clear)
        clearButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clearButton.getLastClickTime() > 200L || clearButton is Checkable) {
                clearButton.setLastClickTime(currentTimeMillis)
                // Only on confirmation is the history overwritten with an empty string, which
                // updateHistory reads as no history: it empties the tags and hides ll_history.
                ConfirmDialog(context) {
                    sharedPrefs.putString("key_search_history", "")
                    updateHistory()
                }.show()
            }
        }
    }

    /**
     * Both adapters are assigned only in setupLists; touching either before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyAdapter: TitleAdapter

    lateinit var dataAdapter: PhotoSizeAdapter

    /**
     * isHome true hides rv_result and shows the scroll view holding history and hot tags; false
     * does the reverse.
     */
    fun setResultVisible(isHome: Boolean) {
        findViewById<RecyclerView>(R.id.rv_result).visibility = if (isHome) GONE else VISIBLE
        findViewById<NestedScrollView>(R.id.scrollView).visibility = if (isHome) VISIBLE else GONE
    }

    fun loadData(content: String) {
        // Only an exactly empty string is refused, with a short message shown over the top bar;
        // whitespace-only input goes on to search.
        if (content.isEmpty()) {
            showAutoDismissDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入关键词进行搜索")
            return
        }
        showProgressDialog("")
        ScreenUtils.hideSoftInput(this@SearchActivity)
        findViewById<EditText>(R.id.et_search).clearFocus()
        // Rebuilds the history so the keyword appears once, at the end. For example, stored
        // ["a","b"] and a search for "a" removes "a", copies ["b"], then appends to give
        // ["b","a"].
        val history: MutableList<String> = ArrayList()
        var historyJson =
            sharedPrefs.getString("key_search_history", "")
        if (!historyJson.isNullOrEmpty()) {
            val tempHistory = GsonUtil.fromJson<MutableList<String>>(
                historyJson,
                object : TypeToken<MutableList<String>>() {}.type
            )
            if (null != tempHistory && tempHistory.isNotEmpty()) {
                if (tempHistory.contains(content)) {
                    tempHistory.remove(content)
                }
                history.addAll(tempHistory)
            }
        }
        // The newest keyword is always the last element, whether or not it was already stored.
        history.add(content)
        sharedPrefs.putString("key_search_history", GsonUtil.toJson(history))
        updateHistory()
        // The lookup runs off the UI thread; the progress dialog shown above is dismissed and the
        // views are changed only inside runOnUiThread.
        thread {
            val idPhotoList = AppUtils.searchIdPhotos(content)
            runOnUiThread {
                dismissProgressDialog()
                setResultVisible(false)
                dataAdapter.setNewData(idPhotoList)
                // Scrolls back to the top only when results exist, so a new search does not open
                // at the old scroll position.
                if (dataAdapter.itemCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_result).scrollToPosition(0)
                }
            }
        }
    }

    fun updateHistory() {
        var tempHistory =
            sharedPrefs.getString("key_search_history", "")
        // A missing or empty stored value clears the tags and hides the history section without
        // parsing.
        if (tempHistory.isNullOrEmpty()) {
            historyAdapter.setNewData(arrayListOf())
            findViewById<View>(R.id.ll_history).visibility = GONE
            return
        }

        val list = GsonUtil.fromJson<MutableList<String>>(
            tempHistory,
            object : TypeToken<MutableList<String>>() {}.type
        )

        // A stored "[]" parses to an empty list and also hides the history section.
        findViewById<View>(R.id.ll_history).visibility =
            if (!list.isNullOrEmpty()) VISIBLE else GONE
        historyAdapter.setList(list.toMutableList())
    }

    companion object {
        /**
         * 启动搜索页面（需要先校验登录状态，未登录则跳转到登录页）
         * @param context 上下文
         */
        fun start(context: Context) {
            // Logged-in users go straight to the search screen with no extras; otherwise the login
            // screen opens and the search screen is not started.
            if (AccountManager.getInstance().isLoggedIn()) {
                context.startActivity<SearchActivity>()
            } else {
                // 未登录，跳转到登录页
                LoginActivity.start(context, false)
            }
        }

    }
}
