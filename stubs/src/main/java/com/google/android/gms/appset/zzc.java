/*
 * Stands in for play-services-appset's parcelable of a string (field 1) and an int (field 2) that AppSetScopeCreator reads.
 */
package com.google.android.gms.appset;

public final class zzc {
    public final String a;
    public final int b;

    public zzc(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
