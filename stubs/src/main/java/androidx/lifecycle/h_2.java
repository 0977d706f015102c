/*
 * Stands in for androidx.lifecycle.LifecycleOwner under its minified name (no member is called).
 */
package androidx.lifecycle;

public interface h_2 {
}
