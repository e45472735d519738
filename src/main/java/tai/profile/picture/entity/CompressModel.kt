/*
 * Describes a compression setting by width, height and quality, plus an output path and a size
 * label. Equality covers only the three settings.
 */
package tai.profile.picture.entity

class CompressModel {
    var width = 0
    var height = 0
    var quality = 90
    var path = ""
    var size = "0KB"

    /**
     * Copies width, height and quality onto the given path. Size is not carried over and resets to
     * "0KB".
     */
    fun copy(path: String): CompressModel {
        val compressModel = CompressModel()
        compressModel.width = width
        compressModel.height = height
        compressModel.quality = quality
        compressModel.path = path
        return compressModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompressModel) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (quality != other.quality) return false

        return true
    }

    /**
     * Ignores path and size, like equals. For example, width 100, height 200 and quality 90 hash
     * to (100*31+200)*31+90 = 102390.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + quality
        return result
    }
}
