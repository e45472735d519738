/*
 * Groups static accessors that take a property name and, for booleans and numbers, a default, with
 * numbers also getting a lower and upper bound; the class keeps no state, so calls need no
 * particular order.
 */
package async.coroutines.utils;

/**
 * Every method forwards its arguments unchanged to StringUtils or StringHelperImpl.
 */
public final class StringHelper {
    /**
     * Takes no property name; the int comes entirely from StringUtils.defaultInt.
     */
    public static final int defaultInt() {
        return StringUtils.defaultInt();
    }

    public static final String stringValue(String propertyName) {
        return StringUtils.stringValue(propertyName);
    }

    public static final boolean booleanValue(String propertyName, boolean defaultValue) {
        return StringHelperImpl.booleanValue(propertyName, defaultValue);
    }

    /**
     * How minValue and maxValue bound the result is decided in StringHelperImpl, not here.
     */
    public static final long longValue(String propertyName, long defaultValue, long minValue, long maxValue) {
        return StringHelperImpl.longValue(propertyName, defaultValue, minValue, maxValue);
    }

    /**
     * Unlike its neighbours this is not final, and the extra int and Object are passed through as
     * given.
     */
    public static long longValueOrDefaults(String propertyName, long defaultValue, long minValue, long maxValue, int defaultsMask, Object marker) {
        return StringHelperImpl.longValueOrDefaults(propertyName, defaultValue, minValue, maxValue, defaultsMask, marker);
    }

    public static final int intValue(String propertyName, int defaultValue, int minValue, int maxValue) {
        return StringHelperImpl.intValue(propertyName, defaultValue, minValue, maxValue);
    }

    /**
     * Like longValueOrDefaults, this is not final, and its mask and marker reach StringHelperImpl
     * untouched.
     */
    public static int intValueOrDefaults(String propertyName, int defaultValue, int minValue, int maxValue, int defaultsMask, Object marker) {
        return StringHelperImpl.intValueOrDefaults(propertyName, defaultValue, minValue, maxValue, defaultsMask, marker);
    }
}
