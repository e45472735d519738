/*
 * Shows a two-column grid of six tool tiles and turns a tap into either a direct activity launch
 * or a media-picker request. The picker result handler, registered in onAttach, routes each picked
 * file by its request code to the compress, format or crop screen, or to the background path. On
 * that path, the size dialog first stores idPhotoModel and then picks an image with code 4.
 * processPhoto then checks the network, shrinks files over 4 MB, sends the file to BodySegService,
 * saves the returned image as a PNG and opens EditActivity with the stored model and that path.
 */
package app.idphoto.ui

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tai.profile.picture.base.BaseFragment
import app.auth.login.AccountManager
import app.click.AppUtils
import app.click.ImageUtils
import app.seg.core.api.util.RequestDebouncer
import app.seg.core.api.service.BodySegService
import app.seg.core.api.service.SegmentCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import java.io.File
import com.app.base.common.util.permission.PermissionHelper
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import org.jetbrains.anko.internals.AnkoInternals
import ui.adapter.PreviewAdapter
import tai.profile.picture.App
import tai.profile.picture.R
import tai.profile.picture.activity.BackgroundActivity
import tai.profile.picture.activity.ClothingActivity
import tai.profile.picture.activity.CompressActivity
import tai.profile.picture.activity.CropPicActivity
import tai.profile.picture.activity.EditActivity
import tai.profile.picture.activity.FormatActivity
import tai.profile.picture.activity.PhotographActivity
import tai.profile.picture.entity.GridSpaceItemDecoration
import tai.profile.picture.entity.IdPhotoModel
import tai.profile.picture.loginAndVip.ui.LoginActivity
import tai.profile.picture.loginAndVip.ui.VipCenterActivity
import tai.profile.picture.util.FuncSwitchUtils
import tai.profile.picture.view.AutoSizeDialog

/**
 * 证件照
 */
class IdPhotoFragment : BaseFragment() {

    /**
     * Its items are drawable resource ids, not models. It is created in initList, so touching it
     * before onFirstVisible throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PreviewAdapter
    /**
     * Stays null until the size dialog's background branch sets it. processPhoto's success
     * callback later hands it to EditActivity unchanged.
     */
    var idPhotoModel : IdPhotoModel? = null;
    /**
     * This one launcher serves every pick in the fragment. The request code carried in each
     * MediaPickerParameter decides which branch of the onAttach handler runs.
     */
    lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>
    /**
     * These codes share one dispatch with the literal codes 3 and 4, so all four values must stay
     * distinct.
     */
    val formatRequestCode = 0x0f01
    val compressRequestCode = 0x0f02
    override fun getLayoutId(): Int {
        return R.layout.fragment_id_photo
    }

    /**
     * The grid and its click handling are built only here, so mAdapter exists only after the first
     * call.
     */
    override fun onFirstVisible() {
        initList()
    }

    /**
     * The callback's isBg flag chooses the flow. When it is true, the model is kept and an image
     * is picked for segmentation. When it is false, camera and storage permissions are requested
     * and PhotographActivity receives the model directly.
     */
    private fun showSizeDialog() {
        val autoSizeDialog = AutoSizeDialog(appContext)
        autoSizeDialog.setCallBack { model: IdPhotoModel, isBg: Boolean ->
            if (isBg) {
                idPhotoModel = model
                // Code 4 sends the picked file to processPhoto once the picker returns.
                val pickerParameter = MediaPickerParameter().requestCode(4);
                mPickerImg.launch(pickerParameter)
            } else {
                PermissionHelper.requestFragmentPermissions(
                    this@IdPhotoFragment,
                    "用于拍摄或获取相册照片进行照片编辑并保存。",
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            AnkoInternals.internalStartActivity(
                                requireActivity(),
                                PhotographActivity::class.java,
                                arrayOf("IdPhotoModel" to model)
                            )
                        }
                        // A denial only runs the callback's default behaviour, so no screen opens
                        // and the fragment shows nothing.
                        override fun onDenied() {
                            super.onDenied()
                        }
                    },
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            }
        }

        autoSizeDialog.show()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens in onAttach because result launchers must be registered before the
        // fragment is created. Registering later would throw an IllegalStateException.
        mPickerImg = registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
            if (result.isPicker()) {
                when (result.getRequestCode()) {
                    compressRequestCode->{
                        // The compress screen receives result.first, while the format and crop
                        // screens receive result.firstPath.
                        CompressActivity.start(context, result.first)

                    }
                    formatRequestCode->{
                        FormatActivity.start(context, result.firstPath)
                    }
                    3 -> {
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            CropPicActivity::class.java,
                            arrayOf("Picture" to result.firstPath)
                        )
                    }
                    4->{
                        processPhoto(result.firstPath)
                    }
                }
            }
        }
    }

    private fun processPhoto(path: String?) {
        var uploadPath = path
        // The network check comes before the progress dialog, so this early return has no dialog
        // to dismiss.
        if (!AppUtils.isNetworkConnected(appContext)) {
            Toast.makeText(requireActivity(), "网络不可用，请连接网络~", Toast.LENGTH_SHORT)
                .show()
            return
        }

        // Every later exit, including both service callbacks, dismisses this dialog.
        showPermissionDialog("处理中，请稍等...")
        // 图片大于4M时先压缩，压缩后仍大于4M则不处理
        val filesize = File(uploadPath).length() / (1024 * 1024f)
        if (filesize > 4) {
            System.out.println("压缩")
            val outputDir = App.getInstance().cachePath + "/" + ImageUtils.getJpgFileName()
            // The copy is scaled by 0.8 and written as JPEG at quality 80 into the app cache under
            // a generated name. The original file is left untouched.
            val saved = ImageUtils.saveScaledBitmap(
                uploadPath,
                0.8f,
                Bitmap.CompressFormat.JPEG,
                80,
                outputDir
            )
            // If saving fails, the user sees the same size message as for a file that is still too
            // large.
            if (!saved) {
                dismissPermissionDialog()
                showLoadingDialog(
                    requireView().findViewById(R.id.rv_list),
                    "图片不能大于4M"
                )
                return
            }
            // The compressed copy is measured again because one pass of scaling may not bring it
            // under 4 MB. The code makes no second attempt.
            val compressedSize = File(outputDir).length() / (1024 * 1024f)
            if (compressedSize > 4) {
                dismissPermissionDialog()
                showLoadingDialog(
                    requireView().findViewById(R.id.rv_list),
                    "图片不能大于4M"
                )
                return
            }
            // From here on, the upload uses the compressed copy instead of the picked file.
            uploadPath = outputDir
        }

        BodySegService.segmentAfterTokenFetch(
            this,
            object : SegmentCallback {
                // The result string is decoded as a Base64 bitmap and saved as a PNG under the app
                // image path. The saved path is passed on to EditActivity.
                override fun onSuccess(result: String) {
                    dismissPermissionDialog()
                    val savedPath =
                        ImageUtils.saveBitmapAsPng(appContext, ImageUtils.decodeBase64Bitmap(result), App.getInstance().getImgPath())
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        EditActivity::class.java,
                        arrayOf("IdPhotoModel" to idPhotoModel, "path" to savedPath)
                    )
                }

                // The service's message is shown as-is, anchored to the grid view.
                override fun onFailure(msg: String) {
                    super.onFailure(msg)
                    dismissPermissionDialog()
                    showLoadingDialog(
                        requireView().findViewById(R.id.rv_list),
                        msg
                    )
                }

            }, uploadPath
        )
    }

    private fun initList() {
        mAdapter = PreviewAdapter();
        requireView().findViewById<RecyclerView>(R.id.rv_list).setAdapter(mAdapter)
        val itemDecoration = GridSpaceItemDecoration(2, 16, 23)
        requireView().findViewById<RecyclerView>(R.id.rv_list)
            .addItemDecoration(itemDecoration)
        val gridLayoutManager = GridLayoutManager(appContext, 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = gridLayoutManager

        // Only taps on the iv_lab child view reach the listener below.
        mAdapter.addChildClickViewIds(R.id.iv_lab)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Debouncing runs before the login check, so a rapid second tap is dropped even
                // when the user is logged out. A logged-out tap opens the login screen and then
                // stops.
                if (RequestDebouncer.isFastClick()) {
                    return
                }
                //判断是否登录
                val isLogin: Boolean = AccountManager.getInstance().isLoggedIn()
                if (!isLogin) {
                    LoginActivity.start(appContext, false)
                    return
                }
                
                if (view.id == R.id.iv_lab) {
                    // Each item is matched against the same mipmap ids that setNewInstance loads
                    // below, so the two lists must change together.
                    when (mAdapter.getItem(position) as Int?) {
                        R.mipmap.ic_rz_tool -> {
                            ClothingActivity.start(appContext)
                        }

                        R.mipmap.ic_least_dx -> {
                            // Code 3 makes the picked image open in CropPicActivity.
                            mPickerImg.launch(MediaPickerParameter().requestCode(3))
                        }

                        R.mipmap.ic_bgss -> {
                            BackgroundActivity.start(appContext)
                        }

                        R.mipmap.ic_format_conversion_new -> {
                            mPickerImg.launch(AppUtils.createPickerParameter(formatRequestCode))

                        }

                        R.mipmap.ic_compress_lfy_new -> {
                            mPickerImg.launch(AppUtils.createPickerParameter(compressRequestCode))

                        }

                        R.mipmap.ic_zjzs_new -> {
                            // This tile is gated by the EditBgCount function switch. When the
                            // switch refuses, the VIP center opens instead of the size dialog.
                            if (!FuncSwitchUtils.canUseFunction("EditBgCount")) {
                                VipCenterActivity.start(appContext)
                                return
                            }
                            showSizeDialog()
                        }

                    }
                }
            }
        })
        // The order of these six ids sets the grid order. With two columns they fill three rows,
        // left to right.
        mAdapter.setNewInstance(
            mutableListOf(
                *arrayOf(
                    R.mipmap.ic_rz_tool,
                    R.mipmap.ic_least_dx,
                    R.mipmap.ic_bgss,
                    R.mipmap.ic_format_conversion_new,
                    R.mipmap.ic_compress_lfy_new,
                    R.mipmap.ic_zjzs_new
                )
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
