// Stand-in for RxWebSocket (com.dhh.websocket), not served by the Maven registry; runs on OkHttp 3 WebSockets.
package com.dhh.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

/** One event of a connection: opened, a text or binary message, reconnecting, or closed. */
public class WebSocketInfo {
    private WebSocket webSocket;
    private String string;
    private ByteString byteString;
    private boolean onOpen;
    private boolean onReconnect;
    private boolean onClose;

    static WebSocketInfo open(WebSocket webSocket) {
        WebSocketInfo info = new WebSocketInfo();
        info.webSocket = webSocket;
        info.onOpen = true;
        return info;
    }

    static WebSocketInfo message(WebSocket webSocket, String text, ByteString bytes) {
        WebSocketInfo info = new WebSocketInfo();
        info.webSocket = webSocket;
        info.string = text;
        info.byteString = bytes;
        return info;
    }

    static WebSocketInfo reconnect() {
        WebSocketInfo info = new WebSocketInfo();
        info.onReconnect = true;
        return info;
    }

    static WebSocketInfo close() {
        WebSocketInfo info = new WebSocketInfo();
        info.onClose = true;
        return info;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public String getString() {
        return string;
    }

    public ByteString getByteString() {
        return byteString;
    }

    public boolean isOnOpen() {
        return onOpen;
    }

    public boolean isOnReconnect() {
        return onReconnect;
    }

    public boolean isOnClose() {
        return onClose;
    }
}
