/*
 * Fetches the client configuration on a new thread and passes it to a callback. The request is a
 * GET to the server URL plus /config, with the app id and token from VideoContext as query
 * parameters. The JSON reply becomes a ClientConfig; any failure inside the request and parsing,
 * from the network to a missing field, yields null.
 */
package com.telteria.video.core.config;

import com.telteria.video.core.VideoContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用当前 Token 从视频服务器的 /config 取客户端配置；失败时回调 null.
 */
public class ClientConfigRetriever {

    public interface ClientConfigCallBack {
        void onClientConfig(ClientConfig config);
    }

    private static final ClientConfigRetriever instance = new ClientConfigRetriever();
    private final OkHttpClient client = new OkHttpClient();

    public static ClientConfigRetriever getInstance() {
        return instance;
    }

    public void retrieveClientConfig(final ClientConfigCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback runs on this new thread, not on the caller's, so UI work must be
                // posted elsewhere.
                callBack.onClientConfig(retrieve());
            }
        }, "client-config").start();
    }

    private ClientConfig retrieve() {
        VideoContext context = VideoContext.getInstance();
        HttpUrl url = HttpUrl.parse(context.getServerUrl() + "/config").newBuilder()
                .addQueryParameter("appId", context.getAppId())
                .addQueryParameter("token", context.getToken())
                .build();
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            JSONObject json = new JSONObject(response.body().string());
            List<PeerConnection.IceServer> servers = new ArrayList<>();
            JSONArray array = json.optJSONArray("iceServers");
            // A missing iceServers array gives an empty list rather than a failure.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject server = array.getJSONObject(i);
                // uri is required. A missing username or password becomes an empty string through
                // optString.
                servers.add(new PeerConnection.IceServer(server.getString("uri"),
                        server.optString("username"), server.optString("password")));
            }
            // A missing code field throws, and the catch turns that into null.
            return new ClientConfig(json.getInt("code"), servers);
        } catch (Exception e) {
            return null;
        } finally {
            // Closing releases the connection whether parsing succeeded or failed.
            if (response != null) {
                response.close();
            }
        }
    }
}
