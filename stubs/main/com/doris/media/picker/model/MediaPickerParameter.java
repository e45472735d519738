// Small working replacement for the media-picker library (not served): what to pick (a MIME type, how many),
// and the code the result carries.
package com.doris.media.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaPickerParameter implements Parcelable {
    public int requestCode;
    public int pageColor;
    public String mimeType = "image/*";
    public int max = 1;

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

    public MediaPickerParameter picture() {
        mimeType = "image/*";
        return this;
    }

    public MediaPickerParameter video() {
        mimeType = "video/*";
        return this;
    }

    public MediaPickerParameter audio() {
        mimeType = "audio/*";
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    protected MediaPickerParameter(Parcel in) {
        requestCode = in.readInt();
        pageColor = in.readInt();
        mimeType = in.readString();
        max = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(pageColor);
        dest.writeString(mimeType);
        dest.writeInt(max);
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
