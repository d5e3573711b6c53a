/*
 * Creates the notification channel that local notifications are posted on, named after the app's
 * label. It needs an activity from Yodo1Builder and does nothing before Android O, which has no
 * channels.
 */
package com.drateno.android.sdk.unity.local;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.drateno.android.sdk.Yodo1Builder;

/**
 * Local notifications for a Unity game: creates the channel that they are posted on.
 */
public class UnityYodo1Notification {
    public static final String CHANNEL_ID = "drateno_local_notification";

    public static void init() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel again with an existing id adds no second channel, so init may run
        // more than once.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
