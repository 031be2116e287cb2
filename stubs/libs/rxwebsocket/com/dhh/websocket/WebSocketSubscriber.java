// Stand-in for RxWebSocket (com.dhh.websocket), not served by the Maven registry; runs on OkHttp 3 WebSockets.
package com.dhh.websocket;

import okhttp3.WebSocket;
import okio.ByteString;
import rx.Subscriber;

public abstract class WebSocketSubscriber extends Subscriber<WebSocketInfo> {
    @Override
    public void onNext(WebSocketInfo info) {
        if (info.isOnOpen()) {
            onOpen(info.getWebSocket());
        } else if (info.getString() != null) {
            onMessage(info.getString());
        } else if (info.getByteString() != null) {
            onMessage(info.getByteString());
        } else if (info.isOnReconnect()) {
            onReconnect();
        } else if (info.isOnClose()) {
            onClose();
        }
    }

    protected void onOpen(WebSocket webSocket) {
    }

    protected void onMessage(String text) {
    }

    protected void onMessage(ByteString byteString) {
    }

    protected void onReconnect() {
    }

    protected void onClose() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
