package async.coroutines.utils;

/**
 * Every method forwards its arguments unchanged to StringUtils or StringHelperImpl.
 */
public final class StringHelper {
    public static final int defaultInt() {
        return StringUtils.defaultInt();
    }

    public static final String stringValue(String s) {
        return StringUtils.stringValue(s);
    }

    public static final boolean booleanValue(String s, boolean z) {
        return StringHelperImpl.booleanValue(s, z);
    }

    public static final long longValue(String s, long j, long j2, long j3) {
        return StringHelperImpl.longValue(s, j, j2, j3);
    }

    /**
     * Unlike its neighbours this is not final, and the extra int and Object are passed through as
     * given.
     */
    public static long longValueOrDefaults(String s, long j, long j2, long j3, int i, Object obj) {
        return StringHelperImpl.longValueOrDefaults(s, j, j2, j3, i, obj);
    }

    public static final int intValue(String s, int i, int i2, int i3) {
        return StringHelperImpl.intValue(s, i, i2, i3);
    }

    public static int intValueOrDefaults(String s, int i, int i2, int i3, int i4, Object obj) {
        return StringHelperImpl.intValueOrDefaults(s, i, i2, i3, i4, obj);
    }
}
