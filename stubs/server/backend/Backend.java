// Replacement backend: a small working stand-in for the app's own server (which can't be had). Endpoints live in
// one *Endpoints file per part, state in State; answers {code, msg, data}, encrypted when the request was.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class Backend {
    /** System properties the app reads (RetrofitServiceManager, WebSocketService, the KeyJni shadow, WXEntryActivity). */
    public static final String API = "passenger.api", WS = "passenger.ws", PUBLIC_KEY = "passenger.pubkey", WX = "passenger.wx";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<WebSocket, Integer> SOCKETS = new ConcurrentHashMap<>();
    /** Every request the app made, and every push sent ("uid json"), for tests. */
    public static final List<Request> calls = new CopyOnWriteArrayList<>();
    public static final List<String> pushes = new CopyOnWriteArrayList<>();
    private static MockWebServer server;
    /** The server's address, e.g. http://127.0.0.1:40123/ */
    public static String base;

    public interface Handler {
        /** Returns the data (code 1), a reply(...) or null (code 1, no data); may throw fail(...). */
        Object handle(Request req) throws Exception;
    }

    public static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One line per part. */
    private static void routes() {
        StartEndpoints.register();
        AuthEndpoints.register();
        SettingEndpoints.register();
        MineEndpoints.register();
        LoginEndpoints.register();
        CityEndpoints.register();
        IntercityEndpoints.register();
    }

    /** Starts the server once per JVM (class loader) and points the app at it; returns the base URL. */
    public static synchronized String start() {
        if (server == null) {
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return Backend.dispatch(request);
                }
            });
            try {
                server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            base = "http://127.0.0.1:" + server.getPort() + "/";
            State.seed();
            routes();
        }
        System.setProperty(API, base);
        System.setProperty(WS, "ws://127.0.0.1:" + server.getPort() + "/wss");
        System.setProperty(PUBLIC_KEY, Crypto.publicKey());
        System.setProperty(WX, WeChat.start());
        return base;
    }

    /** Registers an endpoint by its path, e.g. "passenger/v12.Index/index" (matched without case). */
    public static void on(String path, Handler handler) {
        // one endpoint, one handler: a part that needs an endpoint another part serves shares that one
        if (ROUTES.put(path.toLowerCase(Locale.ROOT), handler) != null) throw new IllegalStateException(path + " is registered twice");
    }

    public static Reply reply(int code, String msg, Object data) {
        return new Reply(code, msg, data);
    }

    public static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    /** A JSON object from key, value, key, value ... (null values are left out). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Moves an order one step on as its driver would (see State.FLOWS) and pushes the step; returns the new status. */
    public static int driver(int orderId) {
        synchronized (State.class) {
            State.Order o = State.orders.get(orderId);
            if (o.status == 0) return 0;
            for (Object[] step : State.FLOWS.get(o.kind)) {
                if ((int) step[0] > o.status) {
                    o.status = (int) step[0];
                    push(o.uid, (String) step[1], orderId);
                    break;
                }
            }
            return o.status;
        }
    }

    /** Sends the message WebSocketService reads (types "1", event in extraParams1, order id in extraParams3). */
    public static void push(int uid, String event, Object orderId) {
        JsonObject m = new JsonObject();
        m.addProperty("types", "1");
        m.addProperty("extraParams1", event);
        m.addProperty("extraParams3", String.valueOf(orderId));
        m.addProperty("extraParams7", "0");
        pushes.add(uid + " " + m);
        SOCKETS.forEach((socket, id) -> {
            if (id == uid) socket.send(m.toString());
        });
    }

    private static MockResponse dispatch(RecordedRequest r) {
        if ("websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) return new MockResponse().withWebSocketUpgrade(new Socket());
        synchronized (State.class) {
            try {
                Request req = new Request(r);
                calls.add(req);
                byte[] file = State.files.get(req.path);
                if (file != null) {
                    String type = URLConnection.guessContentTypeFromName(req.path);
                    return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type).setBody(new Buffer().write(file));
                }
                Handler handler = ROUTES.get(req.path.toLowerCase(Locale.ROOT));
                if (handler == null) {
                    System.err.println("backend: no endpoint " + req.path);
                    return new MockResponse().setResponseCode(404);
                }
                Object out;
                try {
                    out = handler.handle(req);
                } catch (Fail f) {
                    out = reply(f.code, f.getMessage(), null);
                }
                Reply reply = out instanceof Reply ? (Reply) out : reply(1, "请求成功", out);
                JsonObject json = new JsonObject();
                json.addProperty("code", reply.code);
                json.addProperty("msg", reply.msg);
                if (reply.data != null) json.add("data", req.encrypted ? Crypto.encrypt(GSON.toJson(reply.data)) : GSON.toJsonTree(reply.data));
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return new MockResponse().setResponseCode(500);
            }
        }
    }

    /** The app's socket names its user on open: {"types":"0","extraParams0":"user_<token>"}. */
    private static final class Socket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            SOCKETS.put(socket, 0);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject m = GSON.fromJson(text, JsonObject.class);
            String who = m.has("extraParams0") ? m.get("extraParams0").getAsString() : "";
            State.User user = who.startsWith("user_") ? State.user(who.substring(5), false) : null;
            SOCKETS.put(socket, user == null ? 0 : user.uid);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            SOCKETS.remove(socket);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            SOCKETS.remove(socket);
        }
    }
}
