/*
 * Stands in for play-services-base's TaskApiCall under its minified names: a call that a
 * GoogleApi runs on a connected client, with the features it needs.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

import connection.ServiceCall;

public final class g_2 {
    private final ServiceCall run;
    final Feature[] features;
    final boolean autoResolveMissingFeatures;

    private g_2(ServiceCall run, Feature[] features, boolean autoResolveMissingFeatures) {
        this.run = run;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    public static a_2 a() {
        return new a_2();
    }

    public void doExecute(Object client, Object source) {
        run.execute(client, source);
    }

    /** TaskApiCall.Builder: b sets the call, c whether missing features resolve, d the features, a builds. */
    public static final class a_2 {
        private ServiceCall run;
        private Feature[] features;
        private boolean autoResolveMissingFeatures = true;

        public a_2 b(ServiceCall run) {
            this.run = run;
            return this;
        }

        public a_2 c(boolean autoResolveMissingFeatures) {
            this.autoResolveMissingFeatures = autoResolveMissingFeatures;
            return this;
        }

        public a_2 d(Feature... features) {
            this.features = features;
            return this;
        }

        public g_2 a() {
            return new g_2(run, features, autoResolveMissingFeatures);
        }
    }
}
