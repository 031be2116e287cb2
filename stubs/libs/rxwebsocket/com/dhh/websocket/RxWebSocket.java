// Stand-in for RxWebSocket (com.dhh.websocket), not served by the Maven registry; runs on OkHttp 3 WebSockets.
package com.dhh.websocket;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * One shared OkHttp WebSocket per url while anyone subscribes to get(url); it reconnects after a
 * failure or a close by the server, and events arrive on the main thread.
 */
public final class RxWebSocket {
    private static final String TAG = "RxWebSocket";
    private static Config config = new Config.Builder().build();
    private static final Map<String, Observable<WebSocketInfo>> observables = new HashMap<>();
    private static final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();

    private RxWebSocket() {
    }

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    public static synchronized Observable<WebSocketInfo> get(final String url) {
        Observable<WebSocketInfo> observable = observables.get(url);
        if (observable == null) {
            observable = Observable.create(new Action1<Emitter<WebSocketInfo>>() {
                @Override
                public void call(Emitter<WebSocketInfo> emitter) {
                    final AtomicBoolean cancelled = new AtomicBoolean();
                    final AtomicReference<WebSocket> current = new AtomicReference<>();
                    emitter.setCancellation(new Cancellable() {
                        @Override
                        public void cancel() {
                            cancelled.set(true);
                            WebSocket webSocket = current.get();
                            if (webSocket != null) {
                                sockets.remove(url, webSocket);
                                if (!webSocket.close(1000, null)) {
                                    webSocket.cancel();
                                }
                            }
                        }
                    });
                    open(url, emitter, cancelled, current);
                }
            }, Emitter.BackpressureMode.BUFFER).share().observeOn(AndroidSchedulers.mainThread());
            observables.put(url, observable);
        }
        return observable;
    }

    public static void send(String url, String msg) {
        WebSocket webSocket = sockets.get(url);
        if (webSocket != null) {
            webSocket.send(msg);
        } else {
            log("no open connection to " + url + ", not sent: " + msg);
        }
    }

    private static void open(final String url, final Emitter<WebSocketInfo> emitter,
                             final AtomicBoolean cancelled, final AtomicReference<WebSocket> current) {
        log("connect " + url);
        current.set(config.client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (cancelled.get()) {
                    webSocket.close(1000, null);
                    return;
                }
                sockets.put(url, webSocket);
                emitter.onNext(WebSocketInfo.open(webSocket));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                emitter.onNext(WebSocketInfo.message(webSocket, text, null));
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                emitter.onNext(WebSocketInfo.message(webSocket, null, bytes));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(url, webSocket);
                log("closed " + url + " " + code);
                emitter.onNext(WebSocketInfo.close());
                reconnect(url, emitter, cancelled, current);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(url, webSocket);
                log("failure " + url + " " + t);
                reconnect(url, emitter, cancelled, current);
            }
        }));
    }

    private static void reconnect(final String url, final Emitter<WebSocketInfo> emitter,
                                  final AtomicBoolean cancelled, final AtomicReference<WebSocket> current) {
        if (cancelled.get()) {
            return;
        }
        emitter.onNext(WebSocketInfo.reconnect());
        Observable.timer(config.reconnectIntervalMillis, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                if (!cancelled.get()) {
                    open(url, emitter, cancelled, current);
                }
            }
        });
    }

    private static void log(String msg) {
        if (config.showLog) {
            Log.d(TAG, msg);
        }
    }
}
