// Part of the play-services-cast stand-in (see MediaInfo): the parcelable parts of a MediaInfo whose
// contents this app never reads. Each is written and read as an empty SafeParcelable object.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.function.IntFunction;
import java.util.function.Supplier;

abstract class EmptyParcelable implements Parcelable {

    static <T extends EmptyParcelable> Parcelable.Creator<T> creator(Supplier<T> factory, IntFunction<T[]> arrays) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Jumps past the whole object and drops any fields in it, unlike the real classes,
                // which read them.
                source.setDataPosition(SafeParcelReader.validateObjectHeader(source));
                return factory.get();
            }

            @Override
            public T[] newArray(int size) {
                return arrays.apply(size);
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}
