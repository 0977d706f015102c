package androidx.lifecycle;

/** Stands in for androidx.lifecycle.LifecycleOwner under its minified name (no member is called). */
public interface h_2 {
}
