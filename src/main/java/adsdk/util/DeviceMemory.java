/*
 * Reads total memory from ActivityManager and divides the bytes by 2^30, so 4294967296 bytes gives
 * 4.0.
 */
package adsdk.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory.
 */
public class DeviceMemory {

    /** Total RAM in GB. */
    public static double getRam(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / (1024.0 * 1024 * 1024);
    }
}
