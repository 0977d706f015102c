/*
 * Stands in for the measurement SDK's front-end behind AppMeasurementSdk (obfuscated, no served
 * artifact), under the minified names AnalyticsWrapper calls. It keeps on the device what it is
 * handed: events (while collection is on), user properties, conditional user properties, consent,
 * default event parameters and the current screen.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.analytics.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class f2_2 {
    private final Context context;
    private final String gmpAppId;
    private final String appInstanceId = UUID.randomUUID().toString();
    private final long sessionId = System.currentTimeMillis();
    final List<Bundle> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private final Bundle consent = new Bundle();
    private Bundle defaultParameters = new Bundle();
    private String screenName, screenClass;
    private boolean collecting = true;

    private f2_2(Context context, String gmpAppId) {
        this.context = context;
        this.gmpAppId = gmpAppId;
    }

    /**
     * Drops origin, name and parameters, which the real factory passes on; nothing here leaves the
     * process.
     */
    public static f2_2 g(Context context, String origin, String name, String gmpAppId, Bundle parameters) {
        return new f2_2(context, gmpAppId);
    }

    public AnalyticsWrapper x() {
        return new AnalyticsWrapper(this);
    }

    public void z(String name) {
        r(null, name, null);
    }

    /**
     * Kept only in memory, never uploaded: defaults go in first, so a parameter of the same key
     * overrides them.
     */
    public synchronized void r(String origin, String name, Bundle parameters) {
        if (collecting) {
            Bundle event = new Bundle(defaultParameters);
            if (parameters != null) event.putAll(parameters);
            event.putString("origin", origin);
            event.putString("name", name);
            events.add(event);
        }
    }

    public void C(String userId) {
        t(null, "_id", userId, true);
    }

    public long b() {
        return sessionId;
    }

    public String F() {
        return appInstanceId;
    }

    public String G() {
        return context.getPackageName();
    }

    public String J() {
        return gmpAppId;
    }

    public synchronized List<Bundle> h(String name, String clearEventName) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            if (name == null || name.equals(property.getString("name"))) found.add(new Bundle(property));
        }
        return found;
    }

    public String H() {
        return screenName;
    }

    public String I() {
        return screenClass;
    }

    public int a(String origin) {
        return 25;
    }

    public synchronized Map<String, Object> i(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> e : userProperties.entrySet()) {
            if ((prefix == null || e.getKey().startsWith(prefix)) && (includeInternal || !e.getKey().startsWith("_"))) found.put(e.getKey(), e.getValue());
        }
        return found;
    }

    public synchronized void A(String name, String clearEventName, Bundle property) {
        Bundle stored = new Bundle(property);
        stored.putString("name", name);
        l(stored);
        conditionalProperties.add(stored);
    }

    public synchronized Bundle c(Bundle bundle, boolean read) {
        if (!read) consent.putAll(bundle);
        return new Bundle(consent);
    }

    public synchronized void l(Bundle property) {
        conditionalProperties.removeIf(p -> Objects.equals(p.getString("name"), property.getString("name")));
    }

    public synchronized void y(Bundle parameters) {
        defaultParameters = new Bundle(parameters);
    }

    public synchronized void k(Activity activity, String name, String className) {
        screenName = name;
        screenClass = className != null ? className : activity.getClass().getName();
    }

    /**
     * Stores the value under its name and drops origin and the user flag, with none of the SDK's
     * name or value checks.
     */
    public synchronized void t(String origin, String name, Object value, boolean user) {
        userProperties.put(name, value);
    }

    public synchronized void u(boolean enabled) {
        collecting = enabled;
    }
}
