/*
 * Rebuilds a two-string object from a Parcel in safe-parcel layout. readHeader gives the position
 * where this object's data ends. Field headers are then read until that position: field 1 and
 * field 2 are read as strings, and any other id is passed to skipUnknownField. The two strings are
 * handed to the zza constructor in field order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import safeparcel.ParcelReader;

public final class AppSetPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = ParcelReader.readHeader(parcel);
        String s = null;
        String s2 = null;
        // Fields may arrive in any order. A field that never appears leaves its string null.
        while (parcel.dataPosition() < r) {
            int k = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(k)) {
                case 1:
                    s = ParcelReader.readString(parcel, k);
                    break;
                case 2:
                    s2 = ParcelReader.readString(parcel, k);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, k);
                    break;
            }
        }
        // Called with the end position from readHeader once the loop has stopped.
        ParcelReader.finishHeader(parcel, r);
        return new zza(s, s2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zza[i];
    }
}
