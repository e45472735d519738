/*
 * Describes an ID photo size as a LitePal row that is also Parcelable. It holds a title, a type
 * code, and a width and height for electronic use and for printing.
 */
package tai.profile.picture.entity

import android.os.Parcel
import android.os.Parcelable
import org.litepal.crud.LitePalSupport

class IdPhotoModel() : LitePalSupport(), Parcelable {
    var id = 0L
    var title = ""
    var type = 0
    var electronicWidth = 0
    var electronicHeight = 0
    var printingWidth = 0
    var printingHeight = 0
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type last rather than in declaration order, and the Parcel constructor also reads it
     * last. If the two stop matching, every int after the change shifts into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.title)
        dest.writeInt(this.electronicWidth)
        dest.writeInt(this.electronicHeight)
        dest.writeInt(this.printingWidth)
        dest.writeInt(this.printingHeight)
        dest.writeInt(this.type)
    }

    constructor(`in`: Parcel) : this() {
        this.id = `in`.readLong()
        // A null title reads back as empty.
        this.title = `in`.readString() ?: ""
        this.electronicWidth = `in`.readInt()
        this.electronicHeight = `in`.readInt()
        this.printingWidth = `in`.readInt()
        this.printingHeight = `in`.readInt()
        this.type = `in`.readInt()
    }

    /**
     * As a companion named CREATOR, this is the static field that Android's Parcelable lookup
     * finds.
     */
    companion object CREATOR : Parcelable.Creator<IdPhotoModel> {
        override fun createFromParcel(source: Parcel): IdPhotoModel {
            return IdPhotoModel(source)
        }

        override fun newArray(size: Int): Array<IdPhotoModel?> {
            return arrayOfNulls(size)
        }
    }
}
