/*
 * Holds one integer resource identifier as a public compile-time constant.
 */
package resource;

public final class ResourceIds {
    public static final int resourceId = (2130903279);
}
