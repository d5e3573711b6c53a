/*
 * Sends JSON POST requests and routes their answers back to callers. post builds the body with
 * json and reads the server base address from the current activity's metadata, both on the calling
 * thread. It then queues request on a single worker thread, so requests go out one at a time in
 * the order they were posted. Each answer, or null on any failure, is posted to the main looper,
 * where deliver turns error_code into onSuccess or onFailure. getInstance and onDestroy share the
 * class lock, so after onDestroy the next manager gets a fresh worker.
 */
package com.drateno.android.sdk.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's only way to its servers: a JSON POST to the game's Drateno_ServerUrl plus a path,
 * sent from a worker thread, with the answer handed back on the main thread.
 */
public class Yodo1HttpManage {
    private static final String TAG = "[Yodo1HttpManage]";
    private static final int TIMEOUT_MS = 10000;
    private static Yodo1HttpManage instance;
    /**
     * One thread for the life of this manager. After shutdown the executor rejects new work, so
     * post must not be called on an instance that onDestroy has stopped.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so listeners always run on the main thread, whatever thread called
     * post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    /**
     * Posts the fields, given as name and value in turn, to path. The listener may be null.
     */
    public void post(final String path, final HttpYodo1Listener listener, Object... fields) {
        final JSONObject body = json(fields);
        Activity activity = Yodo1Builder.getInstance().getActivity();
        // With no activity, serverUrl is null and the URL becomes "null" plus the path. Parsing
        // that fails in request, and the listener gets onFailure with -1.
        final String serverUrl = activity == null ? null : YSdkUtils.getMetaData(activity, "Drateno_ServerUrl");
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = request(serverUrl + path, body);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(answer, listener);
                    }
                });
            }
        });
    }

    /**
     * A JSON object of the fields, given as name and value in turn. A null value leaves its name
     * out.
     */
    public static JSONObject json(Object... fields) {
        JSONObject json = new JSONObject();
        try {
            // Walks the fields two at a time, and a trailing name with no value is skipped, so
            // ("a", 1, "b") gives {"a":1}. Every name must be a String, or the cast throws.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            // put throws for a null name or a NaN or infinite number. The loop stops there, and
            // the pairs already added are still returned.
            YLog.e(TAG, e);
        }
        return json;
    }

    private JSONObject request(String url, JSONObject body) {
        YLog.d(TAG, "post " + url + " " + body);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and up carry their body on the error stream, so the server's JSON error
            // answer still reaches deliver.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read reports the end of the stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            // A body that is not a JSON object throws here and, like any network error or timeout,
            // ends as a null answer.
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            YLog.e(TAG, e);
            return null;
        }
    }

    private void deliver(JSONObject answer, HttpYodo1Listener listener) {
        if (listener == null) {
            return;
        }
        if (answer == null) {
            // -1 marks that no answer came at all, and Yodo1VerifyHelper tests for exactly this
            // value.
            listener.onFailure(-1, "no answer from the server");
            return;
        }
        // optInt gives 0 when error_code is missing or not a number, so such an answer counts as
        // success. For example, {"error_code":3,"error":"x"} becomes onFailure(3, "x").
        int errorCode = answer.optInt("error_code");
        if (errorCode == 0) {
            listener.onSuccess(errorCode, answer.optString("error"), answer);
        } else {
            listener.onFailure(errorCode, answer.optString("error"));
        }
    }

    /**
     * Stops the worker after the requests already sent; the next getInstance() makes a new one.
     */
    public void onDestroy() {
        synchronized (Yodo1HttpManage.class) {
            // shutdown still lets requests already queued finish, and their answers are still
            // posted to the main thread.
            worker.shutdown();
            if (instance == this) {
                instance = null;
            }
        }
    }
}
