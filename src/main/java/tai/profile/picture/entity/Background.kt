/*
 * Describes a selectable background as a drawable resource id, one or two colors and a color name,
 * and provides three fixed palettes of six entries each. Instances pass between components as
 * Parcelables, so writeToParcel and the Parcel constructor must keep the same field order.
 * Identity is the color name alone, so list lookups such as contains or indexOf match entries by
 * name.
 */
package tai.profile.picture.entity

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import tai.profile.picture.R

class Background : Parcelable {
    var resId = 0
    /**
     * One color for most entries and two for the light blue base entry and every senior entry. The
     * default is a single white, so a bare Background never has an empty array.
     */
    var colors = intArrayOf(Color.WHITE)
    var colorName = ""

    /**
     * Leaves resId at 0, colors as a single white and colorName empty.
     */
    constructor()

    constructor(resId: Int, colors: IntArray, colorName: String) {
        this.resId = resId
        this.colors = colors
        this.colorName = colorName
    }

    /**
     * Compares only colorName and ignores resId and colors. The eighteen preset names are all
     * distinct, so presets never collide, but two instances with the same name and different
     * colors count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Background) return false

        if (colorName != other.colorName) return false

        return true
    }

    /**
     * Hashes colorName alone so that it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return colorName.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes resId, colors, colorName in that order, and the Parcel constructor reads them back in
     * the same order. Adding or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeIntArray(colors)
        dest.writeString(colorName)
    }

    constructor(`in`: Parcel) {
        resId = `in`.readInt()
        // If createIntArray returns null, this falls back to a single white, the same default as
        // the field.
        colors = `in`.createIntArray()?:intArrayOf(Color.WHITE)
        // A null string becomes empty, which matches the default name.
        colorName = `in`.readString()?:""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Background> = object : Parcelable.Creator<Background> {
            override fun createFromParcel(source: Parcel): Background {
                return Background(source)
            }

            override fun newArray(size: Int): Array<Background?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each call builds a new list of new instances, so callers may reorder or edit the result
         * without affecting later calls. Only the light blue entry here has two colors, and its
         * second color is white.
         */
        fun loadBase(): ArrayList<Background> {
            return arrayListOf<Background>(
                Background(
                    R.drawable.base_bg_blue,
                    intArrayOf(Color.parseColor("#438DDB")),
                    "蓝色"
                ), Background(R.drawable.base_bg_white, intArrayOf(Color.WHITE), "白色"),

                Background(
                    R.drawable.base_bg_red,
                    intArrayOf(Color.parseColor("#FD0203")),
                    "红色"
                ), Background(
                    R.drawable.base_bg_light_blue,
                    intArrayOf(Color.parseColor("#65B5F1"), Color.WHITE),
                    "浅蓝色"
                ),

                Background(
                    R.drawable.base_bg_brown,
                    intArrayOf(Color.parseColor("#A11C12")),
                    "棕色"
                ), Background(
                    R.drawable.base_bg_indigo,
                    intArrayOf(Color.parseColor("#2A385B")),
                    "青色"
                )
            )
        }

        /**
         * Six entries, each with a single color.
         */
        fun loadCandy(): ArrayList<Background> {
            return arrayListOf<Background>(
                Background(
                    R.drawable.candy_bg_pink,
                    intArrayOf(Color.parseColor("#FFDAD8")),
                    "淡粉"
                ),
                Background(
                    R.drawable.candy_bg_yellow,
                    intArrayOf(Color.parseColor("#FCF7C9")),
                    "淡黄"
                ),

                Background(
                    R.drawable.candy_bg_light_green,
                    intArrayOf(Color.parseColor("#D3F1DD")),
                    "淡绿"
                ),
                Background(
                    R.drawable.candy_bg_sky_blue,
                    intArrayOf(Color.parseColor("#C0E7E6")),
                    "天青"
                ),

                Background(
                    R.drawable.candy_bg_lavender_blue,
                    intArrayOf(Color.parseColor("#D2DCF5")),
                    "爱丽丝蓝"
                ),
                Background(
                    R.drawable.candy_bg_light_purple,
                    intArrayOf(Color.parseColor("#E7D6F3")),
                    "淡紫"
                )
            )
        }

        /**
         * Six entries, each with two colors.
         */
        fun loadSenior(): ArrayList<Background> {
            return arrayListOf<Background>(
                Background(
                    R.drawable.senior_bg_persian_blue,
                    intArrayOf(Color.parseColor("#2E4559"), Color.parseColor("#486079")),
                    "藏青"
                ),
                Background(
                    R.drawable.senior_bg_gray,
                    intArrayOf(Color.parseColor("#878787"), Color.parseColor("#BDBDBD")),
                    "灰色"
                ),
                Background(
                    R.drawable.senior_bg_blue_green,
                    intArrayOf(Color.parseColor("#244F63"), Color.parseColor("#547F98")),
                    "蓝绿"
                ),
                Background(
                    R.drawable.senior_bg_steel_blue,
                    intArrayOf(Color.parseColor("#839EB5"), Color.parseColor("#B7CBDD")),
                    "浅钢蓝"
                ),
                Background(
                    R.drawable.senior_bg_peru,
                    intArrayOf(Color.parseColor("#B3957F"), Color.parseColor("#F8DCC1")),
                    "浅棕色"
                ),
                Background(
                    R.drawable.senior_bg_dark_red,
                    intArrayOf(Color.parseColor("#7A1120"), Color.parseColor("#B32A42")),
                    "暗红"
                )
            )
        }
    }
}
