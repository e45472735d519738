/*
 * Keeps the picker's items in its own list, filled once from the parameter's data at construction,
 * and tracks one selected position. Changing the selection redraws only the old and new rows, and
 * subclasses do the binding.
 */
package app.media.picker.adapter

import com.lib.adapter.base.core.module.AppConfigManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter

abstract class MediaPickerAdapter(
    private val pickerParameter: MediaPickerParameter,
    private val listener: MediaPickerListener,
    layoutResId: Int
) : BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutResId), AppConfigManager {

    private val mediaItems = ArrayList<MediaModel>()
    /**
     * -1 means no selection until setMediaItemCurrentPosition is called with another value.
     */
    private var selectedPosition = -1

    val mediaItemList: ArrayList<MediaModel> get() = mediaItems
    val mediaCount: Int get() = mediaItems.size
    val mediaItemCurrentPosition: Int get() = selectedPosition

    fun getMediaItems(): ArrayList<MediaModel> = mediaItems

    fun getSelectedPosition(): Int = selectedPosition

    fun getPickerParameter(): MediaPickerParameter = pickerParameter

    fun getListener(): MediaPickerListener = listener

    // Refreshes both the previously and the newly selected item
    fun setMediaItemCurrentPosition(position: Int) {
        val prev = selectedPosition
        // Selecting the current row again returns early, so nothing is redrawn.
        if (position == prev) return
        selectedPosition = position
        // Moving the selection from 2 to 5 redraws row 2 first, then row 5.
        notifyItemChanged(prev)
        notifyItemChanged(selectedPosition)
    }

    init {
        // This runs after mediaItems is set up, because the field is declared above this block;
        // items later added to or removed from pickerData do not show up here.
        mediaItems.addAll(pickerParameter.pickerData)
    }
}
