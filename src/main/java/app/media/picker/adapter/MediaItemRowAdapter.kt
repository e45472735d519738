/*
 * Binds media items into list rows and lets the user build an ordered selection from them.
 * Settings come from the picker parameter, and the chosen items live in mediaItemList, whose order
 * gives each row its 1-based number. Each bind resets the row's views and then picks one input
 * mode. With preview on, tapping the row previews the item and the number badge or check mask
 * selects it; with preview off, tapping the row selects it. The listener is told about previews
 * and about picks made past the limit.
 */
package app.media.picker.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.image.ImageLoader

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Description: 列表样式的媒体选择
 */
class MediaItemRowAdapter(parameter: MediaPickerParameter,
                          listener: MediaPickerListener) : MediaPickerAdapter(parameter, listener, R.layout.media_picker_item_row) {

    /**
     * Turns a millisecond timestamp into year.month.day joined by dots. One instance is shared by
     * every row of this adapter.
     */
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

    /**
     * Runs on every bind of a recycled holder, so each view's visibility, text and click listener
     * is set again on every call.
     */
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        // 类型 3 为音频
        if (item.type == 3) {
            // The colour filter is applied only when the audio icon colour differs from
            // colorPrimary; otherwise the cover is left as it is.
            if (pickerParameter.audioIconColorRes != R.color.colorPrimary) {
                cover.setColorFilter(ContextCompat.getColor(mContext, pickerParameter.audioIconColorRes))
            }
        } else {
            ImageLoader.load(mContext).load(item.path).into(cover)
        }
        holder.setText(R.id.mediaPicker_name, item.name)
        val sb = StringBuffer()
        // Audio (3) and type 2 show a duration; other types show their size in pixels, for example
        // width 1920 and height 1080 give "1920x1080".
        if (item.type == 3 || item.type == 2) {
            sb.append(item.durationTransform).append("\t\t")
        } else {
            sb.append(item.width).append("x").append(item.height).append("\t\t")
        }
        // The info line is the first part, then the date, then the size text, each separated by
        // two tabs.
        sb.append(dateFormat.format(Date(item.lastModifed))).append("\t\t").append(item.sizeTransform)
        holder.setText(R.id.mediaPicker_info, sb.toString())

        val layoutItem = holder.getView<ConstraintLayout>(R.id.mediaPicker_item)
        val checkBox = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val checkMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val checkNumView = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val audioIcon = holder.getView<ImageView>(R.id.mediaPicker_audio_op)
        // Light mode turns the name and checkbox white and swaps the number badge background.
        if (pickerParameter.isLight) {
            holder.setTextColor(R.id.mediaPicker_name, Color.WHITE)
            checkBox.buttonTintList = ColorStateList.valueOf(Color.WHITE)
            checkNumView.setBackgroundResource(R.drawable.media_picker_bg_check_num_oval)
        }
        // Everything starts hidden so that a reused holder shows only what the mode chosen below
        // turns on.
        checkBox.visibility = View.GONE
        checkMask.visibility = View.GONE
        checkBox.isChecked = mediaItemList.contains(item)
        checkNumView.visibility = View.GONE
        val index = mediaItemList.indexOf(item)
        // The badge shows the item's 1-based place in the selection: index 0 gives "1", and an
        // item that isn't selected gives an empty string.
        val num = if (index < 0) "" else "${index + 1}"
        checkNumView.text = num
        if (item.type == 3) {
            audioIcon.visibility = View.VISIBLE
            // Only the row whose position equals currentPosition shows the pause icon; every other
            // audio row shows play.
            if (currentPosition == getItemPosition(item)) {
                audioIcon.setImageResource(R.drawable.media_picker_pause)
            } else {
                audioIcon.setImageResource(R.drawable.media_picker_play)
            }
        } else {
            audioIcon.visibility = View.GONE
        }
        if (pickerParameter.needPreview) {
            layoutItem.setOnClickListener {
                listener.onPreview(cover, item)
            }
            if (pickerParameter.showNum) {
                checkNumView.visibility = View.VISIBLE
                checkNumView.setOnClickListener {
                    // Removing an item shifts every later item down one place, so each of those
                    // rows is redrawn to renumber. For example, removing A from [A, B, C] redraws
                    // B as 1 and C as 2.
                    if (mediaItemList.contains(item)) {
                        val indexTmp: Int = mediaItemList.indexOf(item)
                        mediaItemList.removeAt(indexTmp)
                        for (index in indexTmp until mediaItemList.size) {
                            notifyItemChanged(getItemPosition(mediaItemList[index]))
                        }
                        checkNumView.text = ""
                    } else if (mediaItemList.size < pickerParameter.max) {
                        mediaItemList.add(item)
                        checkNumView.text = "${mediaItemList.size}"
                    } else if (pickerParameter.max == 1) {
                        /**
                         * 只能选一个时，替换已选中的项
                         */
                        val oldCurrentPosition = getItemPosition(mediaItemList[0])
                        mediaItemList.clear()
                        mediaItemList.add(item)
                        notifyItemChanged(oldCurrentPosition)
                        checkNumView.text = "${mediaItemList.size}"
                    } else {
                        // Any other pick past max only notifies the listener and leaves the
                        // selection unchanged.
                        listener.onSelectionLimitReached()
                    }
                }
            } else {
                // Without numbering, the check mask sits over the checkbox and takes its taps.
                checkBox.visibility = View.VISIBLE
                checkMask.visibility = View.VISIBLE
                checkMask.setOnClickListener {
                    if (mediaItemList.contains(item)) {
                        val indexTmp: Int = mediaItemList.indexOf(item)
                        mediaItemList.removeAt(indexTmp)
                        for (index in indexTmp until mediaItemList.size) {
                            notifyItemChanged(getItemPosition(mediaItemList[index]))
                        }
                        checkBox.isChecked = false
                    } else if (mediaItemList.size < pickerParameter.max) {
                        mediaItemList.add(item)
                        checkBox.isChecked = true
                    } else if (pickerParameter.max == 1) {
                        /**
                         * 只能选一个时，替换已选中的项
                         */
                        val oldCurrentPosition = getItemPosition(mediaItemList[0])
                        mediaItemList.clear()
                        mediaItemList.add(item)
                        notifyItemChanged(oldCurrentPosition)
                        checkBox.isChecked = true
                    } else {
                        listener.onSelectionLimitReached()
                    }
                }
            }
        } else {
            // Without preview, the whole row toggles selection, and only one of badge or checkbox
            // is shown.
            if (pickerParameter.showNum) {
                checkNumView.visibility = View.VISIBLE
            } else {
                checkBox.visibility = View.VISIBLE
            }
            layoutItem.setOnClickListener {
                if (mediaItemList.contains(item)) {
                    val indexTmp: Int = mediaItemList.indexOf(item)
                    mediaItemList.removeAt(indexTmp)
                    for (index in indexTmp until mediaItemList.size) {
                        notifyItemChanged(getItemPosition(mediaItemList[index]))
                    }
                    // Both the checkbox and the badge text are updated because either one may be
                    // the visible view.
                    checkBox.isChecked = false
                    checkNumView.text = ""
                } else if (mediaItemList.size < pickerParameter.max) {
                    mediaItemList.add(item)
                    checkBox.isChecked = true
                    checkNumView.text = "${mediaItemList.size}"
                } else if (pickerParameter.max == 1) {
                    /**
                     * 只能选一个时，替换已选中的项
                     */
                    val oldCurrentPosition = getItemPosition(mediaItemList[0])
                    mediaItemList.clear()
                    mediaItemList.add(item)
                    notifyItemChanged(oldCurrentPosition)
                    checkBox.isChecked = true
                    checkNumView.text = "${mediaItemList.size}"
                } else {
                    listener.onSelectionLimitReached()
                }
            }
        }
    }
}
