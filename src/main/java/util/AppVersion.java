/*
 * A process-wide version code that one thread sets and others read; volatile makes each write
 * visible to them at once.
 */
package util;

/**
 * The version code of the ad config in use (0 before one is applied).
 */
public class AppVersion {

    private static volatile long versionCode;

    public static long getVersionCode() {
        return versionCode;
    }

    public static void setVersionCode(long code) {
        versionCode = code;
    }
}
