// Replacement backend (stand-in for the app's own server), part "login": SMS codes and log-in, WeChat log-in with
// phone binding and account merge, account deletion. WeChat bindings are SettingEndpoints.wechat (shared with settings).
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Backend.fail;
import static backend.Backend.on;
import static backend.Backend.reply;
import static java.nio.charset.StandardCharsets.UTF_8;

final class LoginEndpoints {
    /** A WeChat user not yet bound to a phone: checkWechatLogin hands out a ticket (the 302 token) for it. */
    static final class Wx {
        String unionid, nickname, headimgurl, cid;
    }

    static final Map<String, Wx> tickets = new HashMap<>();
    /** Users whose account deletion code was checked. */
    static final Set<Integer> cancelChecked = new HashSet<>();

    static void register() {
        on("passenger/v12.User/sendCode", req -> {
            String mobile = mobile(req);
            if (!req.str("rand_str").equals(md5(mobile + mobile.substring(7)).substring(0, 16))) throw fail(0, "非法请求");
            State.User u = State.users.get(mobile);
            if (u != null && u.is_bind_wechat == 1 && req.userOrNull() == null && bindingFrom(req.str("cid"))) throw fail(-4, "该手机号已绑定微信");
            State.issueCode(mobile);
            return Backend.map("diff_time", 60);
        });
        on("passenger/v12.User/signByCode", req -> {
            String mobile = mobile(req);
            if (!State.checkCode(mobile, req.str("code"))) throw fail(0, "验证码错误");
            tickets.values().removeIf(w -> w.cid.equals(req.str("cid")));
            return withToken(mobile, State.login(mobile));
        });
        on("passenger/v12.Login/checkWechatLogin", req -> {
            Wx wx = wx(req);
            State.User bound = SettingEndpoints.wechat.get(wx.unionid);
            if (bound != null) return withToken(bound.mobile, State.login(bound.mobile));
            String ticket = UUID.randomUUID().toString().replace("-", "");
            tickets.put(ticket, wx);
            return reply(302, "请绑定手机号", Backend.map("token", ticket, "unionid", wx.unionid, "username", wx.nickname,
                    "wx_nickname", wx.nickname, "headimgurl", wx.headimgurl));
        });
        on("passenger/v12.Login/appWechatLogin", req -> {
            String mobile = mobile(req);
            Wx wx = wx(req);
            if (!req.str("code").equals(State.codes.get(mobile))) throw fail(0, "验证码错误");
            State.User u = State.users.get(mobile);
            if (u != null && u.is_bind_wechat == 1) throw fail(0, "该手机号已绑定微信，请先解绑再绑定");
            if (u != null) return reply(206, "该手机号已注册，绑定后账号数据将合并", null);
            State.checkCode(mobile, req.str("code"));
            String token = State.login(mobile);
            bind(State.users.get(mobile), wx);
            return withToken(mobile, token);
        });
        on("passenger/v12.user/userMerge", req -> {
            String mobile = mobile(req);
            Wx wx = tickets.get(req.str("token"));
            if (wx == null) throw fail(0, "微信授权已失效，请重新登录");
            State.User u = State.users.get(mobile);
            if (u == null) throw fail(0, "该手机号未注册");
            if (!State.checkCode(mobile, req.str("code"))) throw fail(0, "验证码错误");
            tokens(State.login(mobile), req.str("token"), u);
            bind(u, wx);
            return reply(1, "账号合并成功", u);
        });
        on("passenger/v12.UserCancelAccount/sendCode", req -> {
            State.User u = req.user();
            if (!u.mobile.equals(req.str("mobile"))) throw fail(0, "手机号与当前账号不符");
            State.issueCode(u.mobile);
            return null;
        });
        on("passenger/v12.UserCancelAccount/checkCode", req -> {
            State.User u = req.user();
            if (!u.mobile.equals(req.str("mobile")) || !State.checkCode(u.mobile, req.str("code"))) throw fail(0, "验证码错误");
            cancelChecked.add(u.uid);
            return null;
        });
        on("passenger/v12.UserCancelAccount/cancelAccount", req -> {
            State.User u = req.user();
            if (!cancelChecked.remove(u.uid)) throw fail(0, "请先验证手机号");
            State.users.remove(u.mobile);
            State.tokens.remove(u.token);
            SettingEndpoints.wechat.values().remove(u);
            return null;
        });
    }

    private static String mobile(Request req) {
        String mobile = req.str("mobile");
        if (!mobile.matches("1\\d{10}")) throw fail(0, "手机号格式不正确");
        return mobile;
    }

    /** The WeChat user from the userinfo the app got from WeChat (sns/userinfo json). */
    private static Wx wx(Request req) {
        JsonObject info;
        try {
            info = Backend.GSON.fromJson(req.str("userinfo"), JsonObject.class);
        } catch (RuntimeException e) {
            info = null;
        }
        String id = info == null ? "" : info.has("unionid") ? info.get("unionid").getAsString() : info.has("openid") ? info.get("openid").getAsString() : "";
        if (id.isEmpty()) throw fail(0, "获取微信信息失败");
        Wx wx = new Wx();
        wx.unionid = id;
        wx.nickname = info.has("nickname") ? info.get("nickname").getAsString() : "";
        wx.headimgurl = info.has("headimgurl") ? info.get("headimgurl").getAsString() : "";
        wx.cid = req.str("cid");
        return wx;
    }

    /** A phone is being bound to WeChat from this device (checkWechatLogin answered 302 there). */
    private static boolean bindingFrom(String cid) {
        for (Wx w : tickets.values()) if (w.cid.equals(cid)) return true;
        return false;
    }

    private static void bind(State.User u, Wx wx) {
        u.is_bind_wechat = 1;
        u.wx_nickname = wx.nickname;
        if (u.headimgurl.isEmpty()) u.headimgurl = wx.headimgurl;
        SettingEndpoints.wechat.put(wx.unionid, u);
        tickets.values().removeIf(w -> w.unionid.equals(wx.unionid));
    }

    /** Makes the merge ticket the user's log-in token in place of the one State.login just made. */
    private static void tokens(String made, String ticket, State.User u) {
        State.tokens.remove(made);
        u.token = ticket;
        State.tokens.put(ticket, u);
    }

    private static JsonObject withToken(String mobile, String token) {
        JsonObject o = Backend.GSON.toJsonTree(State.users.get(mobile)).getAsJsonObject();
        o.addProperty("token", token);
        for (Map.Entry<String, State.User> e : SettingEndpoints.wechat.entrySet()) if (e.getValue().mobile.equals(mobile)) o.addProperty("unionid", e.getKey());
        return o;
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
