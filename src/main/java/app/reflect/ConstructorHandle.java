/*
 * Wraps a reflective Constructor and turns each failure it can raise while building an object into
 * a ReflectionException naming the declaring class, keeping the original exception as the cause.
 * Instances are made only inside this package, through ReflectUtil.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ConstructorHandle {

	private final Constructor constructor;

	/**
	 * Package-private, so handles come from ReflectUtil's lookup methods.
	 */
	ConstructorHandle(Constructor constructor) {
		this.constructor = constructor;
	}

	public Class declaringClass() {
		return constructor.getDeclaringClass();
	}

	/**
	 * The varargs array goes straight to Constructor.newInstance. A wrong argument count or type
	 * gives IllegalArgumentException. An exception thrown by the constructor body arrives wrapped
	 * in InvocationTargetException and stays reachable through the cause chain.
	 */
	public Object newInstance(Object... arguments) throws ReflectionException {
		try {
			return constructor.newInstance(arguments);
		} catch (IllegalArgumentException e) {
			throw new ReflectionException("Illegal argument(s) supplied to constructor for class: "
				+ declaringClass().getName(), e);
		} catch (InstantiationException e) {
			throw new ReflectionException("Could not instantiate instance of class: "
				+ declaringClass().getName(), e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException("Could not instantiate instance of class: "
				+ declaringClass().getName(), e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException("Exception occurred in constructor for class: "
				+ declaringClass().getName(), e);
		}
	}

	/**
	 * Needed before newInstance when the wrapped constructor is not public; otherwise
	 * IllegalAccessException is reported as "Could not instantiate".
	 */
	public void setAccessible(boolean flag) {
		constructor.setAccessible(flag);
	}

}
