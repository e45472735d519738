/*
 * Shows saved PhotoEntity rows from the LitePal database in a two-column grid, where the user can
 * preview or delete each photo. All setup runs once in onFirstVisible: it registers for EventBus,
 * builds the adapter, wires the click handlers and then calls getData. getData queries every row
 * on a background thread and hands the list to the adapter on the UI thread, toggling the empty
 * label. Any PhotoEntity posted on EventBus causes a full reload through updateData. getData
 * depends on dataAdapter, which is only assigned in onFirstVisible.
 */
package tai.profile.picture.fragment

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tai.profile.picture.base.BaseFragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import kotlinx.android.synthetic.main.fragment_record.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal

import tai.profile.picture.R
import tai.profile.picture.activity.PreviewActivity
import tai.profile.picture.entity.PhotoEntity
import tai.profile.picture.loginAndVip.ui.MineActivity

import kotlin.concurrent.thread

class RecordFragment : BaseFragment() {

    private lateinit var dataAdapter: BaseQuickAdapter<PhotoEntity, BaseViewHolder>

    override fun onFirstVisible() {
        registerEventBus()
        //我的
        ib_mine.setOnClickListener {
            openMine()
        }

        // Each cell is half the screen width minus 28dp of spacing; for example, a 1080px screen
        // at density 3 gives 540 - 84 = 456px.
        val itemWidth = QMUIDisplayHelper.getScreenWidth(activity) / 2 - QMUIDisplayHelper.dpToPx(28)

        // Keeps a 160:176 width-to-height ratio using integer math, so 456 * 176 / 160 = 501px.
        val itemHeight = itemWidth * 176 / 160

        dataAdapter = object : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_photo, arrayListOf()) {
            override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_size, "${item.width}x${item.height}px")
                val imageView = holder.getView<ImageView>(R.id.iv_photo)
                val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
                layoutParams.width = itemWidth
                layoutParams.height = itemHeight
                imageView.layoutParams = layoutParams
                Glide.with(appContext).load(item.filePath).transform(CenterCrop()).into(imageView)
            }
        }

        // Only the delete icon reports child clicks, and any other tap on a cell falls through to
        // the item click that opens the preview.
        dataAdapter.addChildClickViewIds(R.id.iv_delete)
        dataAdapter.setOnItemChildClickListener { _, _, position ->
            showDeleteDialog(position)
        }
        dataAdapter.setOnItemClickListener { _, _, position ->
            openPreview(position)
        }

        rv.adapter = dataAdapter
        rv.layoutManager = GridLayoutManager(activity, 2)

        getData()
    }

    private fun openMine() = startActivity<MineActivity>()

    /**
     * The preview screen receives the file path under the key "to_preview".
     */
    private fun openPreview(position: Int) =
        startActivity<PreviewActivity>("to_preview" to dataAdapter.getItem(position).filePath)

    private fun showDeleteDialog(position: Int) {

        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setTitle("提示")
        builder.setMessage("确认删除吗?")
        builder.addAction("取消") { dialog, _ ->
            dialog.dismiss()
        }
        builder.addAction("确认") { dialog, _ ->
            dialog.dismiss()
            // Removes the database row first and then the list entry, both using the position
            // captured when the dialog was opened.
            dataAdapter.getItem(position).delete()
            dataAdapter.removeAt(position)
            // Once the last item is removed, the empty label is shown; getData hides it again if
            // rows come back.
            if (dataAdapter.itemCount == 0)
                tv_empty.visibility = View.VISIBLE
        }
        builder.create().show()
    }

    fun getData() {
        thread {
            //查询所有
            val list = LitePal.findAll(PhotoEntity::class.java)
            // The safe call skips the UI update when the fragment is detached, so that query
            // result is dropped.
            activity?.runOnUiThread {
                if (list.isEmpty())
                    tv_empty.visibility = View.VISIBLE
                else
                    tv_empty.visibility = View.GONE
                dataAdapter.setList(list)
            }
        }
    }

    /**
     * The event payload is ignored, because every posted PhotoEntity reloads the whole list on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(entity: PhotoEntity) = getData()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record
    }

}
