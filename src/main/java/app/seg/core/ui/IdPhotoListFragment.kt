/*
 * Shows a list of photo-size entries of one type, read from the local database, and opens the
 * photograph screen for a tapped entry. newInstance stores the type in the arguments.
 * onFirstVisible builds the adapter, wires the click handler and attaches the adapter to the
 * RecyclerView; loadData then queries on a worker thread and posts the results to the UI thread. A
 * tap passes a fast-click check, a login check, a function check and a camera/storage permission
 * request, in that order, before the next screen starts.
 */
package app.seg.core.ui

import android.Manifest
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.PhotoSizeAdapter
import app.seg.core.api.util.RequestDebouncer
import tai.profile.picture.base.BaseFragment
import app.auth.login.AccountManager
import com.app.base.common.util.permission.PermissionHelper
import org.jetbrains.anko.internals.AnkoInternals
import org.litepal.LitePal
import tai.profile.picture.R
import tai.profile.picture.activity.PhotographActivity
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.util.FuncSwitchUtils

class IdPhotoListFragment : BaseFragment() {
    /**
     * Created in onFirstVisible, and both loadData and the click handler read it, so neither may
     * run before that.
     */
    private lateinit var dataAdapter: PhotoSizeAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_list
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onFirstVisible() {
        // 初始化照片尺寸适配器
        dataAdapter = PhotoSizeAdapter(mutableListOf())
        dataAdapter.setOnItemClickListener { _, _, position ->
            // 防抖：防止快速重复点击
            if (RequestDebouncer.isFastClick()) return@setOnItemClickListener

            // 检查用户是否已登录 - 未登录时触发登录流程
            if (!AccountManager.getInstance().isLoggedIn) {
                // When not logged in, the login screen opens and the tap is dropped, so the user
                // must tap again afterwards.
                LoginActivity.start(appContext, false)
                return@setOnItemClickListener
            }

            // 检查 VIP 功能权限 - 非VIP用户跳转到VIP中心
            if (!FuncSwitchUtils.canUseFunction("EditBgCount")) {
                // A user who may not use the function is sent to the VIP center instead.
                VipCenterActivity.start(appContext)
                return@setOnItemClickListener
            }

            // 检查相机和存储权限
            checkCameraPermission(position)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_more).apply {
            // 线性布局管理器
            layoutManager = LinearLayoutManager(this@IdPhotoListFragment.context)
            // 设置适配器
            adapter = dataAdapter
        }
        loadData()
    }

    /**
     * 加载照片尺寸数据
     */
    fun loadData() {
        // 通过Bundle获取传入的类型参数
        val paramsType = arguments?.getInt("paramsType", 0)

        // 耗时查询，放到子线程
        Thread {
            kotlin.run {
                // Without arguments paramsType is null and the bound value becomes the text
                // "null"; with arguments but no key it is 0, so the query uses "0".
                val idPhotoModelList = LitePal.where("type=?", paramsType.toString())
                    .find(IdPhotoModel::class.java)
                // The adapter is updated back on the main thread. A fragment detached by the time
                // the query finishes drops the result.
                activity?.runOnUiThread {
                    dataAdapter.setNewData(idPhotoModelList)
                }
            }
        }.start()


    }

    // 检查相机和存储权限
    fun checkCameraPermission(position: Int) {
        PermissionHelper.requestFragmentPermissions(this, "用于拍摄或获取相册照片进行照片编辑并保存。",
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // The tapped item is passed as the "IdPhotoModel" extra, looked up in the
                    // adapter by position only once permission is granted.
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        PhotographActivity::class.java,
                        arrayOf<Pair<String, Any?>>("IdPhotoModel" to dataAdapter.getItem(position))
                    )
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    companion object {
        /**
         * 创建照片尺寸列表Fragment实例（参数传递）
         * @param paramsType 要展示的照片类型
         */
        fun newInstance(paramsType: Int): IdPhotoListFragment {
            // The type travels in the arguments Bundle so that loadData can read it back; for
            // example, newInstance(2) makes the query use type "2".
            val fragment = IdPhotoListFragment()
            val bundle = Bundle()
            bundle.putInt("paramsType", paramsType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
