// Replacement backend (stand-in for the app's own server), part "intercity": lines between served cities with
// pick-up ranges, trips, vehicle types and prices from the route, coupons issued and taken, intercity and delivery
// orders (moved on by Backend.driver), cancel counts, package types and delivery history.
package backend;

import com.amap.api.services.core.Place;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.on;
import static backend.Backend.reply;

final class IntercityEndpoints {
    /** An intercity ride (kind "intercity"); field names are the app's order_data names. */
    static class Ride extends State.Order {
        public int business_type = 1, user_count = 1, trip_id, coupon_rid, is_evaluate, pay_method;
        public String from_area_id, to_area_id, mobile, name, app_remark = "", coupon_detail_name = "";
        public Map<String, Object> trip, vehicle_type, driver_data, vehicle_data, evaluate_list, delivery_info;
    }

    /** A delivery (kind "flash"): 35 delivered, 60 received. */
    static class Parcel extends Ride {
    }

    static final class Line {
        int id, contain_trip;
    }

    static final class Coupon {
        int coupon_id, business_type;
        String coupon_name, from, to;
        double price, full;
        long starttime, endtime;
    }

    static final class Taken {
        int rid, uid;
        Coupon coupon;
        boolean used;
    }

    static final class Trip {
        int tid, seats = 4, taken;
        double price;
        String time;
    }

    static final double RING = 0.12, LATE_RING = 0.06;
    static final String[][] DRIVERS = {{"张师傅", "13800000001", "粤B·A1234", "白色", "大众帕萨特"},
            {"李师傅", "13800000002", "粤A·B5678", "黑色", "丰田凯美瑞"}, {"王师傅", "13800000003", "粤S·C9012", "银色", "别克GL8"}};
    static final Object[][] VEHICLES = {{1, "舒适型", "5座舒适型", 4, 2.0}, {2, "商务型", "7座商务型", 6, 2.6}};
    static final Object[][] PACKAGES = {{"1", "文件", 5}, {"2", "数码产品", 10}, {"3", "生活用品", 20}, {"4", "食品", 10}};
    static final List<Coupon> coupons = new ArrayList<>();
    static final List<Taken> taken = new ArrayList<>();
    static final Map<String, Trip> trips = new HashMap<>();
    /** uid -> "kind day" of each cancel; "uid type" -> the last order id when that delivery history was deleted. */
    static final Map<Integer, List<String>> cancels = new HashMap<>();
    static final Map<String, Integer> historyCleared = new HashMap<>();

    static void register() {
        State.FLOWS.put("intercity", new Object[][]{{10, "dispatch_success"}, {20, "driverArriveAppointmentPlace"},
                {30, "driverBoardingPlace"}, {40, "arrive_destination"}});
        State.FLOWS.put("flash", new Object[][]{{10, "dispatch_success"}, {20, "driverPickPassengers"},
                {30, "driverTravel"}, {35, "arrive_destination"}});
        coupon("城际拼车券", 1, "深圳市", "广州市", 10, 50);
        coupon("城际通用券", 1, "广州市", "东莞市", 20, 100);
        coupon("快递寄件券", 3, "深圳市", "东莞市", 5, 20);

        on("passenger/v12.Area/getLinePickupRanges", req -> {
            Line line = line(req, req.num("business_type") == 3 ? 3 : 1);
            if (line == null) throw fail(0, "该线路暂未开通");
            State.Area from = State.areas.get(req.num("from_area_id")), to = State.areas.get(req.num("to_area_id"));
            List<Object> r1 = ring(from, line), r2 = ring(to, line);
            int type = req.num("range_type");
            return map("line_info", map("id", line.id, "status", 1, "area1_id", from.id, "area2_id", to.id, "area1_name", from.title,
                    "area2_name", to.title, "from_latitude", "" + from.lat, "from_longitude", "" + from.lon,
                    "to_latitude", "" + to.lat, "to_longitude", "" + to.lon),
                    "ranges", map("area", type == 1 ? r1 : type == 2 ? r2 : new ArrayList<>(), "area1", r1, "area2", r2));
        });
        on("passenger/v12.order/isInArea", req -> {
            State.Area a = State.areas.get(req.num("area_id"));
            if (a == null) throw fail(0, "该城市暂未开通");
            return map("in_area", in(a, req.dbl("latitude"), req.dbl("longitude"), RING) ? 1 : 0);
        });
        on("passenger/v12.login/getTripList", req -> {
            Line line = line(req, req.num("business_type") == 3 ? 3 : 1);
            if (line == null) throw fail(0, "该线路暂未开通");
            return map("first", trips(req, line, 0), "second", trips(req, line, 1), "third", trips(req, line, 2));
        });
        on("passenger/v12.order/getVehicleType", req -> {
            List<Object> list = new ArrayList<>();
            if (line(req, 1) != null) for (Object[] v : VEHICLES) list.add(map("vt_id", v[0], "name", v[1], "human_name", v[2], "seat_num", v[3]));
            return list;
        });
        on("passenger/v12.order/calculationIntercity", req -> cost(req, 1));
        on("passenger/v12.deliveryOrder/prepareOrder", req -> cost(req, 3));
        on("passenger/v12.OrderUse/createOrder", req -> create(req, 1));
        on("passenger/v12.DeliveryOrder/createOrder", req -> create(req, 3));
        on("passenger/v12.order/getUserCancelNum", req -> {
            State.User u = req.user();
            return map("cancel_num", cancelsLeft(u, "intercity"), "delivery_cancel_num", cancelsLeft(u, "flash"), "service_tel", State.platformTel);
        });
        on("passenger/v12.order/cancelOrder", req -> cancel(req, "intercity"));
        on("passenger/v12.DeliveryOrder/cancelOrder", req -> cancel(req, "flash"));
        on("passenger/v12.OrderUse/toPayOrder", IntercityEndpoints::pay);
        on("passenger/v12.DeliveryOrder/toPayOrder", IntercityEndpoints::pay);
        on("passenger/v12.deliveryOrder/confirmReceiving", req -> {
            Ride o = order(req, Parcel.class);
            if (o.status != 35) throw fail(0, "包裹尚未送达，暂不能确认收货");
            o.status = 60;
            return null;
        });
        on("passenger/v12.order/bindHideMobile", req -> map("hideMobile", hideMobile(order(req, Ride.class))));
        on("passenger/v12.Coupon/index", req -> {
            State.User u = req.userOrNull();
            List<Object> list = new ArrayList<>();
            for (Coupon c : coupons) if (c.endtime > now() && (u == null || record(u.uid, c.coupon_id) == null)) list.add(json(c));
            return page(list, req.num("page"));
        });
        on("passenger/v12.Coupon/get", req -> {
            State.User u = req.user();
            Coupon c = null;
            for (Coupon k : coupons) if (k.coupon_id == req.num("coupon_id") && k.endtime > now()) c = k;
            if (c == null) throw fail(0, "优惠券不存在或已过期");
            if (record(u.uid, c.coupon_id) != null) throw fail(0, "您已领取过该优惠券");
            Taken t = new Taken();
            t.rid = State.nextId();
            t.uid = u.uid;
            t.coupon = c;
            taken.add(t);
            return reply(1, "领取成功", null);
        });
        on("passenger/v12.User/mineCoupon", req -> {
            State.User u = req.user();
            List<Object> list = new ArrayList<>();
            for (Taken t : taken) {
                boolean expired = t.coupon.endtime <= now();
                String type = t.used ? "used" : expired ? "expired" : "unused";
                if (t.uid == u.uid && type.equals(req.str("data_type"))) list.add(json(t.coupon));
            }
            return page(list, req.num("page"));
        });
        on("passenger/v12.DeliveryOrder/packageType", req -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < PACKAGES.length; i++)
                list.add(map("package_type_id", PACKAGES[i][0], "package_type_name", PACKAGES[i][1], "sequence", i + 1, "status", 1, "weight_limit", PACKAGES[i][2]));
            return list;
        });
        on("passenger/v12.DeliveryOrder/historyRecord", req -> {
            State.User u = req.user();
            boolean sender = req.num("type") == 1;
            int after = historyCleared.getOrDefault(u.uid + " " + req.num("type"), 0);
            Map<String, Object> seen = new LinkedHashMap<>();
            List<State.Order> list = new ArrayList<>(State.orders.values());
            for (int i = list.size() - 1; i >= 0 && seen.size() < 10; i--) {
                if (!(list.get(i) instanceof Parcel) || list.get(i).uid != u.uid || list.get(i).order_id <= after) continue;
                Parcel p = (Parcel) list.get(i);
                Map<String, Object> d = p.delivery_info;
                seen.putIfAbsent(sender ? d.get("sender_mobile") + p.from_location : d.get("receiver_mobile") + p.to_location,
                        map("sender_name", d.get("sender_name"), "sender_mobile", d.get("sender_mobile"), "from_area_id", p.from_area_id,
                                "from_city", p.from_city, "from_location", p.from_location, "from_longitude", p.from_longitude, "from_latitude", p.from_latitude,
                                "receiver_name", d.get("receiver_name"), "receiver_mobile", d.get("receiver_mobile"), "to_area_id", p.to_area_id,
                                "to_city", p.to_city, "to_location", p.to_location, "to_longitude", p.to_longitude, "to_latitude", p.to_latitude));
            }
            return new ArrayList<>(seen.values());
        });
        on("passenger/v12.DeliveryOrder/delHistoryRecord", req -> {
            historyCleared.put(req.user().uid + " " + req.num("type"), State.nextId());
            return null;
        });
        on("passenger/v12.deliveryOrder/isHaveTrip", req -> {
            Line line = line(req, 3);
            if (line == null) throw fail(0, "该线路暂未开通快递业务");
            return reply(line.contain_trip == 1 ? 1 : 2, State.areas.get(req.num("to_area_id")).line_time_name, null);
        });
    }

    /** The cities that lines reach from from_area_id (area_type 1 rides, 3 deliveries) by first letter, with whether the line runs as trips. */
    static Object cities(Request req) {
        int type = req.num("area_type");
        Map<String, List<Object>> groups = new TreeMap<>();
        for (State.Area a : State.areas.values()) {
            Line line = line(State.areas.get(req.num("from_area_id")), a, type);
            if (line == null || !a.title.contains(req.str("area_name"))) continue;
            JsonObject json = Backend.GSON.toJsonTree(a).getAsJsonObject();
            json.addProperty(type == 3 ? "delivery_contain_trip" : "line_contain_trip", line.contain_trip);
            groups.computeIfAbsent(a.prefix_pinyin, k -> new ArrayList<>()).add(json);
        }
        List<Object> out = new ArrayList<>();
        groups.forEach((letter, list) -> out.add(map("prefix_pinyin", letter, "list", list)));
        return out;
    }

    /** orderUse/orderInfo (CityEndpoints serves it) for this part's orders. */
    static Object info(Request req) {
        return map("order_data", order(req, Ride.class), "can_not_cancel_order_status", 30, "passenger_service_tel", State.platformTel);
    }

    /** Evaluate/orderEvaluate (CityEndpoints serves it) for this part's orders: once, after the trip. */
    static Object evaluate(Request req) {
        Ride o = order(req, Ride.class);
        int star = req.num("evaluate_star");
        if (o.status < 35) throw fail(0, "行程结束后才能评价");
        if (o.is_evaluate == 1) throw fail(0, "您已评价过该订单");
        if (star < 1 || star > 5) throw fail(0, "请选择评分");
        o.is_evaluate = 1;
        o.evaluate_list = map("orderId", o.order_id, "driver_id", req.num("driver_id"), "evaluate_info", req.str("evaluate_info"), "evaluate_star", star);
        return null;
    }

    /** Lines run between every two cities that both serve the business (1 rides, 3 deliveries); those touching a provincial capital run as trips. */
    static Line line(State.Area a, State.Area b, int business) {
        if (a == null || b == null || a == b || (business == 3 ? a.delivery_type + b.delivery_type : a.line_type + b.line_type) != 2) return null;
        Line l = new Line();
        l.id = Math.min(a.id, b.id) * 10000 + Math.max(a.id, b.id);
        l.contain_trip = a.amap_type == 2 || b.amap_type == 2 ? 1 : 0;
        return l;
    }

    static Line line(Request req, int business) {
        return line(State.areas.get(req.num("from_area_id")), State.areas.get(req.num("to_area_id")), business);
    }

    static boolean in(State.Area a, double lat, double lon, double half) {
        return Math.abs(lat - a.lat) <= half && Math.abs(lon - a.lon) <= half;
    }

    static List<Object> ring(State.Area a, Line line) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 4; i++)
            json.append(i == 0 ? "" : ",").append(String.format("{\"lat\":\"%.6f\",\"lng\":\"%.6f\"}", a.lat + (i < 2 ? RING : -RING), a.lon + (i % 3 == 0 ? -RING : RING)));
        List<Object> out = new ArrayList<>();
        out.add(map("id", a.id, "line_id", line.id, "area_id", a.id, "name", a.title + "上下车区域", "range_json", json.append("]").toString()));
        return out;
    }

    /** The trips of a line on today + day, departing 08:00, 13:00 and 18:00 with 4 seats; bookable while in the future with seats left. */
    static List<Object> trips(Request req, Line line, int day) {
        State.Area from = State.areas.get(req.num("from_area_id")), to = State.areas.get(req.num("to_area_id"));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, day);
        List<Object> out = new ArrayList<>();
        for (String hm : new String[]{"08:00", "13:00", "18:00"}) {
            String time = new SimpleDateFormat("yyyy-MM-dd ").format(c.getTime()) + hm;
            Trip t = trips.computeIfAbsent(from.id + " " + to.id + " " + time, k -> {
                Trip n = new Trip();
                n.tid = State.nextId();
                n.time = time;
                n.price = Math.round(0.5 * km(from.lat, from.lon, to.lat, to.lon));
                return n;
            });
            String[] d = DRIVERS[t.tid % DRIVERS.length];
            int remain = t.seats - t.taken;
            out.add(map("tid", t.tid, "from_area_id", from.id, "from_area_name", from.title, "to_area_id", to.id, "to_area_name", to.title,
                    "driver_id", t.tid % DRIVERS.length + 1, "remain_seat", remain, "car_seat", t.seats, "price", String.valueOf(t.price),
                    "time", time, "departure_time", time.substring(5) + " 出发", "can_order", remain > 0 && time(time) > now() ? 1 : 0,
                    "driver_info", map("id", t.tid % DRIVERS.length + 1, "name", d[0], "mobile", d[1]),
                    "vehicle_info", map("vehicle_number", d[2], "vehicle_color", d[3], "vehicle_brand", d[4]),
                    "trip_rule", map("rule_id", t.tid, "line_id", line.id, "car_type", 1, "is_bargain", 0, "price", String.valueOf(t.price),
                            "departure_time", hm, "from_area_name", from.title, "to_area_name", to.title)));
        }
        return out;
    }

    static Trip trip(Request req) {
        for (Trip t : trips.values()) if (t.tid == req.num("trip_id")) return t;
        return null;
    }

    /**
     * 1 when the order can be taken, else the refusal the app shows: 302 no line, 405 outside 06:00-22:00, 404/407/408 both
     * ends / the start / the end outside the pick-up areas; after 20:00 only the inner half of an area is served (406/409/410).
     */
    static int check(Request req, int business) {
        if (line(req, business) == null) return 302;
        long time = time(req.str("appointment_time"));
        if (time == 0) throw fail(0, "请选择出发时间");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < 6 || hour >= 22) return 405;
        boolean late = hour >= 20;
        double half = late ? LATE_RING : RING;
        boolean s = in(State.areas.get(req.num("from_area_id")), req.dbl("from_latitude"), req.dbl("from_longitude"), half);
        boolean e = in(State.areas.get(req.num("to_area_id")), req.dbl("to_latitude"), req.dbl("to_longitude"), half);
        if (!s && !e) return late ? 406 : 404;
        if (!s) return late ? 409 : 407;
        return e ? 1 : late ? 410 : 408;
    }

    static String refusal(int code) {
        switch (code) {
            case 302: return "该线路暂未开通，如有需要请联系客服";
            case 405: return "当前时间不在线路服务时间（06:00-22:00）内";
            case 404: return "起点和终点均不在上下车区域内";
            case 407: return "起点不在上车区域内";
            case 408: return "终点不在下车区域内";
            default: return "20:00后仅在市中心区域接送，" + (code == 406 ? "起点和终点" : code == 409 ? "起点" : "终点") + "不在服务区域内";
        }
    }

    /** The price from the route (1.3 x the straight line): trips by seat, charter by vehicle type, carpool by km and seats, deliveries by km and weight. */
    static double price(Request req, int business) {
        double km = Place.ROAD_FACTOR * km(req.dbl("from_latitude"), req.dbl("from_longitude"), req.dbl("to_latitude"), req.dbl("to_longitude"));
        int seats = Math.max(1, req.num("user_count"));
        Trip trip = trip(req);
        double price;
        if (business == 3) {
            Object[] type = packageType(req);
            int weight = req.num("package_weight");
            if (type == null) throw fail(0, "请选择物品类型");
            if (weight < 1 || weight > (int) type[2]) throw fail(0, "物品重量需在1到" + type[2] + "公斤之间");
            price = 10 + 0.3 * km + 2 * weight;
        } else if (trip != null) price = trip.price * seats;
        else if (req.num("order_type") == 2) {
            Object[] vt = null;
            for (Object[] v : VEHICLES) if ((int) v[0] == req.num("vt_id")) vt = v;
            if (vt == null) throw fail(0, "请选择车型");
            price = km * (double) vt[4];
        } else price = Math.max(25, 0.6 * km) * seats;
        return Math.round(price * 100) / 100.0;
    }

    static Object[] packageType(Request req) {
        for (Object[] p : PACKAGES) if (p[0].equals(req.str("package_type_id"))) return p;
        return null;
    }

    /** The user's best unused coupon for the order's business and line whose threshold the price reaches. */
    static Taken bestCoupon(State.User u, Request req, int business, double price) {
        Taken best = null;
        for (Taken t : taken) {
            Coupon c = t.coupon;
            if (t.uid == u.uid && !t.used && c.endtime > now() && c.business_type == business && c.full <= price && fits(c, req)
                    && (best == null || c.price > best.coupon.price)) best = t;
        }
        return best;
    }

    static boolean fits(Coupon c, Request req) {
        String from = State.areas.get(req.num("from_area_id")).title, to = State.areas.get(req.num("to_area_id")).title;
        return c.from.equals(from) && c.to.equals(to) || c.from.equals(to) && c.to.equals(from);
    }

    static Object cost(Request req, int business) {
        State.User u = req.user();
        int code = check(req, business);
        if (code != 1) return reply(code, refusal(code), map("passenger_server_tel", State.platformTel));
        double price = price(req, business);
        Taken t = bestCoupon(u, req, business, price);
        return map("price", t == null ? price : Math.max(0.01, price - t.coupon.price), "passenger_server_tel", State.platformTel,
                "coupon_record", t == null ? null : map("coupon_rid", t.rid, "price", String.valueOf(t.coupon.price), "coupon_desc", desc(t.coupon)));
    }

    static Object create(Request req, int business) {
        State.User u = req.user();
        int code = check(req, business);
        if (code != 1) return reply(code, refusal(code), map("passenger_service_tel", State.platformTel));
        Ride o = business == 3 ? new Parcel() : new Ride();
        if (business == 3) {
            for (String who : new String[]{"sender", "receiver"}) {
                if (req.str(who + "_name").trim().isEmpty()) throw fail(0, "请填写" + (who.equals("sender") ? "寄件人" : "收件人") + "姓名");
                if (!req.str(who + "_mobile").matches("1\\d{10}")) throw fail(0, "请填写正确的" + (who.equals("sender") ? "寄件人" : "收件人") + "手机号");
            }
            o.delivery_info = map("sender_name", req.str("sender_name"), "sender_mobile", req.str("sender_mobile"),
                    "receiver_name", req.str("receiver_name"), "receiver_mobile", req.str("receiver_mobile"), "package_type_id", req.str("package_type_id"),
                    "package_type_name", req.str("package_type_name"), "package_weight", req.str("package_weight"), "is_prepayment", req.num("is_prepayment"));
            o.app_remark = req.str("remark");
        } else {
            if (!req.str("mobile").isEmpty() && !req.str("mobile").matches("1\\d{10}")) throw fail(0, "请填写正确的乘车人手机号");
            o.app_remark = req.str("app_remark").equals(",") ? "" : req.str("app_remark");
            o.user_count = Math.max(1, req.num("user_count"));
            o.order_type = req.num("order_type") == 2 ? 2 : 1;
            o.vt_id = req.num("vt_id");
            for (Object[] v : VEHICLES)
                if ((int) v[0] == o.vt_id) o.vehicle_type = map("vt_id", v[0], "name", v[1], "human_name", v[2], "seat_num", v[3]);
        }
        double price = price(req, business);
        Trip trip = trip(req);
        if (trip != null && trip.seats - trip.taken < o.user_count) throw fail(0, "该班次剩余座位不足");
        o.order_id = State.nextId();
        o.uid = u.uid;
        o.kind = business == 3 ? "flash" : "intercity";
        o.business_type = business;
        o.mobile = req.str("mobile").isEmpty() ? u.mobile : req.str("mobile");
        o.name = req.str("username").isEmpty() ? u.username : req.str("username");
        o.from_area_id = req.str("from_area_id");
        o.from_city = req.str("from_city");
        o.from_location = req.str("from_location");
        o.from_latitude = req.str("from_latitude");
        o.from_longitude = req.str("from_longitude");
        o.to_area_id = req.str("to_area_id");
        o.to_city = req.str("to_city");
        o.to_location = req.str("to_location");
        o.to_latitude = req.str("to_latitude");
        o.to_longitude = req.str("to_longitude");
        o.appointment_time = time(req.str("appointment_time"));
        o.departure = req.str("appointment_time");
        o.payable = price;
        if (trip != null) {
            trip.taken += o.user_count;
            o.trip_id = trip.tid;
            o.trip = map("tid", trip.tid, "rule_id", trip.tid, "price", String.valueOf(trip.price),
                    "trip_rule", map("rule_id", trip.tid, "car_type", 1, "is_bargain", 0, "price", String.valueOf(trip.price)));
        }
        Taken coupon = bestCoupon(u, req, business, price);
        if (coupon != null && String.valueOf(coupon.rid).equals(req.str("coupon_rid"))) {
            coupon.used = true;
            o.coupon_rid = coupon.rid;
            o.coupon_detail_name = coupon.coupon.coupon_name + " " + desc(coupon.coupon);
            o.payable = Math.max(0.01, price - coupon.coupon.price);
        }
        String[] d = DRIVERS[o.order_id % DRIVERS.length];
        o.driver_data = map("id", o.order_id % DRIVERS.length + 1, "name", d[0], "mobile", d[1], "headimgurl", "");
        o.vehicle_data = map("vehicle_number", d[2], "vehicle_color", d[3], "vehicle_brand", d[4]);
        State.orders.put(o.order_id, o);
        return map("order_id", String.valueOf(o.order_id), "passenger_service_tel", State.platformTel, "business_type", business);
    }

    /** The request's order_id, when it is the user's and of the given class. */
    static <T extends State.Order> T order(Request req, Class<T> type) {
        State.User u = req.user();
        State.Order o = State.orders.get(req.num("order_id"));
        if (!type.isInstance(o) || o.uid != u.uid) throw fail(0, "订单不存在");
        return type.cast(o);
    }

    /** 3 cancels a day per kind. */
    static int cancelsLeft(State.User u, String kind) {
        int used = 0;
        for (String c : cancels.getOrDefault(u.uid, new ArrayList<>())) if (c.equals(today(kind))) used++;
        return Math.max(0, 3 - used);
    }

    static String today(String kind) {
        return kind + " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A ride can be cancelled until the passenger is aboard (30), a delivery until it is picked up (30). */
    static Object cancel(Request req, String kind) {
        Ride o = order(req, Ride.class);
        State.User u = req.user();
        if (!o.kind.equals(kind)) throw fail(0, "订单不存在");
        if (o.status == 0) return reply(500, "订单已取消", null);
        if (o.status >= 30) return reply(502, "当前订单状态不能取消", null);
        if (cancelsLeft(u, kind) == 0) throw fail(0, "您今天的取消次数已达上限");
        o.status = 0;
        cancels.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(today(kind));
        for (Trip t : trips.values()) if (t.tid == o.trip_id) t.taken -= o.user_count;
        return null;
    }

    /** pay_method 1 WeChat and 2 Alipay hand the app its payment order; 3 (cash to the driver) settles at once. */
    static Object pay(Request req) {
        Ride o = order(req, Ride.class);
        if (o.status == 0) throw fail(0, "订单已取消");
        if (o.pay_status == 1) throw fail(0, "订单已支付");
        String sn = "P" + o.order_id + "T" + System.currentTimeMillis() / 1000;
        switch (req.num("pay_method")) {
            case 1:
                return map("channel", "wx_app", "order_info", "appid=wx0000000000000000&partnerid=1000000001&prepayid=" + sn
                        + "&noncestr=" + Integer.toHexString(sn.hashCode()) + "&timestamp=" + System.currentTimeMillis() / 1000 + "&sign=" + Integer.toHexString((sn + o.payable).hashCode()));
            case 2:
                return map("channel", "alipay_app", "order_info", "out_trade_no=" + sn + "&total_amount=" + o.payable + "&subject=" + o.from_city + "-" + o.to_city);
            case 3:
                o.pay_status = 1;
                o.pay_method = 3;
                if (o.status == 40) o.status = 60;
                Backend.push(o.uid, "paysuccess", o.order_id);
                return map("channel", "cash", "order_info", "");
            default:
                throw fail(0, "请选择支付方式");
        }
    }

    /** The order's virtual number for calling the driver, once a driver has taken it. */
    static String hideMobile(Ride o) {
        if (o.status < 10) throw fail(0, "司机接单后才能联系司机");
        return "170" + String.format("%08d", o.order_id * 7919L % 100000000);
    }

    static void coupon(String name, int business, String from, String to, double price, double full) {
        Coupon c = new Coupon();
        c.coupon_id = State.nextId();
        c.coupon_name = name;
        c.business_type = business;
        c.from = from;
        c.to = to;
        c.price = price;
        c.full = full;
        c.starttime = now();
        c.endtime = c.starttime + 30 * 86400;
        coupons.add(c);
    }

    static Taken record(int uid, int couponId) {
        for (Taken t : taken) if (t.uid == uid && t.coupon.coupon_id == couponId) return t;
        return null;
    }

    static String desc(Coupon c) {
        return "满" + (int) c.full + "减" + (int) c.price;
    }

    static Object json(Coupon c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        return map("coupon_id", c.coupon_id, "coupon_name", c.coupon_name, "starttime", c.starttime, "endtime", c.endtime,
                "price", String.valueOf((int) c.price), "price_format", String.valueOf((int) c.price), "full_price_format", String.valueOf((int) c.full),
                "business_type", c.business_type, "type", 1, "starttime_format", f.format(new Date(c.starttime * 1000)),
                "endtime_format", f.format(new Date(c.endtime * 1000)), "line", map("line_id", 0, "area1_name", c.from, "area2_name", c.to));
    }

    static List<Object> page(List<Object> list, int page) {
        int from = Math.max(0, page - 1) * 10;
        return list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()));
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        return 111.2 * Math.hypot(lat2 - lat1, (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** "yyyy-MM-dd HH:mm" in seconds, 0 if it isn't one. */
    static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
