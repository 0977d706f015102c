/*
 * Binder glue for the IH5AdsEventListener descriptor. j3 turns an IBinder into a p00, returning
 * the local implementation when the binder lives in this process and otherwise wrapping it in an
 * m00. i3 handles incoming transactions by reading one string and handing it to zzb.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class o00 extends ik implements p00 {
    public o00() {
        super("com.google.android.gms.ads.internal.h5.client.IH5AdsEventListener");
    }

    public static p00 j3(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.h5.client.IH5AdsEventListener");
        return queryLocalInterface instanceof p00 ? (p00) queryLocalInterface : new m00(iBinder);
    }

    @Override
    protected final boolean i3(int code, Parcel data, Parcel reply, int flags) {
        // Only transaction code 1 is recognized; any other code returns false without reading the
        // parcel.
        if (code != 1) {
            return false;
        }
        String string = data.readString();
        jk.c(data);
        zzb(string);
        // An empty reply header is written only after zzb returns without throwing.
        reply.writeNoException();
        return true;
    }
}
