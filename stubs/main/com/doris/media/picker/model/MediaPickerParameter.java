// Small working replacement for the media-picker library (not served): what to pick, and the code the result carries.
package com.doris.media.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaPickerParameter implements Parcelable {
    public int requestCode;
    public int pageColor;

    public MediaPickerParameter() {
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MediaPickerParameter pageColor(int pageColor) {
        this.pageColor = pageColor;
        return this;
    }

    protected MediaPickerParameter(Parcel in) {
        requestCode = in.readInt();
        pageColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(pageColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaPickerParameter> CREATOR = new Creator<MediaPickerParameter>() {
        public MediaPickerParameter createFromParcel(Parcel in) {
            return new MediaPickerParameter(in);
        }

        public MediaPickerParameter[] newArray(int size) {
            return new MediaPickerParameter[size];
        }
    };
}
