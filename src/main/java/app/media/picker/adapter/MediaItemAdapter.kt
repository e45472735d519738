/*
 * Binds one grid cell per MediaModel, showing a cover image (or a tinted icon for type 3), a
 * duration label, a play or pause marker and a selection control chosen by needPreview and
 * showNum. Selection lives in the parent adapter's ordered mediaItemList, and each selected item's
 * number is its index there plus one. Taps add or remove items in that list, then call
 * notifyItemChanged so other cells redraw their numbers. When the list is full, a new pick
 * replaces the old one if max is 1; otherwise listener.onSelectionOverLimit is called.
 */
package app.media.picker.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.util.picker.util.DimensionUtils
import app.image.picker.image.ImageLoader
import android.graphics.drawable.GradientDrawable

class MediaItemAdapter(parameter: MediaPickerParameter, listener: SelectionListener) : MediaPickerAdapter(parameter, listener, R.layout.media_picker_item) {

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // The adapter position, compared with currentPosition to decide whether this cell shows
        // the pause image.
        val pos = getItemPosition(item)
        val cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)

        //音频非自定义颜色
        if (item.type == 3) {
            // The filter is applied only when audioIconColorRes differs from colorPrimary;
            // otherwise the cover keeps its own drawable colors.
            if (pickerParameter.audioIconColorRes != R.color.colorPrimary) {
                cover.setColorFilter(
                        ContextCompat.getColor(
                                context,
                                pickerParameter.audioIconColorRes
                        )
                )
            }
        } else {
            // Types other than 3 get their cover loaded from item.path.
            ImageLoader.with(context).load(item.path).into(cover)
        }

        //音频和视频设置时长
        if (item.type == 2 || item.type == 3) {
            holder.setText(R.id.mediaPicker_duration, item.durationTransform)
        } else {
            // Other types clear the label so a reused holder shows no stale duration.
            holder.setText(R.id.mediaPicker_duration, "")
        }

        val check = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val checkMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val numText = holder.getView<TextView>(R.id.mediaPicker_num)
        val numTextOval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val playImg = holder.getView<ImageView>(R.id.mediaPicker_audio_op)

        // Every selection widget is first hidden and reset, because holders are reused; the
        // branches below turn on only the ones this mode needs.
        check.visibility = View.GONE
        checkMask.visibility = View.GONE
        check.isChecked = mediaItemList.contains(item)
        numText.visibility = View.GONE
        numTextOval.visibility = View.GONE

        // Example: with mediaItemList holding [A, B, C] and item B, itemPos is 1 and both labels
        // read "2"; an unselected item gets "".
        val itemPos = mediaItemList.indexOf(item)
        numText.text = if (itemPos < 0) "" else (itemPos + 1).toString()
        numTextOval.text = if (itemPos < 0) "" else (itemPos + 1).toString()

        // This cast needs numText's background to be a GradientDrawable; it gets a 1dp stroke in
        // numBorderColorRes.
        val drawable = numText.background as GradientDrawable
        drawable.setStroke(DimensionUtils.dp2px(context, 1), ContextCompat.getColor(context, pickerParameter.numBorderColorRes))
        numText.background = drawable

        if (item.type == 3) {
            playImg.visibility = View.VISIBLE
            // Only the cell whose position matches currentPosition shows pause; every other type 3
            // cell shows play.
            if (currentPosition == pos) {
                playImg.setImageResource(R.drawable.media_picker_pause)
            } else {
                playImg.setImageResource(R.drawable.media_picker_play)
            }
        } else {
            playImg.visibility = View.GONE
        }

        // With needPreview, tapping the cover opens a preview, and selection moves to the oval
        // number or the check mask; without it, tapping the cover toggles selection.
        if (pickerParameter.needPreview) {
            cover.setOnClickListener {
                listener.onPreview(cover, item)
            }
            if (pickerParameter.showNum) {
                numTextOval.visibility = View.VISIBLE
                numTextOval.setOnClickListener {
                    if (mediaItemList.contains(item)) {
                        // Removing an item shifts every later one down by one, so the loop redraws
                        // each of those cells; e.g. removing B from [A, B, C] renumbers C from 3
                        // to 2.
                        val removePos = mediaItemList.indexOf(item)
                        mediaItemList.removeAt(removePos)
                        for (i in removePos until mediaItemList.size) {
                            notifyItemChanged(getItemPosition(mediaItemList[i]))
                        }
                        numTextOval.text = ""
                    } else {
                        if (mediaItemList.size < pickerParameter.max) {
                            mediaItemList.add(item)
                            // The new item sits at the end of the list, so its number equals the
                            // new size.
                            numTextOval.text = mediaItemList.size.toString()
                        } else {
                            if (pickerParameter.max == 1) {
                                // With max 1 the old pick is replaced, and its cell is redrawn
                                // through lastPos so its marker clears.
                                val lastPos = getItemPosition(mediaItemList[0])
                                mediaItemList.clear()
                                mediaItemList.add(item)
                                notifyItemChanged(lastPos)
                                numTextOval.text = mediaItemList.size.toString()
                            } else {
                                listener.onSelectionOverLimit()
                            }
                        }
                    }
                }
            } else {
                // In check mode the mask over the checkbox takes the taps, and the checkbox only
                // shows the state.
                check.visibility = View.VISIBLE
                checkMask.visibility = View.VISIBLE
                checkMask.setOnClickListener {
                    if (mediaItemList.contains(item)) {
                        val removePos = mediaItemList.indexOf(item)
                        mediaItemList.removeAt(removePos)
                        for (i in removePos until mediaItemList.size) {
                            notifyItemChanged(getItemPosition(mediaItemList[i]))
                        }
                        check.isChecked = false
                    } else {
                        if (mediaItemList.size < pickerParameter.max) {
                            mediaItemList.add(item)
                            check.isChecked = true
                        } else {
                            if (pickerParameter.max == 1) {
                                val lastPos = getItemPosition(mediaItemList[0])
                                mediaItemList.clear()
                                mediaItemList.add(item)
                                notifyItemChanged(lastPos)
                                check.isChecked = true
                            } else {
                                listener.onSelectionOverLimit()
                            }
                        }
                    }
                }
            }
        } else {
            // Without preview, showNum mode reveals the number only for selected items, while
            // check mode always shows the checkbox.
            if (pickerParameter.showNum) {
                if (mediaItemList.contains(item)) {
                    numText.visibility = View.VISIBLE
                } else {
                    numText.visibility = View.GONE
                }
            } else {
                check.visibility = View.VISIBLE
            }

            // Same add, remove and replace rules as the preview branches, except that the cover
            // itself is the tap target.
            cover.setOnClickListener {
                if (mediaItemList.contains(item)) {
                    val removePos = mediaItemList.indexOf(item)
                    mediaItemList.removeAt(removePos)
                    for (i in removePos until mediaItemList.size) {
                        notifyItemChanged(getItemPosition(mediaItemList[i]))
                    }

                    check.isChecked = false
                    // Hiding the number on removal works in both modes, since numText is only ever
                    // shown in showNum mode.
                    numText.visibility = View.GONE
                } else {
                    if (mediaItemList.size < pickerParameter.max) {
                        mediaItemList.add(item)
                        check.isChecked = true
                        numText.text = mediaItemList.size.toString()
                        if (pickerParameter.showNum) {
                            numText.visibility = View.VISIBLE
                        }
                    } else {
                        if (pickerParameter.max == 1) {
                            val lastPos = getItemPosition(mediaItemList[0])
                            mediaItemList.clear()
                            mediaItemList.add(item)
                            notifyItemChanged(lastPos)
                            check.isChecked = true
                            numText.text = mediaItemList.size.toString()
                            if (pickerParameter.showNum) {
                                numText.visibility = View.VISIBLE
                            }
                        } else {
                            // Reached only when max is greater than 1 and the list already holds
                            // max items; nothing is added.
                            listener.onSelectionOverLimit()
                        }
                    }
                }
            }
        }
    }
}
