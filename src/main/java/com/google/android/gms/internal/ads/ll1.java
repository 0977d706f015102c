/*
 * Serves every query of the hw contract by delegating to the dh1 provider, except zzl, zzg and the
 * bundle and zzn calls. zzl returns the string kept from the constructor. zzg wraps the yg1 object
 * itself through b4.b_2.q2. zzn, F0, u and n forward to the yg1 handler, passing each Bundle
 * unchanged. No state is kept beyond the three constructor references.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdq;

import java.util.List;

public final class ll1 extends hw {
    private final String b;
    private final yg1 c;
    private final dh1 d;

    public ll1(String adUnitId, yg1 signalsHandler, dh1 dataProvider) {
        this.b = adUnitId;
        this.c = signalsHandler;
        this.d = dataProvider;
    }

    @Override
    public final Bundle zzb() {
        return d.Q();
    }

    @Override
    public final zzdq zzc() {
        return d.W();
    }

    @Override
    public final jv zzd() {
        return d.Y();
    }

    @Override
    public final rv zze() {
        return d.b0();
    }

    @Override
    public final b4.a_2 zzf() {
        return d.i0();
    }

    @Override
    public final b4.a_2 zzg() {
        // Passes the yg1 object itself to q2, rather than a value read from the dh1 provider as
        // the other getters do.
        return b4.b_2.q2(c);
    }

    @Override
    public final String zzh() {
        return d.k0();
    }

    @Override
    public final String zzi() {
        return d.l0();
    }

    @Override
    public final String zzj() {
        return d.m0();
    }

    @Override
    public final String zzk() {
        return d.b();
    }

    @Override
    public final String zzl() {
        return b;
    }

    @Override
    public final List zzm() {
        return d.g();
    }

    @Override
    public final void zzn() {
        c.a();
    }

    @Override
    public final void F0(Bundle bundle) {
        c.m(bundle);
    }

    @Override
    public final boolean u(Bundle bundle) {
        // The boolean is exactly what the yg1 handler returns for this bundle; nothing is checked
        // here.
        return c.E(bundle);
    }

    @Override
    public final void n(Bundle bundle) {
        c.r(bundle);
    }

}
