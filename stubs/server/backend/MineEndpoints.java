// Replacement backend (stand-in for the app's own server), part "mine": orders list, invoices, emergency contacts,
// trip sharing, feedback, profile, promoter (partners, application, commissions, settlements) and the share pictures.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.on;

public final class MineEndpoints {
    private static final String[] TRAVEL = {"城际出行", "市内出行", "跨城闪送", "出租车"};
    /** Orders the user deleted from the list, orders already on an invoice. */
    static final Set<Integer> deleted = new HashSet<>(), invoiced = new HashSet<>();
    static final List<Map<String, Object>> invoices = new ArrayList<>(), feedback = new ArrayList<>(), policeCalls = new ArrayList<>();
    /** The trip texts sent by SMS to emergency contacts {mobile, text}. */
    public static final List<Map<String, Object>> sms = new CopyOnWriteArrayList<>();
    static final List<Map<String, Object>> partners = new ArrayList<>();
    /** Per user: the promoter application, the share time span {first, last}, commissions and settlements. */
    static final Map<Integer, Map<String, Object>> applications = new HashMap<>();
    static final Map<Integer, int[]> shareTime = new HashMap<>();
    static final Map<Integer, List<Map<String, Object>>> commissions = new HashMap<>(), settlements = new HashMap<>();

    static void register() {
        partners.clear();
        List<State.Area> a = new ArrayList<>(State.areas.values());
        for (int i = 0; i + 1 < a.size(); i += 2) {
            List<Map<String, Object>> lines = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                State.Area from = a.get((i + j) % a.size()), to = a.get((i + j + 1) % a.size());
                lines.add(map("id", i * 10 + j + 1, "area1_id", from.id, "area2_id", to.id, "area1_name", from.title, "area2_name", to.title,
                        "commission_value_format", (5 + j) + "%"));
            }
            partners.add(map("id", String.valueOf(State.nextId()), "partners_name", a.get(i).title + "城际合作商", "line_arr", lines));
        }

        on("passenger/v12.order/orderList", req -> {
            State.User u = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int pass = 0; pass < 2; pass++)
                for (State.Order o : State.orders.values())
                    if (o.uid == u.uid && !deleted.contains(o.order_id) && o.open() == (pass == 0)
                            && (req.num("type") == 0 || req.num("type") == (o.open() ? 1 : 2))) list.add(order(o));
            return map("order_list", page(list, req.num("page"), req.num("page_size")));
        });
        on("passenger/v12.order/orderDel", req -> {
            State.Order o = State.orders.get(req.num("order_id"));
            if (o == null || o.uid != req.user().uid || deleted.contains(o.order_id)) throw fail(0, "订单不存在");
            if (o.open()) throw fail(0, "行程未结束，不能删除");
            deleted.add(o.order_id);
            return Backend.reply(1, "删除成功", null);
        });

        on("passenger/v12.ElInvoice/order", req -> {
            State.User u = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Order o : State.orders.values()) if (invoiceable(o, u)) list.add(invoiceOrder(o));
            return page(list, req.num("page"), 10);
        });
        on("passenger/v12.ElInvoice/invoicing", req -> {
            State.User u = req.user();
            if (req.str("el_invoice_title").trim().isEmpty()) throw fail(0, "请填写发票抬头");
            if ("1".equals(req.str("el_invoice_type")) && req.str("company_tax_number").trim().isEmpty()) throw fail(0, "请填写公司税号");
            if (!req.str("receive_email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(0, "请填写正确的邮箱");
            List<Map<String, Object>> orders = new ArrayList<>();
            double amount = 0;
            for (String id : req.str("order_ids").split(",")) {
                State.Order o = State.orders.get(num(id));
                if (o == null || !invoiceable(o, u)) throw fail(0, "订单不可开票");
                orders.add(invoiceOrder(o));
                amount += o.payable;
            }
            for (Map<String, Object> o : orders) invoiced.add(num((String) o.get("order_id")));
            Map<String, Object> inv = map("el_invoice_id", State.nextId(), "el_invoice_type", req.num("el_invoice_type"), "order_num", orders.size(),
                    "status", 1, "status_format", "已开票", "el_invoice_title", req.str("el_invoice_title"), "company_tax_number", req.str("company_tax_number"),
                    "contact_name", req.str("contact_name"), "contact_mobile", req.str("contact_mobile"), "receive_email", req.str("receive_email"),
                    "el_invoice_amount", String.format("%.2f", amount), "create_time_format", now(), "passenger_order", orders);
            inv.put("uid", u.uid);
            invoices.add(0, inv);
            return null;
        });
        on("passenger/v12.ElInvoice/index", req -> {
            State.User u = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> inv : invoices)
                if (inv.get("uid").equals(u.uid))
                    list.add(map("el_invoice_id", inv.get("el_invoice_id"), "create_time_format", inv.get("create_time_format"),
                            "el_invoice_amount", inv.get("el_invoice_amount"), "status", inv.get("status"), "status_format", inv.get("status_format")));
            return page(list, req.num("page"), 10);
        });
        on("passenger/v12.ElInvoice/detail", req -> invoice(req));
        on("passenger/v12.ElInvoice/repeat", req -> {
            Map<String, Object> inv = invoice(req);
            if (!req.str("receive_email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(0, "请填写正确的邮箱");
            inv.put("receive_email", req.str("receive_email"));
            return null;
        });

        on("passenger/v12.user/contactList", req -> {
            State.User u = req.user();
            int[] t = shareTime.computeIfAbsent(u.uid, k -> new int[]{8, 20});
            return map("share", map("auto_share_trip", u.auto_share_trip, "share_time_first", "" + t[0], "share_time_last", "" + t[1],
                    "time_first", "0", "time_last", "24"), "contactList", u.contacts);
        });
        on("passenger/v12.user/openShare", req -> {
            State.User u = req.user();
            String[] span = req.str("share_trip_time").split("-");
            int first = span.length == 2 ? num(span[0].split(":")[0]) : -1, last = span.length == 2 ? num(span[1].split(":")[0]) : -1;
            if (first < 0 || last > 24 || first >= last) throw fail(0, "分享时间段不正确");
            shareTime.put(u.uid, new int[]{first, last});
            u.auto_share_trip = "1".equals(req.str("auto_share_trip")) ? "1" : "0";
            return null;
        });
        on("passenger/v12.user/addContact", req -> {
            State.User u = req.user();
            if (u.contacts.size() >= 3) throw fail(0, "您最多只能添加3位紧急联系人");
            Map<String, Object> c = map("id", State.nextId());
            u.contacts.add(contact(req, c));
            return null;
        });
        on("passenger/v12.user/updateContact", req -> {
            contact(req, findContact(req));
            return null;
        });
        on("passenger/v12.user/delContact", req -> {
            req.user().contacts.remove(findContact(req));
            return null;
        });

        on("passenger/v12.order/wechatShare", req -> map("name", trip(req)));
        on("passenger/v12.order/smsShare", req -> {
            String text = trip(req);
            List<String> names = new ArrayList<>();
            for (Map<String, Object> c : req.user().contacts) {
                sms.add(map("mobile", c.get("mobile"), "text", text));
                names.add((String) c.get("name"));
            }
            if (names.isEmpty()) throw fail(0, "请先添加紧急联系人");
            return Backend.reply(1, "已将行程短信发送给" + String.join("、", names), null);
        });

        on("passenger/v12.user/feedback", req -> {
            State.User u = req.user();
            if (req.str("message").trim().isEmpty()) throw fail(0, "请填写反馈内容");
            if (req.str("contact").trim().isEmpty()) throw fail(0, "请填写联系方式");
            Map<String, Object> f = map("uid", u.uid, "message", req.str("message"), "contact", req.str("contact"),
                    "business_type", req.num("business_type"), "passenger_order_id", req.str("passenger_order_id"));
            if (req.files.containsKey("img")) {
                String path = "files/feedback-" + State.nextId() + ".png";
                State.files.put(path, req.files.get("img"));
                f.put("img", path);
            }
            feedback.add(f);
            return null;
        });
        on("passenger/v12.user/updatePerson", req -> {
            State.User u = req.user();
            if (req.str("name").trim().isEmpty()) throw fail(0, "请填写姓名");
            u.name = req.str("name").trim();
            u.sex = req.num("sex") == 1 ? 1 : 2;
            u.age = req.str("age");
            u.intro = req.str("intro");
            return Backend.reply(1, "保存成功", null);
        });
        on("passenger/v12.user/updateAvatar", req -> {
            State.User u = req.user();
            byte[] img = req.files.get("img");
            if (img == null || img.length == 0) throw fail(0, "请选择头像");
            String path = "files/avatar-" + u.uid + "-" + State.nextId() + ".jpg";
            State.files.put(path, img);
            u.headimgurl = Backend.base + path;
            return map("headimgurl", u.headimgurl);
        });
        on("passenger/v12.user/makeActivity", req -> {
            req.user();
            List<String> pics = new ArrayList<>();
            for (State.Banner b : State.banners(4)) pics.add(b.share_img);
            return pics;
        });

        on("passenger/v12.index/recordCallPolice", req -> {
            policeCalls.add(map("uid", req.user().uid, "order_id", req.str("order_id"), "time", now()));
            return null;
        });

        on("passenger/v12.promote/partnerLineList", req -> page(partners, req.num("page"), 10));
        on("passenger/v12.promote/addPromote", req -> {
            State.User u = req.user();
            if (req.str("name").trim().isEmpty() || !req.str("mobile").matches("1\\d{10}")) throw fail(0, "请填写正确的姓名和手机号");
            if (u.promote_status == 10 || u.promote_status == 1) throw fail(0, "您已提交过申请");
            Map<String, Object> partner = partner(req.str("partner_id"));
            if (partner == null) throw fail(0, "请选择路线");
            applications.put(u.uid, map("name", req.str("name").trim(), "mobile", req.str("mobile"), "apply_reason", req.str("apply_reason"),
                    "partner_id", partner.get("id"), "refuse_reason", ""));
            u.promote_status = 10;
            return null;
        });
        on("passenger/v12.promote/promoteDetail", req -> {
            State.User u = req.user();
            Map<String, Object> app = applications.get(u.uid);
            if (app == null) throw fail(0, "您还没有提交申请");
            Map<String, Object> out = new LinkedHashMap<>(app);
            Map<String, Object> partner = partner((String) app.get("partner_id"));
            out.put("partner_name", partner.get("partners_name"));
            out.put("line_list", partner.get("line_arr"));
            out.put("status", u.promote_status);
            return out;
        });
        on("passenger/v12.promote/index", req -> {
            State.User u = req.user();
            Map<String, Object> app = applications.get(u.uid);
            if (app == null || u.promote_status != 1 && u.promote_status != -2) throw fail(0, "您还不是推广大使");
            Map<String, Object> partner = partner((String) app.get("partner_id"));
            double total = 0, settled = 0;
            for (Map<String, Object> c : commissions.getOrDefault(u.uid, new ArrayList<>())) total += (double) c.get("amount");
            for (Map<String, Object> s : settlements.getOrDefault(u.uid, new ArrayList<>())) settled += (double) s.get("amount");
            return map("partner_name", partner.get("partners_name"), "line_list", partner.get("line_arr"), "status", u.promote_status,
                    "total_price", String.format("%.2f", total), "settled_price", String.format("%.2f", settled),
                    "no_settle_price", String.format("%.2f", total - settled));
        });
        on("passenger/v12.Promote/commissionList", req -> {
            Map<String, Map<String, Object>> months = new LinkedHashMap<>();
            for (Map<String, Object> c : commissions.getOrDefault(req.user().uid, new ArrayList<>())) {
                String month = ((String) c.get("create_time_format")).substring(0, 7);
                Map<String, Object> group = months.computeIfAbsent(month, m -> map("time", m, "list", new ArrayList<>()));
                ((List<Object>) group.get("list")).add(c);
            }
            return page(new ArrayList<>(months.values()), req.num("page"), Math.max(1, req.num("limit")));
        });
        on("passenger/v12.Promote/settleList", req -> page(settlements.getOrDefault(req.user().uid, new ArrayList<>()), req.num("page"), 10));
    }

    /** The operator's review of a promoter application (status 1 passed, -1 refused with a reason). */
    public static synchronized void review(int uid, boolean pass, String reason) {
        for (State.User u : State.users.values())
            if (u.uid == uid && applications.containsKey(uid)) {
                u.promote_status = pass ? 1 : -1;
                applications.get(uid).put("refuse_reason", pass ? "" : reason);
            }
    }

    /** A passenger the promoter brought in paid an order: the promoter earns a commission. */
    public static synchronized void commission(int uid, String mobile, double price) {
        List<Map<String, Object>> list = commissions.computeIfAbsent(uid, k -> new ArrayList<>());
        double balance = price;
        for (Map<String, Object> c : list) balance += (double) c.get("amount");
        list.add(0, map("amount", price, "price", String.format("%.2f", price), "residual_price", String.format("%.2f", balance),
                "mobile", mobile.replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2"), "create_time_format", now()));
    }

    /** Pays out everything not yet settled as one settlement. */
    public static synchronized void settle(int uid) {
        double total = 0, settled = 0;
        for (Map<String, Object> c : commissions.getOrDefault(uid, new ArrayList<>())) total += (double) c.get("amount");
        List<Map<String, Object>> list = settlements.computeIfAbsent(uid, k -> new ArrayList<>());
        for (Map<String, Object> s : list) settled += (double) s.get("amount");
        if (total > settled) list.add(0, map("amount", total - settled, "price", String.format("%.2f", total - settled), "create_time_format", now()));
    }

    private static Map<String, Object> order(State.Order o) {
        int travel = travel(o);
        return map("order_id", String.valueOf(o.order_id), "status", o.status, "pay_status", o.pay_status, "main_status", o.open() ? 10 : 20,
                "sub_status", o.status == 60 ? 40 : o.status, // deliveries: the list reads sub_status, 40 done
                "travel_type", travel, "business_type", travel == 2 ? 3 : travel == 1 ? 2 : 1, "realtime_type", o.appointment_time > 0 ? 2 : 1,
                "order_type", o.order_type, "vt_id", o.vt_id, "payable", o.payable, "thanks_fee", "0.00", "appointment_time", time(o, "yyyy-MM-dd HH:mm"),
                "from_city", o.from_city, "from_location", o.from_location, "to_city", o.to_city, "to_location", o.to_location,
                "car_type_name", travel % 2 == 1 ? carTypeName(o.vt_id) : "");
    }

    /** A city or taxi order's car type (its vt_id) by name, as CityEndpoints names it. */
    private static String carTypeName(int vtId) {
        for (Object[] car : CityEndpoints.CARS) if ((int) car[0] == vtId) return (String) car[1];
        return "";
    }

    /** The shared trip: who rides, in which car once a driver has it, from where to where. */
    private static String trip(Request req) {
        State.User u = req.user();
        State.Order o = State.orders.get(req.num("order_id"));
        if (o == null || o.uid != u.uid) throw fail(0, "订单不存在");
        Map<String, Object> v = o instanceof IntercityEndpoints.Ride ? ((IntercityEndpoints.Ride) o).vehicle_data : null;
        String[] d = CityEndpoints.DRIVERS[o.order_id % CityEndpoints.DRIVERS.length];
        String car = v != null ? "" + v.get("vehicle_color") + v.get("vehicle_brand") + " " + v.get("vehicle_number")
                : CityEndpoints.rides.containsKey(o.order_id) && o.status >= 10 ? d[3] + d[4] + " " + d[2] : null;
        return (u.name.isEmpty() ? u.username : u.name) + (car == null ? "的行程" : "正在乘坐" + car) + "，从" + o.from_city + "·" + o.from_location
                + "前往" + o.to_city + "·" + o.to_location;
    }

    private static Map<String, Object> invoiceOrder(State.Order o) {
        return map("order_id", String.valueOf(o.order_id), "uid", o.uid, "business_type", travel(o), "business_type_format", TRAVEL[travel(o)],
                "appointment_time_format", time(o, "yyyy-MM-dd HH:mm"), "create_time_format", time(o.create_time, "yyyy-MM-dd HH:mm"),
                "from_city", o.from_city, "from_location", o.from_location, "to_city", o.to_city, "to_location", o.to_location, "paid", o.payable);
    }

    private static boolean invoiceable(State.Order o, State.User u) {
        return o.uid == u.uid && o.pay_status == 1 && o.payable > 0 && !invoiced.contains(o.order_id);
    }

    private static Map<String, Object> invoice(Request req) {
        State.User u = req.user();
        for (Map<String, Object> inv : invoices)
            if (inv.get("uid").equals(u.uid) && inv.get("el_invoice_id").equals(req.num("el_invoice_id"))) return inv;
        throw fail(0, "发票不存在");
    }

    private static Map<String, Object> contact(Request req, Map<String, Object> c) {
        if (req.str("name").trim().isEmpty()) throw fail(0, "请填写联系人姓名");
        if (!req.str("mobile").matches("1\\d{10}")) throw fail(0, "请填写正确的手机号");
        c.put("name", req.str("name").trim());
        c.put("mobile", req.str("mobile"));
        c.put("status", req.num("status") == 1 ? 1 : 0);
        return c;
    }

    private static Map<String, Object> findContact(Request req) {
        for (Map<String, Object> c : req.user().contacts) if (c.get("id").equals(req.num("id"))) return c;
        throw fail(0, "联系人不存在");
    }

    private static Map<String, Object> partner(String id) {
        for (Map<String, Object> p : partners) if (p.get("id").equals(id)) return p;
        return null;
    }

    /** travel_type: 0 intercity, 1 city, 2 flash, 3 taxi. */
    private static int travel(State.Order o) {
        return "city".equals(o.kind) ? 1 : "flash".equals(o.kind) ? 2 : "taxi".equals(o.kind) ? 3 : 0;
    }

    /** An order's time: when it is booked for, or when it was made for an order for now. */
    private static String time(State.Order o, String format) {
        return time(o.appointment_time > 0 ? o.appointment_time : o.create_time, format);
    }

    private static String time(long t, String format) {
        return new SimpleDateFormat(format).format(new Date(t < 100000000000L ? t * 1000 : t));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page - 1) * size;
        return size <= 0 ? list : new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
