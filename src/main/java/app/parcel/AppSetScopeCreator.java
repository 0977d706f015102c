/*
 * Rebuilds a string-and-int object from a Parcel in safe-parcel layout. Fields are read until the
 * end position from readHeader: field 1 as a string and field 2 as an int. Other ids go to
 * skipUnknownField, and the two values are passed to the zzc constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;

import safeparcel.ParcelReader;

public final class AppSetScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String s = null;
        int k = ParcelReader.readHeader(parcel);
        // Defaults used when a field is absent: the int stays 0 and the string stays null.
        int i = 0;
        while (parcel.dataPosition() < k) {
            int l = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(l)) {
                case 1:
                    s = ParcelReader.readString(parcel, l);
                    break;
                case 2:
                    i = ParcelReader.readInt(parcel, l);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, l);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, k);
        return new zzc(s, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
