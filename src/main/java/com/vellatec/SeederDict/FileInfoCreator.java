package com.vellatec.SeederDict;

import android.os.Parcel;
import android.os.Parcelable;

final class FileInfoCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel paramParcel) {
            // Fields are read in the order mode, path, name, description, which must match the
            // order the parcel was written in.
            int i = paramParcel.readInt();
            String str1 = paramParcel.readString();
            String str2 = paramParcel.readString();
            String str3 = paramParcel.readString();
            FileInfo localFileInfo = new FileInfo();

            localFileInfo.mode = i;
             localFileInfo.path = str1;
             localFileInfo.name = str2;
             localFileInfo.description = str3;
             return localFileInfo;

        }

        @Override
        public final Object[] newArray(int paramInt) {
            return new FileInfo[paramInt];
        }
}
