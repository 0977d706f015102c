/*
 * Holds three integer resource identifiers, assigned once in the static initializer.
 */
package app.res;

public final class ImageIds {

    public static final int FIRST;

    public static final int SECOND;

    public static final int THIRD;

    static {
        FIRST = 0x7f03002a;
        SECOND = 0x7f0300ac;
        THIRD = 0x7f0300d8;
    }
}
