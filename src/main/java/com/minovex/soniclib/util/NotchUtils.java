/*
 * Works out display-cutout (notch) insets for an Activity. On Android P and later it reads the
 * DisplayCutout from the decor view's root window insets. Below P it falls back to probes that use
 * reflection, system properties and package features, and it keeps a notch flag and pixel size in
 * static fields. initDisCutout should run before the content view is set. On P and later,
 * isNotchScreen reports a notch only when the window uses a cutout mode that setCutOutWindow
 * applies. Below P, getSafeArea returns the stored notchSize, which only those probes fill.
 */
package com.minovex.soniclib.util;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * These static fields hold values for the whole process, shared across Activities.
     */
    private static boolean isNotch;
    /**
     * Pixel size written by whichever probe sets it; below P, getSafeArea returns this value.
     */
    private static int notchSize;
    private static boolean isChecked;

    private static int getNotchSize() {
        return notchSize;
    }

    /**
     * 获取安全区高度
     * 方向
     * 0、上方，1、下边，2、左边，3、右边
     */
    public static int getSafeArea(int position, Activity activity) {
        // Each early exit returns 0, meaning no inset.
        int safeInset = 0;
        if (activity == null) {
            return safeInset;
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.P) {
                // Below P the position is ignored and the same stored notchSize is returned for
                // all four sides. It stays 0 unless isNotchScreen has already run the probes on
                // this device.
                return getNotchSize();
            }
            Window window = activity.getWindow();
            if (window == null) {
                return safeInset;
            }
            WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                return safeInset;
            }
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (cutout == null) {
                return safeInset;
            }
            // Positions outside 0–3 match no case and return 0. For example, position 0 on a
            // screen with a 90 px top safe inset returns 90.
            switch (position) {
                case 3:
                    safeInset = cutout.getSafeInsetRight();
                    break;
                case 2:
                    safeInset = cutout.getSafeInsetLeft();
                    break;
                case 1:
                    safeInset = cutout.getSafeInsetBottom();
                    break;
                case 0:
                    safeInset = cutout.getSafeInsetTop();

            }
            return safeInset;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return safeInset;
    }


    /**
     * Returns the cutout's top safe inset as a float, not a measured status bar height. Below P,
     * or when there is no cutout, the result is 0.
     */
    public static float getStateBarHeight(Activity activity) {
        float statusBarH = 0;
        if (activity == null) {
            return statusBarH;
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                if (window == null) {
                    return statusBarH;
                }
                WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                if (windowInsets == null) {
                    return statusBarH;
                }
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout == null) {
                    return statusBarH;
                }
                statusBarH = cutout.getSafeInsetTop();//未清楚安全区和状态栏直接的视觉差距
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return statusBarH;
    }


    /**
     * 页面初始化刘海屏设置
     * 切记先设置窗口属性后，才加载视图
     */
    public static void initDisCutout(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Window attributes are changed on the main thread. When called from another thread
            // the change is posted, so it happens later, after this method has returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setCutOutWindow(activity);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setCutOutWindow(activity);
                    }
                });
            }
        }
    }

    /**
     * 通过各厂商接口检测刘海屏
     */
    //其实从理论上来说当 SDK_INT >= 28 时才是刘海屏，但是在低版本上也实现了刘海屏功能
    private static boolean isNotch(Activity activity) {
        // Once isChecked is set, the cached answer is returned without probing again.
        if (isChecked) { //检测过了，就是最终的结果
            return isNotch;
        }
        try {
            // The probes run in a fixed order and each one overwrites isNotch, so the first probe
            // that reports true ends the search with the size it found.
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = null;
            try {
                HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // The class object is passed as the receiver; for a static method the receiver is
                // ignored.
                isNotch = (boolean) get.invoke(HwNotchSizeUtil);


                Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize"); //获取刘海尺寸：width、height
                int[] ret = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
                // The second element of the returned array is stored. This happens whether or not
                // the previous call reported a notch.
                notchSize = ret[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNotch) {
                return true;
            }
            try {
                // Only the property value 1 counts as a notch; the default of 0 is used if the
                // property cannot be read.
                isNotch = SystemPropertyReader.getSystemPropertyInt("ro.miui.notch", 0) == 1;

                int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
                // getIdentifier returns 0 when the resource is absent, so the size is read only
                // when the dimen exists and a notch was reported.
                if (isNotch && resourceId > 0) {
                    notchSize = activity.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNotch) {
                return true;
            }
            try {
                isNotch = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

                // When this probe finds a notch, it takes the status bar height as the notch size.
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (isNotch && resourceId > 0) {
                    notchSize = activity.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNotch) {
                return true;
            }
            try {
                Class FtFeature = cl.loadClass("android.util.FtFeature");
                // Takes the first declared method whose name matches isFeatureSupport, ignoring
                // case, and calls it statically with the given flag. The break stops after that
                // first match.
                Method[] methods = FtFeature.getDeclaredMethods();
                if (methods != null) {
                    for (int i = 0; i < methods.length; i++) {
                        Method method = methods[i];
                        if (method != null) {
                            if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                                isNotch = (boolean) method.invoke(FtFeature, 0x00000020);
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNotch) {
                // This probe yields no size, so a fixed pixel value is stored.
                notchSize = 81;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no probe returned true, or when the outer try failed; the flag is returned
        // as the probes left it.
        return isNotch;
    }


    /**
     * 页面上是否在刘海屏内显示
     */
    //其实从理论上来说当 SDK_INT >= 28 时才是刘海屏，但是在低版本上也实现了刘海屏功能
    public static boolean isNotchScreen(Activity activity) {
        boolean result = false;
        if (activity == null) {
            return result;
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // On P and later the answer comes from the window's own cutout mode and insets. Below
            // P it comes from the probes, which also fill notchSize.
            if (sdkInt >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                if (window == null) {
                    return result;
                }
                if (sdkInt >= Build.VERSION_CODES.R) {
                    // On R and later, a window in any other mode is treated as not drawing into
                    // the cutout and gives false, even on a notched screen.
                    if (window.getAttributes().layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                            && window.getAttributes().layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    ) {
                        return result;
                    }
                    WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                    if (windowInsets == null) {
                        return result;
                    }
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout == null) {
                        return result;
                    }
                    // The && binds tighter than the ||, so the result is true when waterfall
                    // insets have a positive top, or when the top safe inset is positive. A cutout
                    // only on the sides gives false.
                    if (cutout.getWaterfallInsets() != Insets.NONE && cutout.getWaterfallInsets().top > 0
                            || cutout.getSafeInsetTop() > 0
                    ) {
                        result = true;
                    }
                } else {
                    // On P and Q only SHORT_EDGES counts, matching the mode setCutOutWindow sets
                    // on those versions.
                    if (window.getAttributes().layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                        if (windowInsets == null) {
                            return result;
                        }
                        DisplayCutout cutout = windowInsets.getDisplayCutout();
                        if (cutout == null) {
                            return result;
                        }
                        if (cutout.getSafeInsetTop() > 0) {
                            result = true;
                        }
                    }
                }

            } else {
                result = isNotch(activity);
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 窗口显示刘海屏
     */
    private static void setCutOutWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes == null) {
                    return;
                }
                // ALWAYS on R and later, SHORT_EDGES on P and Q. These are the modes isNotchScreen
                // accepts.
                if (sdkInt >= Build.VERSION_CODES.R) {
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
                } else {
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                // setAttributes is needed for the changed params to be applied to the window.
                window.setAttributes(attributes);

            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 利用反射读取系统配置
     */
    private static class SystemPropertyReader {
        /**
         * Looked up once and reused for all later reads in the process.
         */
        private static Method cachedGetMethod;

        /**
         * @param propName property name to lookup
         * @param def      defaultvalue to return
         * @return read value or default
         */
        static int getSystemPropertyInt(String propName, int def) {
            int result = def;
            try {
                if (cachedGetMethod == null) {
                    Class<?> propertyReader = Class.forName("android.os.SystemProperties");
                    Method[] methods = propertyReader.getMethods();
                    // There is no break, so if several public methods are named getInt, the last
                    // one seen is kept. The invoke below passes a String and an int.
                    for (Method m : methods) {
                        if (m.getName().equals("getInt")) {
                            cachedGetMethod = m;
                        }
                    }
                }
                // The receiver is null because the method is static. If the class cannot be loaded
                // or no method was found, the exception is caught and def is returned.
                result = (int) cachedGetMethod.invoke(null, propName, def);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
