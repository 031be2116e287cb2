// Stand-in for WeChat's sign-in server (api.weixin.qq.com, which can't be had here), on its own MockWebServer. It answers
// only the two calls WXEntryActivity makes once WeChat has called the app back with a code: sns/oauth2/access_token
// gives an access token and the openid that the code stands for, sns/userinfo gives that openid's user. Backend.start
// starts it and points the app at it (passenger.wx).
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

final class WeChat {
    /** Access tokens handed out, each to its openid. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static MockWebServer server;

    /** Starts the server once; returns its base URL. */
    static synchronized String start() {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    Object out = answer(request.getRequestUrl());
                    return out == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(Backend.GSON.toJson(out));
                }
            });
            try {
                server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    private static Object answer(HttpUrl url) {
        switch (url.encodedPath()) {
            case "/sns/oauth2/access_token": {
                String code = url.queryParameter("code");
                if (code == null || code.isEmpty()) return Backend.map("errcode", 40029, "errmsg", "invalid code");
                String token = UUID.randomUUID().toString().replace("-", ""), openid = "o" + LoginEndpoints.md5(code).substring(0, 27);
                tokens.put(token, openid);
                return Backend.map("access_token", token, "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo");
            }
            case "/sns/userinfo": {
                String openid = tokens.get(String.valueOf(url.queryParameter("access_token")));
                if (openid == null || !openid.equals(url.queryParameter("openid"))) return Backend.map("errcode", 40001, "errmsg", "invalid credential");
                String union = LoginEndpoints.md5(openid);
                return Backend.map("openid", openid, "unionid", "u" + union.substring(0, 27), "nickname", "微信用户" + union.substring(0, 4),
                        "sex", union.charAt(0) % 2 + 1, "headimgurl", "");
            }
            default:
                return null;
        }
    }
}
