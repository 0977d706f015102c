/*
 * Checked exception carrying a message and the underlying reflective cause.
 */
package app.reflect;

public class ReflectionException extends Exception {

	public ReflectionException(String message, Throwable t) {
		super(message, t);
	}

}
