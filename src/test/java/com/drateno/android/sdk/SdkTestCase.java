/*
 * A base class for Robolectric tests of the SDK. Before each test it resets the singletons and the
 * static test switches, creates an activity, passes it to Yodo1CoreHelper and starts StubServer,
 * whose recorded requests the helpers here search. Tests then drive the SDK and use setting to
 * change manifest metadata. They poll with await or awaitTracked, because answers are delivered
 * through the main looper.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.account.AccountPluginWECHAT;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.stub.StubAccountAdapter;
import com.drateno.stub.StubPayAdapter;
import com.drateno.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game activity that forwards its creation to Yodo1CoreHelper, with the stand-in server running
 * and the stand-ins back at their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // Singletons and static flags live on between tests in the same JVM, so each is cleared
        // first. Without this, a login, listener or failure switch from one test would leak into
        // the next.
        Yodo1Builder.getInstance().setGameAppkey(null);
        Yodo1OpsUser.getInstance().setUser(null);
        Yodo1AccountHelper.getInstance().setAccountListener(null);
        Yodo1PayHelper.getInstance().setPayListener(null);
        StubPayAdapter.paid = false;
        StubAccountAdapter.nextFailure = 0;
        AccountPluginWECHAT.supported = true;
        AccountPluginWECHAT.nextFailure = 0;
        // Cleared before anything runs, so lastRequest and awaitTracked see only this test's
        // traffic.
        StubServer.requests.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1CoreHelper.getInstance().onActivityCreate(activity);
        StubServer.start(activity);
    }

    /**
     * Changes one of the settings that the game's manifest gives, for this test only.
     */
    protected static void setting(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into the metadata bundle of the shadowed package info, so any later
        // manifest lookup in the test reads the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * The last request that the stand-in server received on the path, with its answer.
     */
    protected static JSONObject lastRequest(String path) throws JSONException {
        JSONObject last = null;
        // Scans every request instead of stopping at the first match, so after two logins the
        // second one wins. Returns null when no request used the path.
        for (JSONObject request : StubServer.requests) {
            if (request.getString("path").equals(path)) {
                last = request;
            }
        }
        return last;
    }

    /**
     * The properties of the last analytics event of that name that reached the server.
     */
    protected static JSONObject awaitTracked(String event) throws Exception {
        // A one-element array lets the lambda hand back what it found, since captured locals must
        // be effectively final.
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            // Rescans the whole list on every poll and keeps the last match, so once any event of
            // that name exists, the wait ends on it.
            for (JSONObject request : StubServer.requests) {
                if (event.equals(request.optString("event"))) {
                    found[0] = request.optJSONObject("properties");
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 tries with a 10 ms sleep give the five-second limit. Each try first idles the main
        // looper, so posted callbacks can run and change the condition.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that became true on the last try still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
