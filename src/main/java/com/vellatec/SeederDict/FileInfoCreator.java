/*
 * Rebuilds FileInfo objects from a Parcel and makes typed FileInfo arrays for Android's parcel
 * machinery.
 */
package com.vellatec.SeederDict;

import android.os.Parcel;
import android.os.Parcelable;

final class FileInfoCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Fields are read as one int and then three strings, in a fixed order that must match
            // the order they were written.
            FileInfo info = new FileInfo();
            info.mode = in.readInt();
            info.path = in.readString();
            info.name = in.readString();
            info.description = in.readString();
            return info;
        }

        @Override
        public final Object[] newArray(int size) {
            return new FileInfo[size];
        }
}
