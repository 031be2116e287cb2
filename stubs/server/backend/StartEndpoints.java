// Replacement backend (stand-in for the app's own server), part "start": splash, welcome and index screen calls.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static backend.Backend.map;
import static backend.Backend.on;
import static backend.Backend.reply;

final class StartEndpoints {
    static void register() {
        on("passenger/v12.Activity/getData", req -> {
            List<State.Banner> list = State.banners(req.num("type"));
            int size = req.num("page_count"), from = Math.max(0, req.num("page") - 1) * size;
            List<State.Banner> page = size <= 0 ? list : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
            State.User u = req.userOrNull();
            if (u != null && req.num("type") == 5) for (State.Banner b : page) u.read.add(b.id);
            return page;
        });
        on("passenger/v12.Index/index", req -> {
            State.User u = req.userOrNull();
            List<Integer> types = new ArrayList<>();
            for (State.Area a : State.areas.values())
                for (int t : a.index_show_travel_types) if (!types.contains(t)) types.add(t);
            Collections.sort(types);
            return map("platform_tel", State.platformTel, "app_config", map("index_show_travel_types", types),
                    "banner", State.banners(2),
                    "user_data", u == null ? null : map("certify_status", u.certify_status, "emergent_contact_status", u.contacts.size()),
                    "user_order", u == null ? null : State.openOrders(u.uid));
        });
        on("passenger/v12.user/notice", req -> {
            State.User u = req.user();
            int notice = 0, activities = 0;
            for (State.Message m : State.messages) if ((m.uid == 0 || m.uid == u.uid) && !u.read.contains(m.id)) notice++;
            for (State.Banner b : State.banners(5)) if (!u.read.contains(b.id)) activities++;
            return map("notice", notice, "activity_num", activities);
        });
        on("passenger/v12.user/personal", req -> {
            State.User u = req.user();
            u.emergent_contact_status = u.contacts.isEmpty() ? "0" : "1"; // the app reads "1" as "has emergency contacts"
            return u;
        });
        on("passenger/v12.Area/searchArea", State::findAreas);
        on("passenger/v12.Area/getLocBusiness", State::findAreas);
        on("passenger/v12.Activity/getStartupActivity", req -> {
            long now = System.currentTimeMillis() / 1000;
            List<State.Ad> list = new ArrayList<>();
            for (State.Ad ad : State.ads)
                if (ad.end_time > now && (ad.areas.isEmpty() || Arrays.asList(ad.areas.split(",")).contains(req.str("area_id")))) list.add(ad);
            return map("list", list);
        });
        on("passenger/v12.Index/getPopupActivitys", req -> {
            State.User u = req.userOrNull();
            String viewer = u != null ? "user " + u.uid : "device " + req.str("cid");
            List<State.Popup> list = new ArrayList<>();
            for (State.Popup p : State.popups) if (State.popupsSeen.add(viewer + " " + p.popup_id)) list.add(p);
            return map("pop_up_activitys", list);
        });
        on("publics/version/updateVersion", req -> {
            State.Release r = State.release;
            if (r == null || compare(r.version, req.str("version")) <= 0)
                return map("status", 0, "version", req.str("version"), "content", "", "app_url", "", "is_force", 0);
            return map("status", 1, "version", r.version, "content", r.content, "app_url", Backend.base + r.file, "is_force", r.force ? 1 : 0);
        });
        on("passenger/v12.Activity/updateStartupStatistics", req -> {
            for (State.Ad ad : State.ads) {
                if (ad.media_id == req.num("media_id")) {
                    State.stats.add(map("media_id", ad.media_id, "op_type", req.str("op_type"), "val", req.str("val"), "cid", req.str("cid")));
                    return null;
                }
            }
            return reply(0, "广告不存在", null);
        });
    }

    /** Compares dotted versions: "2.10.1" > "2.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
