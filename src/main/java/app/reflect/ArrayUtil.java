/*
 * Creates a Java array reflectively from a runtime component type and a length.
 */
package app.reflect;

import java.lang.reflect.Array;

public final class ArrayUtil {

	public static Object newArray(Class type, int length) {
		return Array.newInstance(type, length);
	}

}
