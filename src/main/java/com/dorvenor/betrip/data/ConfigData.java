/*
 * Config entry mapped from JSON by Gson and passed between components as a Parcelable. The
 * constructor and writeToParcel must keep the same field order (idx, title, type, pub_time,
 * reg_time), or values come back in the wrong fields.
 */
package com.dorvenor.betrip.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConfigData implements Parcelable {
    @SerializedName("idx")
    int idx;
    @SerializedName("title")
    String title;
    @SerializedName("type")
    String type;
    @SerializedName("pub_time")
    String pub_time;
    @SerializedName("reg_time")
    String reg_time;

    /**
     * The only declared constructor reads a Parcel, so instances come from CREATOR or from Gson.
     */
    protected ConfigData(Parcel in) {
        idx = in.readInt();
        title = in.readString();
        type = in.readString();
        pub_time = in.readString();
        reg_time = in.readString();
    }

    public static final Creator<ConfigData> CREATOR = new Creator<ConfigData>() {
        @Override
        public ConfigData createFromParcel(Parcel in) {
            return new ConfigData(in);
        }

        @Override
        public ConfigData[] newArray(int size) {
            return new ConfigData[size];
        }
    };

    public int getIdx(){
        return idx;
    }

    public String getPubTime() {
        return pub_time;
    }

    public String getRegTime() {
        return reg_time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(pub_time);
        dest.writeString(reg_time);
    }
}
