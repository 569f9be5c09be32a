/*
 * Wraps android.util.Log. Each of the five level methods forwards its message only when the
 * private static flag enabled is true, and prepends tagPrefix to the tag. As a static boolean, the
 * flag starts out false.
 */
package uz.click.merchant.clickmerchant.utils;

public class Log {

    /**
     * Joined to the tag with no separator, so prefix App and tag Net give the tag AppNet. The
     * field is public and mutable, so any change applies to every later call.
     */
    public static String tagPrefix = "";
    private static boolean enabled;

    public static void v(String TAG, String msg) {
        if (enabled)
            android.util.Log.v(tagPrefix + TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if (enabled)
            android.util.Log.e(tagPrefix + TAG, msg);
    }

    public static void d(String TAG, String msg) {
        if (enabled)
            android.util.Log.d(tagPrefix + TAG, msg);
    }

    public static void i(String TAG, String msg) {
        if (enabled)
            android.util.Log.i(tagPrefix + TAG, msg);
    }

    public static void w(String TAG, String msg) {
        if (enabled)
            android.util.Log.w(tagPrefix + TAG, msg);
    }

}
