/*
 * Defines the common shape of a sign-in provider: subclasses must supply a provider ID and accept
 * the host activity's results through onActivityResult. Login, link, logout, delete and unlink
 * default to doing nothing, so each provider overrides only what it supports. Outcomes go back
 * through the passed result and handler objects rather than return values. getDefaultWebClientId
 * lets subclasses read a client ID from the app's resources.
 */
package com.drarania.auth.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.drarania.auth.LoginDurationTimer;
import com.drarania.auth.listener.IErrorHandler;
import com.drarania.auth.listener.IInnerLoginResult;
import com.drarania.auth.listener.ISuccessHandler;

/**
 * 登录策略基类，子类重写方法实现登录结果
 */
public abstract class AuthProvider {
    /**
     * Identifies which platform this provider stands for; the shown subclasses return the ID of
     * their matching AuthPlatform entry.
     */
    public abstract String getProviderId();

    /**
     * 弹窗登录
     */
    public void showLoginPop(@NonNull Activity context) {
    }

    /**
     * 登录
     */
    public void login(@NonNull Activity activity,
                      @NonNull IInnerLoginResult innerLoginResult,
                      @NonNull LoginDurationTimer loginDurationTimer) {
    }

    /**
     * For different login types
     * 针对不同登录类型登录
     */
    public void login(@NonNull Activity activity,
                      @NonNull IInnerLoginResult innerLoginResult,
                      @NonNull LoginDurationTimer loginDurationTimer,
                      @LoginType int type) {
    }

    /**
     * 绑定
     */
    public void link(@NonNull Activity activity,
                     @NonNull ISuccessHandler successHandler,
                     @NonNull IErrorHandler errorHandler) {
    }

    /**
     * For different login types
     * 针对不同登录类型绑定
     */
    public void link(@NonNull Activity activity,
                     @NonNull ISuccessHandler successHandler,
                     @NonNull IErrorHandler errorHandler,
                     @LoginType int type) {
    }

    /**
     * 登出
     */
    public void logout() {
    }

    /**
     * 删除账号
     */
    public void deleteUser(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
    }

    /**
     * 解绑
     */
    public void unlink(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
    }

    /**
     * Activity主要事件传递
     *
     * @param requestCode request code passed to the activity result
     * @param resultCode  result code passed to the activity result
     * @param data        result data
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Looks up the string resource named default_web_client_id by name at runtime in the
     * activity's own package, so the value comes from the app's resources rather than a
     * compile-time R reference; the DiscouragedApi lint warning for lookup by name is suppressed
     * on the resulting ID.
     */
    protected String getDefaultWebClientId(Activity activity) {
        Resources resources = activity.getResources();
        @SuppressLint("DiscouragedApi") int resourceId = resources
                .getIdentifier("default_web_client_id", "string", activity.getPackageName());
        return activity.getString(resourceId);
    }
}
