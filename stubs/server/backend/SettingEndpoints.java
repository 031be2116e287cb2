// Replacement backend (stand-in for the app's own server), parts "setting" and "message": change the phone,
// bind/unbind WeChat, account-deletion check, and the message centre's notices (read state in State.User.read).
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.on;
import static backend.Backend.reply;

final class SettingEndpoints {
    /** uid -> the SMS code with which the user last verified their current phone (verifyMobile). */
    static final Map<Integer, String> verified = new HashMap<>();
    /** WeChat id (unionid, else openid) -> the user it is bound to. */
    static final Map<String, State.User> wechat = new HashMap<>();

    static void register() {
        on("passenger/v12.user/verifyMobile", req -> {
            State.User u = req.user();
            if (!req.str("mobile").equals(u.mobile)) throw fail(0, "手机号与当前账号不符");
            if (!State.checkCode(u.mobile, req.str("code"))) throw fail(0, "验证码错误");
            verified.put(u.uid, req.str("code"));
            return reply(1, "验证成功", null);
        });
        on("passenger/v12.user/replaceMobile", req -> {
            State.User u = req.user();
            String mobile = req.str("mobile");
            if (!verified.containsKey(u.uid)) throw fail(0, "请先验证原手机号");
            if (State.users.containsKey(mobile)) throw fail(0, "该手机号已注册");
            if (!State.checkCode(mobile, req.str("code"))) throw fail(0, "验证码错误");
            State.users.remove(u.mobile);
            u.mobile = mobile;
            State.users.put(mobile, u);
            verified.remove(u.uid);
            return reply(1, "更换成功", null);
        });
        on("passenger/v12.user/bindWeChat", req -> {
            State.User u = req.user();
            if (!req.str("old_mobile").equals(u.mobile) || !req.str("old_code").equals(verified.get(u.uid))) throw fail(0, "请先验证手机号");
            JsonObject wx = Backend.GSON.fromJson(req.str("userinfo"), JsonObject.class);
            State.User holder = wechat.get(wechatId(wx));
            if (holder != null && holder != u) return reply(206, "该微信已有账号，绑定后将合并", null);
            if (holder == null && u.is_bind_wechat == 1) return reply(0, "该账号已绑定其他微信，请先解绑", null);
            bind(u, wx);
            return reply(1, "绑定成功", null);
        });
        on("passenger/v12.user/wxUserMerge", req -> {
            State.User u = req.user();
            if (!req.str("code").equals(verified.get(u.uid))) throw fail(0, "请先验证手机号");
            JsonObject wx = Backend.GSON.fromJson(req.str("userinfo"), JsonObject.class);
            State.User other = wechat.get(wechatId(wx));
            if (other != null && other != u) {
                u.contacts.addAll(other.contacts);
                other.contacts.clear();
                for (State.Order o : State.orders.values()) if (o.uid == other.uid) o.uid = u.uid;
                unbind(other);
            }
            unbind(u);
            bind(u, wx);
            return reply(1, "合并成功", null);
        });
        on("passenger/v12.user/wxUnBind", req -> {
            State.User u = req.user();
            if (u.is_bind_wechat != 1) throw fail(0, "未绑定微信");
            unbind(u);
            return reply(1, "解绑成功", null);
        });
        on("passenger/v12.UserCancelAccount/frontCancel", req -> {
            State.User u = req.user();
            if (!State.openOrders(u.uid).isEmpty()) throw fail(0, "您还有未完成的订单，暂时无法注销");
            return map("mobile", u.mobile);
        });
        on("passenger/v12.user/pushMessage", req -> {
            State.User u = req.user();
            List<State.Message> mine = new ArrayList<>();
            for (State.Message m : State.messages) if (m.uid == 0 || m.uid == u.uid) mine.add(0, m);
            int size = req.num("page_count") > 0 ? req.num("page_count") : 10, from = Math.max(0, req.num("page") - 1) * size;
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Message m : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(m.ctime).getTime() / 1000;
                list.add(map("title", m.title, "body", m.content, "is_read", u.read.contains(m.id) ? 1 : 0,
                        "ctime", time, "create_time", String.valueOf(time), "user", map("headimgurl", "")));
                u.read.add(m.id);
            }
            return map("list", list);
        });
    }

    /** The WeChat user's id in the userinfo the app got from WeChat: unionid, else openid. */
    private static String wechatId(JsonObject wx) {
        String key = wx != null && wx.has("unionid") ? "unionid" : "openid";
        if (wx == null || !wx.has(key)) throw fail(0, "获取微信信息失败");
        return wx.get(key).getAsString();
    }

    private static void bind(State.User u, JsonObject wx) {
        wechat.put(wechatId(wx), u);
        u.is_bind_wechat = 1;
        u.wx_nickname = wx.has("nickname") ? wx.get("nickname").getAsString() : "";
        verified.remove(u.uid);
    }

    private static void unbind(State.User u) {
        wechat.values().removeIf(holder -> holder == u);
        u.is_bind_wechat = 0;
        u.wx_nickname = "";
    }
}
