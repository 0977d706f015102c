/*
 * Stands in for androidx.savedstate.SavedStateRegistry, the session a SessionOwner exposes (no member is called).
 */
package res;

public final class Session {
}
