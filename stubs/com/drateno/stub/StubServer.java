/*
 * Stand-in for the SDK's servers (user center, activation codes, user consent, online config and
 * analytics), for tests and the example only. A JDK HttpServer on the address of the game's
 * Drateno_ServerUrl setting, answering from what it is sent and from stubs/server-data.json.
 */
package com.drateno.stub;

import android.content.Context;

import com.drateno.android.sdk.kit.YSdkUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    /**
     * Every request received, with its path under "path" and the answer under "answer".
     */
    public static final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private static final Set<String> knownPlayers = new HashSet<>();
    private static HttpServer server;
    private static JSONObject data;

    /**
     * Starts the server once, on the host and port of the game's Drateno_ServerUrl.
     */
    public static synchronized void start(Context context) throws IOException, JSONException {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8));
        URI url = URI.create(YSdkUtils.getMetaData(context, "Drateno_ServerUrl"));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                try {
                    JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    String path = exchange.getRequestURI().getPath();
                    JSONObject reply = answer(path, request);
                    requests.add(request.put("path", path).put("answer", reply));
                    answer = reply.toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    answer = ("{\"error_code\":400,\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    private static JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/user/device_login":
                return login("device", request.optString("device_id"), "");
            case "/user/channel_login":
                return login(request.optString("channel_code"), request.optString("uid"), request.optString("extra"));
            case "/activation/verify":
                JSONObject code = data.getJSONObject("activation_codes").optJSONObject(request.optString("activation_code"));
                if (code == null) {
                    return error(1001, "activation code not found");
                }
                return new JSONObject().put("error_code", 0).put("reward", code.get("reward")).put("comment", code.get("comment"));
            case "/user/consent":
                return data.getJSONObject("consent");
            case "/config/online":
                return new JSONObject().put("error_code", 0).put("data", data.getJSONObject("online_config"));
            case "/sensor/track":
                return new JSONObject().put("error_code", 0);
            default:
                return error(404, "unknown path " + path);
        }
    }

    /**
     * The user center's login: the same account always gets the same uid, and is new only once.
     */
    private static synchronized JSONObject login(String from, String account, String extra) throws JSONException {
        if (account.isEmpty()) {
            return error(1002, "no account to log in");
        }
        String player = from + "-" + account;
        String uid = "u" + Integer.toHexString(player.hashCode());
        JSONObject user = new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString())
                .put("isnewuser", knownPlayers.add(player) ? 1 : 0).put("yid", "y" + uid).put("extra", extra);
        return new JSONObject().put("error_code", 0).put("data", user);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error", message);
    }
}
