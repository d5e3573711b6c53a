/*
 * One default method per forwarded Application or Activity callback, with names and arguments that
 * follow the platform callbacks they mirror. Because all of them do nothing by default, an
 * implementation overrides only the events it handles.
 */
package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Application and Activity lifecycle calls that the SDK forwards to channel adapters, account
 * plugins and share adapters. Each does nothing unless the implementation needs it.
 */
public interface ILifecycle {

    default void onApplicationAttach(Application application, Context context) {
    }

    default void onApplicationCreate(Application application) {
    }

    default void onApplicationLowMemory(Application application) {
    }

    /**
     * level is the value given to the application's onTrimMemory, one of the TRIM_MEMORY constants
     * of ComponentCallbacks2.
     */
    default void onApplicationTrimMemory(Application application, int level) {
    }

    default void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
    }

    default void onActivityCreate(Activity activity) {
    }

    default void onActivityStart(Activity activity) {
    }

    default void onActivityResume(Activity activity) {
    }

    default void onActivityPause(Activity activity) {
    }

    default void onActivityRestart(Activity activity) {
    }

    default void onActivityStop(Activity activity) {
    }

    default void onActivityDestroy(Activity activity) {
    }

    /**
     * Takes the same arguments as Activity.onActivityResult, so each implementation must check
     * requestCode and act only on its own requests.
     */
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * intent is the one passed to Activity.onNewIntent when the running activity is launched
     * again.
     */
    default void onActivityNewIntent(Activity activity, Intent intent) {
    }

    /**
     * permissions and grantResults are parallel arrays, as in Activity.onRequestPermissionsResult.
     */
    default void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onActivityBackPressed(Activity activity) {
    }
}
