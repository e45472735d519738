/*
 * Searches ID photo sizes by keyword and lets the user pick one to photograph. A keyword comes
 * from the launching intent or from the IME search action, and each search runs on a background
 * thread before filling the list. Tapping an item must pass a fast-click check, a login check and
 * a feature check, in that order. Only then is the position stored in selectedIndex and
 * onAdDismissed called, which asks for camera and storage permissions and, once granted, opens
 * PhotographActivity with that item.
 */
package tai.profile.picture.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.PhotoSizeAdapter
import app.auth.login.AccountManager
import app.click.AppUtils
import app.seg.core.api.util.RequestDebouncer
import com.app.base.common.util.permission.PermissionHelper
import com.blankj.utilcode.util.KeyboardUtils
import tai.profile.picture.R
import tai.profile.picture.ad.AdActivity
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.util.FuncSwitchUtils
import kotlin.concurrent.thread

/**
 * 搜索结果页
 */
class SearchResultActivity : AdActivity() {
    /**
     * Holds -1 until an item click passes every check; the permission callback reads it, so the
     * click listener must set it before calling onAdDismissed.
     */
    private var selectedIndex = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // post delays the permission request until the main thread finishes its current work.
        findViewById<EditText>(R.id.et_input).post {
            PermissionHelper.requestActivityPermissions(
                this, "用于拍摄或获取相册照片进行照片编辑并保存。",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // getItem(selectedIndex) passes the item at the stored position, not one
                        // captured when the callback was made.
                        startActivity(
                            Intent(
                                this@SearchResultActivity,
                                PhotographActivity::class.java
                            ).putExtra("IdPhotoModel", dataAdapter.getItem(selectedIndex))
                        )
                    }
                }, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

    }

    override fun init() {
        intent.getStringExtra("words")?.let {
            findViewById<EditText>(R.id.et_input).setText(it)
            toSearch(it)
        }
        dataAdapter = PhotoSizeAdapter(arrayListOf())
        // Each check returns early, so a fast repeat tap, a logged-out user or a used-up
        // "EditBgCount" allowance never reaches the permission step.
        dataAdapter.setOnItemClickListener { adapter, view, position ->
            if (RequestDebouncer.isFastClick()) {
                return@setOnItemClickListener
            }
            if (!AccountManager.getInstance().isLoggedIn()) {//未登录
                LoginActivity.start(context, false)
                return@setOnItemClickListener
            }

            //判断功能权限
            if (!FuncSwitchUtils.canUseFunction("EditBgCount")) {
                VipCenterActivity.start(context)
                return@setOnItemClickListener
            } else {
                selectedIndex = position
                onAdDismissed()
            }
        }
        findViewById<RecyclerView>(R.id.recycler_more).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_more).adapter = dataAdapter
        findViewById<EditText>(R.id.et_input).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val keywords =
                        findViewById<EditText>(R.id.et_input).text.toString()
                    // Empty text returns false, so the action is not consumed and no search
                    // starts.
                    if (TextUtils.isEmpty(keywords)) {
                        return@setOnEditorActionListener false
                    }
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_input))
                    toSearch(keywords)
                }
            }
            // Returns true for every other action ID and for a search that was started, marking
            // the action as handled.
            true
        }
    }

    fun toSearch(keywords: String) {
        // The dialog is closed only in the UI-thread block below, after the search returns.
        showProgressDialog("")
        // 在后台线程搜索，结果回到主线程刷新列表
        thread {
            val it = AppUtils.searchIdPhotos(keywords)

            runOnUiThread {
                dismissProgressDialog()
                // A null and an empty result are treated the same: the no-data text is shown and
                // the list is cleared.
                if (it == null || it.isEmpty()) {
                    findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                    dataAdapter.setNewData(arrayListOf())
                } else {
                    findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                    dataAdapter.setNewData(it)
                }
            }
        }
    }

    private lateinit var dataAdapter: PhotoSizeAdapter

}
