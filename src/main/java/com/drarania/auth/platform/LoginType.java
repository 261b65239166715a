package com.drarania.auth.platform;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only retention: lint checks the int arguments, and nothing exists at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({LoginType.NORMAL, LoginType.SILENT, LoginType.FORCE_UI})
public @interface LoginType {
    /**
     * Normal login
     * 默认登录
     */
    int NORMAL = 0;
    /**
     * Silent login
     * 静默登录
     */
    int SILENT = 1;
    /**
     * Force UI login
     */
    int FORCE_UI = 2;
}
