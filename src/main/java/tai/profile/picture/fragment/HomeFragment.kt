/*
 * Builds the home screen on first visibility: a banner of three drawables, click handlers for the
 * mine and more buttons, and a three-column grid of ID photo sizes parsed from an asset JSON file
 * on a background thread. Tapping a size goes through a fast-click debounce, a login check and a
 * usage check before asking for camera and storage permission and opening PhotographActivity with
 * the chosen model. onDeferredAction asks for the same permissions only when clickedView is
 * rv_size and selectedPosition is set, and then clears clickedView.
 */
package tai.profile.picture.fragment

import android.Manifest
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import ui.adapter.SecondBannerImageAdapter
import tai.profile.picture.base.BaseFragment
import app.auth.login.AccountManager
import app.click.AssetReader
import app.seg.core.api.util.RequestDebouncer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_home.*
import com.app.base.common.util.permission.PermissionHelper
import org.jetbrains.anko.startActivity
import tai.profile.picture.R
import tai.profile.picture.activity.MoreActivity
import tai.profile.picture.activity.PhotographActivity
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.MineActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.util.FuncSwitchUtils
import kotlin.concurrent.thread

class HomeFragment : BaseFragment(), View.OnClickListener {

    private var clickedView: View? = null
    /**
     * -1 means no position is held; onDeferredAction checks for it before reading an adapter item.
     */
    private var selectedPosition = -1
    /**
     * Assigned in onFirstVisible before getData runs, so the background parse always finds it set;
     * any earlier access throws.
     */
    private lateinit var mSizeAdapter: BaseQuickAdapter<IdPhotoModel, BaseViewHolder>


    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }


    override fun onFirstVisible() {

        //初始化banner
        val bannerRes = ArrayList<Int>().apply {
            add(R.drawable.home_banner_2)
            add(R.drawable.home_banner_1)
            add(R.drawable.home_banner_3)
        }
        // Ties the banner to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this)
            .setAdapter(SecondBannerImageAdapter(bannerRes)).setIndicator(CircleIndicator(appContext));


        //点击事件
        iv_more.setOnClickListener(this)
        ib_mine.setOnClickListener(this)

        //初始化尺寸列表
        rv_size.layoutManager = GridLayoutManager(appContext, 3)
        mSizeAdapter = object : BaseQuickAdapter<IdPhotoModel, BaseViewHolder>(R.layout.item_size) {
            override fun convert(holder: BaseViewHolder, item: IdPhotoModel) {
                holder.setText(R.id.tv_size_name, item.title)
                // A model with width 295 and height 413 shows as "295x413px".
                holder.setText(R.id.tv_size_tip, "${item.electronicWidth}x${item.electronicHeight}px")
            }
        }
        rv_size.adapter = mSizeAdapter
        // The checks run in order and stop at the first that fails: a fast repeat tap is ignored,
        // a logged-out user goes to login, and a user without uses left for "EditBgCount" goes to
        // the VIP center.
        mSizeAdapter.setOnItemClickListener { _, _, position ->
            if (RequestDebouncer.isFastClick()) {
                return@setOnItemClickListener
            }
            if (!AccountManager.getInstance().isLoggedIn) {
                LoginActivity.start(appContext, false)
                return@setOnItemClickListener
            }
            // 判断次数
            if (!FuncSwitchUtils.canUseFunction("EditBgCount")) {
                VipCenterActivity.start(appContext)
                return@setOnItemClickListener
            }
            // Only the granted case is handled, so a denied permission leaves the user on this
            // screen.
            PermissionHelper.requestFragmentPermissions(this, "用于拍摄或获取相册照片进行照片编辑并保存。", object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // The position is the one from this tap, read from the adapter once permission
                    // is granted.
                    requireActivity().startActivity<PhotographActivity>(
                        "IdPhotoModel" to mSizeAdapter.getItem(position)
                    )
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        getData()
    }

    /**
     * size数据
     */
    fun getData() {
        // 在后台线程读取并解析尺寸列表，再回到主线程刷新
        thread {
            // The TypeToken keeps the generic element type, so Gson builds IdPhotoModel objects
            // and not plain maps.
            val idPhotoList = Gson().fromJson<ArrayList<IdPhotoModel>>(
                AssetReader.readAssetText(appContext, "idphoto.json"),
                object : TypeToken<ArrayList<IdPhotoModel>>() {}.type
            )
            // If the fragment is no longer attached, activity is null and the parsed list is
            // dropped; otherwise the adapter is updated on the main thread.
            activity?.runOnUiThread {
                mSizeAdapter.setNewData(idPhotoList)
            }
        }
    }

    fun onDeferredAction() {
        // Returns at once when no click has been recorded.
        if (clickedView == null) return
        // Posting waits for the view's message queue, so the view exists when the check runs.
        ib_mine.post {
            if (clickedView == rv_size && selectedPosition != -1) {
                PermissionHelper.requestFragmentPermissions(this, "用于拍摄或获取相册照片进行照片编辑并保存。", object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        requireActivity().startActivity<PhotographActivity>(
                            "IdPhotoModel" to mSizeAdapter.getItem(selectedPosition)
                        )
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Cleared in every case, so a recorded click is acted on at most once.
            clickedView = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onClick(v: View?) {
        // Every clicked view is recorded, including views with no branch below.
        clickedView = v
        when (v) {
            //点击个人
            ib_mine -> {
                requireActivity().startActivity<MineActivity>()
            }
            //更多设置
            iv_more -> {
                requireActivity().startActivity<MoreActivity>()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
