// Replacement backend (stand-in for the app's own server), part "auth": real-name certification per user
// (certify_status on State.User: -1 none, 10 under review, 1 passed, 0 rejected).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.on;
import static backend.Backend.reply;

public final class AuthEndpoints {
    /** A user's latest submission: the form, the photo addresses (face, back, hand-held) and the review. */
    static final class Cert {
        int id, doTime;
        String name, cardId, reason = "";
        List<String> photos = new ArrayList<>();
    }

    static final Map<Integer, Cert> certs = new HashMap<>();

    static void register() {
        on("passenger/v12.user/certify", req -> {
            State.User u = req.user();
            List<byte[]> files = req.fileLists.getOrDefault("file[]", new ArrayList<>());
            if (u.certify_status == 10 || u.certify_status == 1) return reply(0, u.certify_status == 1 ? "您已通过实名认证" : "认证审核中,请耐心等待", null);
            if (req.str("name").trim().isEmpty() || !req.str("card_id").matches("\\d{17}[0-9Xx]")) return reply(0, "姓名或身份证号不正确", null);
            if (files.size() != 3) return reply(0, "请上传身份证正反面及手持身份证照片", null);
            Cert c = new Cert();
            c.id = State.nextId();
            c.name = req.str("name").trim();
            c.cardId = req.str("card_id").toUpperCase();
            for (int i = 0; i < 3; i++) {
                String path = "files/certify-" + c.id + "-" + i + ".png";
                State.files.put(path, files.get(i));
                c.photos.add(Backend.base + path);
            }
            certs.put(u.uid, c);
            u.certify_status = 10;
            return null;
        });
        on("passenger/v12.user/certifyDetail", req -> {
            State.User u = req.user();
            Cert c = certs.get(u.uid);
            if (u.certify_status != 1 || c == null) return reply(0, "尚未通过实名认证", null);
            return map("name", c.name, "card_id", c.cardId, "car_number", "", "driver_name", u.username);
        });
        on("passenger/v12.user/myApplyCertData", req -> {
            State.User u = req.user();
            Cert c = certs.get(u.uid);
            if (c == null) return reply(0, "暂无认证资料", null);
            return map("id", c.id, "uid", u.uid, "name", c.name, "card_id", c.cardId, "reason", c.reason, "do_time", c.doTime,
                    "apply_imgs", c.photos.subList(0, 2), "handle_id_url", c.photos.subList(2, 3));
        });
    }

    /** The back office's review of a user's submission under review: passed, or rejected with a reason. */
    public static void review(int uid, boolean pass, String reason) {
        synchronized (State.class) {
            Cert c = certs.get(uid);
            for (State.User u : State.users.values()) {
                if (u.uid == uid && u.certify_status == 10 && c != null) {
                    u.certify_status = pass ? 1 : 0;
                    if (pass) u.name = c.name;
                    c.reason = pass ? "" : reason;
                    c.doTime = (int) (System.currentTimeMillis() / 1000);
                }
            }
        }
    }
}
