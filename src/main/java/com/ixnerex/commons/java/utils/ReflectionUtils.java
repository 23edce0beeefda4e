package com.ixnerex.commons.java.utils;

/**
 * From the jdroid-java library.
 */
public abstract class ReflectionUtils extends com.jdroid.java.utils.ReflectionUtils {

	/**
	 * @return the class with the given name, or null if there is none (or the name is null)
	 */
	public static Class<?> getSafeClass(String className) {
		if (className == null) {
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
