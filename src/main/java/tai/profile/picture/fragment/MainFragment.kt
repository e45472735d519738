/*
 * Builds the home screen the first time the fragment becomes visible: a three-image banner, a
 * search button with a 200 ms click guard, a five-column category grid and a three-column grid of
 * ID photo models loaded from an asset file. Both grids drop fast clicks and send logged-out users
 * to LoginActivity before doing anything else. The photo grid also checks the EditBgCount function
 * switch and camera/storage permissions before opening PhotographActivity with the tapped model.
 * Every step looks views up through requireView(), so this code only works while the fragment's
 * view exists.
 */
package tai.profile.picture.fragment

import ui.adapter.CategoryIconAdapter
import ui.adapter.IdPhotoAdapter
import ui.adapter.SecondBannerImageAdapter
import tai.profile.picture.base.BaseFragment
import app.auth.login.AccountManager
import app.click.AssetReader
import app.seg.core.api.getLastClickTime
import app.seg.core.api.setLastClickTime
import app.seg.core.api.util.RequestDebouncer
import com.app.base.common.util.permission.PermissionHelper

import android.Manifest
import android.view.View
import android.widget.Checkable

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import kotlin.concurrent.thread

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.utils.GsonUtil

import tai.profile.picture.R
import tai.profile.picture.activity.MoreActivity
import tai.profile.picture.activity.PhotographActivity
import tai.profile.picture.activity.SearchActivity
import tai.profile.picture.entity.GridSpaceItemDecoration
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.util.FuncSwitchUtils

class MainFragment: BaseFragment() {
    /**
     * The banner, the search button and then both grids are set up here, all against the same
     * inflated view.
     */
    override fun onFirstVisible() {
        val data: MutableList<Int> = ArrayList()
        data.add(R.drawable.banner_1)
        data.add(R.drawable.banner_2)
        data.add(R.drawable.banner_3)
        // The banner is registered as a lifecycle observer of this fragment, so it follows the
        // fragment's lifecycle.
        requireView().findViewById<Banner<Int, SecondBannerImageAdapter>>(R.id.banner)
            .addBannerLifecycleObserver(this)
            .setAdapter(SecondBannerImageAdapter(data))
            .setIndicator(CircleIndicator(appContext))
        initSearchButton()
        initAdapter()
    }

    fun initAdapter() {
        val categoryIconAdapter = CategoryIconAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_type).adapter = categoryIconAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_type).layoutManager = GridLayoutManager(appContext,5)
        // The first argument of the decoration matches the five-column span count.
        requireView().findViewById<RecyclerView>(R.id.rv_type).addItemDecoration(GridSpaceItemDecoration(5,0,21))
        // Guards run in order: the fast-click filter first, then the login check, and only then
        // the navigation.
        categoryIconAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // 快速点击过滤
                if (RequestDebouncer.isFastClick()) {
                    return
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(appContext, false)
                    return
                }

                // Items are drawable resource ids, and each one maps to a MoreActivity index; for
                // example, type_count opens index 2 and type_qr opens index 1. Any other id
                // matches no branch, so the tap does nothing.
                val viewId = categoryIconAdapter.getItem(i)
                when (viewId) {
                    R.drawable.type_text -> {
                        MoreActivity.launch(appContext,0)
                    }
                    R.drawable.type_count -> {
                        MoreActivity.launch(appContext,2)
                    }
                    R.drawable.type_qr -> {
                        MoreActivity.launch(appContext,1)
                    }
                    R.drawable.type_buy -> {
                        MoreActivity.launch(appContext,4)
                    }
                    R.drawable.type_curr -> {
                        MoreActivity.launch(appContext,3)
                    }
                }

            }
        })
        // The order of this list sets the grid positions; the five entries fill exactly one row of
        // five columns.
        categoryIconAdapter.setNewData(
            mutableListOf(R.drawable.type_text,R.drawable.type_count,R.drawable.type_qr,R.drawable.type_buy,R.drawable.type_curr)
        )



        val idPhotoAdapter = IdPhotoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = idPhotoAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(appContext,3)
        requireView().findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(GridSpaceItemDecoration(3,14,18))
        idPhotoAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // 快速点击过滤
                if (RequestDebouncer.isFastClick()) {
                    return
                }
                // 检查登录状态
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(appContext, false)
                    return
                }

                // 检查功能使用权限（EditBgCount 功能）
                if (!FuncSwitchUtils.canUseFunction("EditBgCount")) {
                    VipCenterActivity.start(appContext)
                    return
                }

                PermissionHelper.requestActivityPermissions(
                    activity,
                    "用于拍摄或获取相册照片进行照片编辑并保存。",
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            // The item at the tapped position is read when permission is granted
                            // and passed under the key "IdPhotoModel".
                            requireActivity().startActivity<PhotographActivity>("IdPhotoModel" to idPhotoAdapter.getItem(i))
                        }
                    },
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            }
        })


        // 在后台线程读取并解析 assets 中的证件照数据
        thread {
            val list = GsonUtil.fromJson<MutableList<IdPhotoModel>>(
                AssetReader.readAssetText(appContext, "idphoto.json"),
                object : TypeToken<MutableList<IdPhotoModel>>() {}.type
            )
            // If the fragment has lost its activity by the time parsing ends, the safe call skips
            // the update. The adapter is changed only on the UI thread.
            activity?.runOnUiThread {
                idPhotoAdapter.setNewData(list)
            }

        }

    }

    fun initSearchButton() {
        val button = requireView().findViewById<QMUIAlphaTextView>(R.id.btn_search)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Example: with a last click at 1000 ms, a click at 1150 ms is ignored (150 ≤
                // 200), while a click at 1250 ms records the new time and opens search. If the
                // button implements Checkable, the time check is skipped.
                val currentTime = System.currentTimeMillis()
                if (currentTime - button.getLastClickTime() > 200 || button is Checkable
                ) {
                    button.setLastClickTime(currentTime)
                    SearchActivity.start(appContext)
                }
            }
        })
    }



    /**
     * Only defers to the base class; no view references are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplies the layout that holds the banner, the search button and both grids.
     */
    override fun getLayoutId(): Int = R.layout.fragment_main


}
