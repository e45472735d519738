/*
 * Stores one edit result as a LitePal row and passes it between components as a Parcelable. It
 * carries an id, a type code, three string fields, a save time and an ID photo title.
 */
package tai.profile.picture.entity

import android.os.Parcel
import android.os.Parcelable
import org.litepal.crud.LitePalSupport

/**
 * 编辑记录
 */
class EditRecord() : LitePalSupport(), Parcelable {
    var id: Long = 0
    var type = 0
    var img = ""
    var bodyPath = ""
    var savePath = ""
    var saveTime: Long = 0
    var idPhotoTitle = ""

    /**
     * Field order here must match the Parcel constructor exactly, and any new field must be added
     * to both to survive a parcel round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeInt(this.type)
        dest.writeString(this.img)
        dest.writeString(this.bodyPath)
        dest.writeString(this.savePath)
        dest.writeLong(this.saveTime)
        dest.writeString(this.idPhotoTitle)
    }

    constructor(`in`: Parcel) : this() {
        this.id = `in`.readLong()
        this.type = `in`.readInt()
        // Null strings read back as empty, so the non-null fields stay non-null.
        this.img = `in`.readString() ?: ""
        this.bodyPath = `in`.readString() ?: ""
        this.savePath = `in`.readString() ?: ""
        this.saveTime = `in`.readLong()
        this.idPhotoTitle = `in`.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditRecord> {
        override fun createFromParcel(source: Parcel): EditRecord {
            return EditRecord(source)
        }

        override fun newArray(size: Int): Array<EditRecord?> {
            return arrayOfNulls(size)
        }
    }
}
