/*
 * Stands in for play-services-appset's parcelable of two strings (field 1 and field 2) that AppSetPairCreator reads.
 */
package com.google.android.gms.appset;

public final class zza {
    public final String a;
    public final String b;

    public zza(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
