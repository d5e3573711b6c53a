/*
 * Resolves the SDK's resources by name and type through Resources.getIdentifier in the context's
 * own package. A name that does not exist yields 0, and stringTo then throws inside getString.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the game's package, so no R class is needed.
 */
public class RR {

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static String stringTo(Context context, String name) {
        return context.getString(identifier(context, name, "string"));
    }
}
