/*
 * Thin facade over an analytics client object. Each method passes its arguments unchanged to one
 * method of the wrapped instance and returns that method's result where there is one. A wrapper
 * comes either from the constructor, around an existing client, or from create, which builds a
 * client from a context, three strings and a bundle, then returns the wrapper that client's x()
 * produces.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.f2_2;

import java.util.List;
import java.util.Map;

public class AnalyticsWrapper {

    /**
     * Set once at construction; every public method forwards to it.
     */
    private final f2_2 wrapped;

    public AnalyticsWrapper(f2_2 wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * The five arguments go straight to f2_2.g, and the resulting client supplies the wrapper
     * through x().
     */
    public static AnalyticsWrapper create(Context context, String str, String str2, String str3, Bundle bundle) {
        return f2_2.g(context, str, str2, str3, bundle).x();
    }

    public void logEvent(String str) {
        wrapped.z(str);
    }

    public void logEventWithParams(String str, String str2, Bundle bundle) {
        wrapped.r(str, str2, bundle);
    }

    public void setUserProperty(String str) {
        wrapped.C(str);
    }

    public long getSessionId() {
        return wrapped.b();
    }

    public String getAppInstanceId() {
        return wrapped.F();
    }

    public String getAppId() {
        return wrapped.G();
    }

    public List<Bundle> getConditionalUserProperties(String str, String str2) {
        return wrapped.h(str, str2);
    }

    public String getCurrentScreenName() {
        return wrapped.H();
    }

    public String getCurrentScreenClass() {
        return wrapped.I();
    }

    public String getGmpAppId() {
        return wrapped.J();
    }

    public int getMaxUserProperties(String str) {
        return wrapped.a(str);
    }

    public Map<String, Object> getUserProperties(String str, String str2, boolean bl) {
        return wrapped.i(str, str2, bl);
    }

    public void setConditionalUserProperty(String str, String str2, Bundle bundle) {
        wrapped.A(str, str2, bundle);
    }

    /**
     * setConsent and getConsent call the same wrapped method and differ only in the flag. Here it
     * is false and the result is discarded; getConsent passes true and returns the Bundle.
     */
    public void setConsent(Bundle bundle) {
        wrapped.c(bundle, false);
    }

    public Bundle getConsent(Bundle bundle) {
        return wrapped.c(bundle, true);
    }

    public void clearConditionalUserProperty(Bundle bundle)  {
        wrapped.l(bundle);
    }

    public void setDefaultEventParameters(Bundle bundle) {
        wrapped.y(bundle);
    }

    public void setCurrentScreen(Activity activity, String str, String str2) {
        wrapped.k(activity, str, str2);
    }

    /**
     * The trailing true is fixed here, so callers cannot choose a different value.
     */
    public void setUserPropertyValue(String str, String str2, Object obj) {
        wrapped.t(str, str2, obj, true);
    }

    /**
     * Declared final, so subclasses cannot change this forwarding.
     */
    public final void setDataCollectionEnabled(boolean enable) {
        wrapped.u(enable);
    }
}
