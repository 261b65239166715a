/*
 * Registered as a content provider only so that the platform runs its onCreate at app startup,
 * which passes the context to b_2.c and then the Application to i4.b_2.p().k. Every query, insert,
 * update, delete and getType call returns an empty result (null or 0), so no data is served.
 */
package com.drarania.analyze.inner.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import m4.b_2;

public class InnerAnalyzeProvider extends ContentProvider {

    public InnerAnalyzeProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        try {
            // This runs before the i4 call; if it throws, the i4 call is skipped because both
            // share one try block.
            b_2.c(getContext());

            // The cast assumes the application context is an Application; a failed cast lands in
            // the catch below like any other exception.
            i4.b_2.p().k((Application) getContext().getApplicationContext());
        } catch (Exception exception) {
            // Failures are only printed, so a startup error here never stops the provider or the
            // app from loading.
            exception.printStackTrace();
        }
        // True tells the platform the provider loaded, even when either call above threw.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
