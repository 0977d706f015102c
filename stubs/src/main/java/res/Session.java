package res;

/** Stands in for androidx.savedstate.SavedStateRegistry, the session a SessionOwner exposes (no member is called). */
public final class Session {
}
