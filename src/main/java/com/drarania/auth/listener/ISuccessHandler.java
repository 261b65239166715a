/*
 * Success callback with no arguments, for operations that return no data.
 */
package com.drarania.auth.listener;

public interface ISuccessHandler {
    void onSuccess();
}
