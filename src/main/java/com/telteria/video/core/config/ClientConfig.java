/*
 * Immutable pair that ClientConfigRetriever builds from the server's JSON reply: the status code
 * and the ICE servers for peer connections. The list may be empty but is never null.
 */
package com.telteria.video.core.config;

import org.webrtc.PeerConnection;

import java.util.List;

/**
 * 视频服务器给出的客户端配置：code（0 正常，1 Token 无效，2 Token 过期）和 ICE 服务器.
 */
public class ClientConfig {

    private final int code;
    private final List<PeerConnection.IceServer> iceServers;

    public ClientConfig(int code, List<PeerConnection.IceServer> iceServers) {
        this.code = code;
        this.iceServers = iceServers;
    }

    public int getCode() {
        return code;
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }
}
