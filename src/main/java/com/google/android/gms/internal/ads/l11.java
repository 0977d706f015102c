/*
 * Produces a value on each zzb call: a y3.e_2 from the first supplier goes to b(...) on the second
 * supplier's zzb() result, together with field f of the third supplier's a() result.
 */
package com.google.android.gms.internal.ads;

public final class l11 implements x94 {
    private final la4 a;
    private final la4 b;
    private final la4 c;

    public l11(la4 valueSupplier, la4 builderSupplier, la4 configSupplier) {
        this.a = valueSupplier;
        this.b = builderSupplier;
        this.c = configSupplier;
    }

    @Override
    public final Object zzb() {
        y3.e_2 builder = (y3.e_2) this.a.zzb();
        return ((bp0) this.b).zzb().b(builder, ((d41) this.c).a().f);
    }
}
