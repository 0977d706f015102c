package app.di;

import java.util.Objects;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments
 * and state.
 */
public final class Preconditions {

    /**
     * Throws IllegalStateException rather than NullPointerException, with a message naming the
     * canonical class name.
     */
    public static <T> void checkSet(T variable, Class<T> variableClass) {
        if (variable == null) {
            throw new IllegalStateException(variableClass.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNullValue(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        return Objects.requireNonNull(reference, errorMessage);
    }

    /**
     * Used for values returned from provider methods that may not be null.
     */
    public static <T> T checkProvidesNotNull(T reference) {
        return Objects.requireNonNull(reference, "Cannot return null from a non-@Nullable @Provides method");
    }
}
