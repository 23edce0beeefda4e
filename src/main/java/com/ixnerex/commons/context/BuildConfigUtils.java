package com.ixnerex.commons.context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;

import java.lang.reflect.Field;

/**
 * Reads the fields of the app's BuildConfig (the class BuildConfig in the package of the
 * application) by name, so the shared code needs no compile-time link to it.
 */
public class BuildConfigUtils {

    private static Class<?> buildConfigClass;

    private static Class<?> getBuildConfigClass() {
        if (buildConfigClass == null) {
            String className = AbstractApplication.get().getPackageName() + ".BuildConfig";
            try {
                buildConfigClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The app's build config " + className + " is missing", e);
            }
        }
        return buildConfigClass;
    }

    /**
     * @return the value of the field, or null if the BuildConfig has no such field
     */
    public static <T> T getBuildConfigValue(String property) {
        return getBuildConfigValue(property, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBuildConfigValue(String property, Object defaultValue) {
        try {
            Field field = getBuildConfigClass().getField(property);
            Object value = field.get(null);
            return (T) (value != null ? value : defaultValue);
        } catch (NoSuchFieldException e) {
            LoggerUtils.getLogger(BuildConfigUtils.class).debug("BuildConfig property " + property + " not found");
            return (T) defaultValue;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getBuildConfigString(String property) {
        return getBuildConfigValue(property);
    }

    public static Boolean getBuildConfigBoolean(String property, Boolean defaultValue) {
        return getBuildConfigValue(property, defaultValue);
    }
}
