/*
 * Turns each lifecycle callback into an analytics event: every public method calls track with its
 * own name, and track sends an empty JSONObject of properties through Yodo1Sensor. None of the
 * arguments reach the event, so an event records only that a callback happened, not for which
 * activity or with what result. Calls return at once, because Yodo1Sensor does not wait for the
 * server.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.android.sdk.Yodo1Sensor;

import org.json.JSONObject;

/**
 * Tracks the game's lifecycle: each call sends one analytics event named after it.
 */
public class Yodo1AnalyticsHelper {
    private static Yodo1AnalyticsHelper instance;

    public static synchronized Yodo1AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsHelper();
        }
        return instance;
    }

    /**
     * Builds a new empty properties object for each event, so calls share no state.
     */
    private void track(String event) {
        Yodo1Sensor.track(event, new JSONObject());
    }

    public void onSplashCreated(Activity activity) {
        track("onSplashCreated");
    }

    public void onSplashNewIntent(Activity activity, Intent intent) {
        track("onSplashNewIntent");
    }

    public void onSplashRestart(Activity activity) {
        track("onSplashRestart");
    }

    public void onApplicationCreate(Application application) {
        track("onApplicationCreate");
    }

    public void onActivityCreated(Activity activity) {
        track("onActivityCreated");
    }

    public void onActivityStarted(Activity activity) {
        track("onActivityStarted");
    }

    public void onActivityResumed(Activity activity) {
        track("onActivityResumed");
    }

    public void onActivityPaused(Activity activity) {
        track("onActivityPaused");
    }

    public void onActivityRestart(Activity activity) {
        track("onActivityRestart");
    }

    public void onActivityStopped(Activity activity) {
        track("onActivityStopped");
    }

    public void onActivityDestroyed(Activity activity) {
        track("onActivityDestroyed");
    }

    /**
     * requestCode, resultCode and data are not sent; only the event name is.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        track("onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        track("onNewIntent");
    }
}
