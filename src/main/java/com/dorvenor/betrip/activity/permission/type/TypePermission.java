/*
 * The permission group PermissionActivity is asked for. It travels as a Parcelable intent extra
 * under its simple class name and is parcelled by its constant name.
 */
package com.dorvenor.betrip.activity.permission.type;

import android.os.Parcel;
import android.os.Parcelable;

public enum TypePermission implements Parcelable {
    camera,
    storage;

    public static final Creator<TypePermission> CREATOR = new Creator<TypePermission>() {
        @Override
        public TypePermission createFromParcel(Parcel in) {
            return TypePermission.valueOf(in.readString());
        }

        @Override
        public TypePermission[] newArray(int size) {
            return new TypePermission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
