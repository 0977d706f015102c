package res;

/**
 * Holds a single int resource id assigned in a static initializer.
 */
public final class ResIds {
    public static final int resId;

    static {
        resId = 2131296535;
    }
}
