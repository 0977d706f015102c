/*
 * Looks up constructors of a class by parameter types and returns them as ConstructorHandle
 * objects. Missing constructors and security denials become ReflectionException.
 */
package app.reflect;

public final class ReflectUtil {

	/**
	 * Finds only a public constructor declared by the class itself. An empty parameterTypes
	 * selects the no-argument constructor.
	 */
	public static ConstructorHandle getConstructor(Class type, Class... parameterTypes) throws ReflectionException {
		try {
			return new ConstructorHandle(type.getConstructor(parameterTypes));
		} catch (SecurityException e) {
			throw new ReflectionException("Security violation occurred while getting constructor for class: "
				+ "'" + type.getName() + "'.", e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException("Constructor not found for class: " + type.getName(), e);
		}
	}

	/**
	 * Finds a constructor of any access level declared by the class. A non-public result needs
	 * setAccessible(true) on the handle before it can create instances.
	 */
	public static ConstructorHandle getDeclaredConstructor(Class type, Class... parameterTypes)
			throws ReflectionException {
		try {
			return new ConstructorHandle(type.getDeclaredConstructor(parameterTypes));
		} catch (SecurityException e) {
			throw new ReflectionException("Security violation while getting constructor for class: "
				+ type.getName(), e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException("Constructor not found for class: " + type.getName(), e);
		}
	}

	public static String simpleName(Class type) {
		return type.getSimpleName();
	}

}
