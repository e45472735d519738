package app.media.picker.adapter

import android.view.View

import com.doris.media.picker.model.MediaModel

/**
 * Description: MediaPicker的一些回调
 */
interface MediaPickerListener {

    /**
     * 预览
     */
    fun onPreview(view: View, item: MediaModel)

    /**
     * 达到选择的次数后还点击选择就会触发
     */
    fun onSelectionLimitReached()
}
