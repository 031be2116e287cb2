// Replacement backend (stand-in for the app's own server), part "city": city and taxi rides (areas, address history,
// car types and prices from the route distance, orders, cancel, pay, rate, passenger history). Orders move on only
// through Backend.driver; this part records when it first sees each status to time the waits.
package backend;

import com.amap.api.services.core.Place;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static backend.Backend.fail;
import static backend.Backend.map;
import static backend.Backend.on;
import static backend.Backend.reply;
import static java.nio.charset.StandardCharsets.UTF_8;

final class CityEndpoints {
    /** Car types: type, name, start fee, km in the start fee, per km, per minute; type 4 is the metered taxi. */
    static final Object[][] CARS = {{1, "经济型", 10.0, 0.0, 2.0, 0.4}, {2, "舒适型", 14.0, 0.0, 2.8, 0.5},
            {3, "商务型", 20.0, 0.0, 3.8, 0.6}, {4, "出租车", 13.0, 3.0, 2.5, 0.0}};
    static final String[][] DRIVERS = {{"张师傅", "13900001111", "粤B·D1234", "白色", "大众", "朗逸"},
            {"李师傅", "13900002222", "沪A·E5678", "黑色", "丰田", "凯美瑞"}, {"王师傅", "13900003333", "京B·F9012", "银色", "本田", "雅阁"}};
    static final String[] REASONS = {"行程有变，暂时不需要用车", "司机要求取消订单", "司机迟到或联系不上", "平台派单太远", "地址填写错误"};
    static final String[] GOOD = {"车内整洁", "驾驶平稳", "服务热情", "准时到达"}, BAD = {"态度恶劣", "绕路", "车内有异味", "迟到"};
    /** Free waiting after the driver arrives, and the cancel fee once the driver is there. */
    static final int FREE_WAIT = 300;
    static final double CANCEL_FEE = 5.0;

    static final class Ride {
        int car_type, realtime_type, front_pos, evaluate_star, pay_method = -1, from_area_id, to_area_id;
        String car_type_name, name, mobile, change_name = "", change_phone = "", evaluate_info = "", evaluate_names = "", reason = "";
        double metres;
        final Map<Integer, Long> seen = new HashMap<>();
    }

    static final Map<Integer, Ride> rides = new HashMap<>();
    /** uid -> passengers a user rode for (newest first). */
    static final Map<Integer, List<Map<String, Object>>> passengers = new HashMap<>();

    static void register() {
        pages();
        on("passenger/v12.Area/getEffectiveDataByLetterSort", req -> {
            if ((req.num("area_type") == 1 || req.num("area_type") == 3) && State.areas.containsKey(req.num("from_area_id"))) return IntercityEndpoints.cities(req);
            Map<String, List<State.Area>> groups = new TreeMap<>();
            String name = req.str("area_name");
            for (State.Area a : State.areas.values()) {
                int type = req.num("area_type");
                int open = type == 1 ? a.line_type : type == 3 ? a.delivery_type : type == 4 ? a.taxi_type : a.city_type;
                if (open == 1 && (name.isEmpty() || a.title.contains(name))) groups.computeIfAbsent(a.prefix_pinyin, k -> new ArrayList<>()).add(a);
            }
            List<Object> out = new ArrayList<>();
            groups.forEach((letter, list) -> out.add(map("prefix_pinyin", letter, "list", list)));
            return out;
        });
        on("passenger/v12.Cityarea/getAreatHistory", req -> {
            State.User u = req.user();
            State.Area area = State.areas.get(req.num("area_id"));
            boolean from = req.num("loc_type") != 2;
            List<Object> list = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<State.Order> orders = new ArrayList<>(State.orders.values());
            for (int i = orders.size() - 1; i >= 0 && list.size() < 10; i--) {
                State.Order o = orders.get(i);
                String city = from ? o.from_city : o.to_city, location = from ? o.from_location : o.to_location;
                if (o.uid != u.uid || area == null || city == null || !area.title.replace("市", "").equals(city.replace("市", "")) || names.contains(location)) continue;
                names.add(location);
                Ride r = rides.get(o.order_id);
                list.add(map("ctime", r == null ? 0 : o.create_time, "city", city, "location", location,
                        "latitude", from ? o.from_latitude : o.to_latitude, "longitude", from ? o.from_longitude : o.to_longitude));
            }
            return map("history_list", list);
        });
        on("passenger/v12.Cityorder/getCartypePrice", req -> {
            req.user();
            pages();
            area(req.num("city_id"), req.num("is_taxi") == 1);
            double metres = metres(req.str("from_latitude"), req.str("from_longitude"), req.str("to_latitude"), req.str("to_longitude"));
            List<Object> list = new ArrayList<>();
            for (Object[] car : CARS) {
                if (((int) car[0] == 4) != (req.num("is_taxi") == 1)) continue;
                String pic = Backend.base + "files/car-" + car[0] + ".png";
                list.add(map("type", car[0], "name", car[1], "price", price(car, metres), "picture_url", pic, "unchecked_url", pic));
            }
            return list;
        });
        on("passenger/v12.Cityorder/createOrder", req -> {
            State.User u = req.user();
            for (State.Order o : State.openOrders(u.uid))
                if ("city".equals(o.kind) || "taxi".equals(o.kind)) return reply(0, "您有进行中的订单，请先完成", null);
            // the app sends front_pos 4 from both tabs: the metered car type makes a taxi order
            Object[] car = car(req.num("car_type"));
            boolean taxi = (int) car[0] == 4;
            State.Area area = area(req.num("from_area_id"), taxi);
            Ride r = new Ride();
            r.metres = metres(req.str("from_latitude"), req.str("from_longitude"), req.str("to_latitude"), req.str("to_longitude"));
            State.Order o = new State.Order();
            if ("2".equals(req.str("realtime_type"))) {
                try {
                    o.appointment_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(req.str("appointment_time")).getTime() / 1000;
                } catch (java.text.ParseException e) {
                    throw fail(0, "请选择出发时间");
                }
                if (o.appointment_time < now()) throw fail(0, "出发时间已过，请重新选择");
            }
            if ("1".equals(req.str("is_change_passenger")) && (req.str("change_name").isEmpty() || !req.str("change_phone").matches("1[3-9]\\d{9}")))
                throw fail(0, "乘车人信息有误");
            o.order_id = State.nextId();
            o.uid = u.uid;
            o.kind = taxi ? "taxi" : "city";
            o.order_type = taxi ? 4 : 2;
            o.vt_id = (int) car[0];
            o.from_city = area.title;
            o.from_location = req.str("from_location");
            o.from_latitude = req.str("from_latitude");
            o.from_longitude = req.str("from_longitude");
            o.to_city = req.str("to_city").isEmpty() ? area.title : req.str("to_city");
            o.to_location = req.str("to_location");
            o.to_latitude = req.str("to_latitude");
            o.to_longitude = req.str("to_longitude");
            o.departure = o.from_location;
            o.payable = price(car, r.metres);
            r.car_type = (int) car[0];
            r.car_type_name = (String) car[1];
            r.realtime_type = o.appointment_time > 0 ? 2 : 1;
            r.front_pos = taxi ? 4 : 2;
            r.from_area_id = area.id;
            r.to_area_id = req.num("to_area_id") > 0 ? req.num("to_area_id") : area.id;
            r.name = req.str("name").isEmpty() ? u.username : req.str("name");
            r.mobile = u.mobile;
            if ("1".equals(req.str("is_change_passenger"))) {
                r.change_name = req.str("change_name");
                r.change_phone = req.str("change_phone");
            }
            State.orders.put(o.order_id, o);
            rides.put(o.order_id, r);
            pages();
            return map("order_id", String.valueOf(o.order_id), "passenger_service_tel", State.platformTel, "business_type", o.order_type);
        });
        on("passenger/v12.orderUse/orderInfo", req -> {
            if (State.orders.get(req.num("order_id")) instanceof IntercityEndpoints.Ride) return IntercityEndpoints.info(req);
            State.Order o = order(req);
            Ride r = ride(o);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("order_id", o.order_id);
            d.put("uid", o.uid);
            d.put("status", o.status);
            d.put("order_type", o.order_type);
            d.put("front_pos", r.front_pos);
            d.put("realtime_type", r.realtime_type);
            d.put("appointment_time", o.appointment_time > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(o.appointment_time * 1000) : "");
            d.put("ctime", o.create_time);
            d.put("vt_id", o.vt_id);
            d.put("car_type", String.valueOf(r.car_type));
            d.put("car_type_name", r.car_type_name);
            d.put("name", r.change_name.isEmpty() ? r.name : r.change_name);
            d.put("mobile", r.change_phone.isEmpty() ? r.mobile : r.change_phone);
            for (String k : Arrays.asList("from_city", "from_location", "from_latitude", "from_longitude", "to_city", "to_location", "to_latitude", "to_longitude", "departure"))
                d.put(k, State.Order.class.getField(k).get(o));
            d.put("from_area_id", r.from_area_id);
            d.put("to_area_id", r.to_area_id);
            d.put("pay_status", o.pay_status);
            d.put("pay_method", r.pay_method);
            d.put("is_evaluate", r.evaluate_star > 0 ? 1 : 0);
            if (r.evaluate_star > 0)
                d.put("evaluate_list", map("orderId", o.order_id, "driver_id", o.order_id % DRIVERS.length + 1, "evaluate_info", r.evaluate_info,
                        "evaluate_info_name", r.evaluate_names, "evaluate_star", r.evaluate_star));
            if (o.status >= 10) {
                String[] dr = DRIVERS[o.order_id % DRIVERS.length];
                int id = o.order_id % DRIVERS.length + 1;
                d.put("driver_id", id);
                d.put("driver_count", 120 + id * 37);
                d.put("driver_data", map("id", id, "name", dr[0], "mobile", dr[1], "headimgurl", "", "amap_terminal_id", String.valueOf(9000 + id)));
                d.put("vehicle_data", map("vehicle_id", id, "vehicle_number", dr[2], "vehicle_color", dr[3], "vehicle_brand", dr[4], "vehicle_version", dr[5]));
            }
            Long start = r.seen.get(30), end = r.seen.get(40);
            d.put("order_dotime_30", start == null ? "0" : String.valueOf(start));
            d.put("order_dotime_40", end == null ? "0" : String.valueOf(end));
            d.put("amap_trid", o.order_id);
            d.put("startmileage", Math.round(r.metres / 100) / 10.0);
            d.put("time_num", (int) Math.ceil(r.metres / Place.SPEED / 60));
            d.put("payable", o.status >= 40 ? String.format(Locale.US, "%.2f", fare(r)) : "");
            d.put("paid", o.pay_status == 1 ? String.format(Locale.US, "%.2f", fare(r)) : "0.00");
            if (o.status == 0) d.put("reason", map("reason", r.reason));
            return map("order_data", d, "can_not_cancel_order_status", 30, "passenger_service_tel", State.platformTel);
        });
        on("passenger/v12.cityorder/getOrderPrice", req -> {
            State.Order o = order(req);
            if (o.status < 40) return reply(0, "行程尚未结束", null);
            return map("price", fare(ride(o)));
        });
        on("passenger/v12.cityorder/getStorageOrderPath", req -> {
            State.Order o = order(req);
            double[] from = {Double.parseDouble(o.from_latitude), Double.parseDouble(o.from_longitude)};
            double[] to = {Double.parseDouble(o.to_latitude), Double.parseDouble(o.to_longitude)};
            List<Object> path = new ArrayList<>();
            double[] driver = o.status == 10 ? new double[]{from[0] + 0.01, from[1] + 0.01} : from;
            path.add(map("latitude", driver[0], "longitude", driver[1]));
            if (o.status >= 30) path.add(map("latitude", (from[0] + to[0]) / 2, "longitude", (from[1] + to[1]) / 2));
            Map<?, ?> last = (Map<?, ?>) path.get(path.size() - 1);
            return map("diver_point", last.get("longitude") + "," + last.get("latitude"), "path_info", path);
        });
        on("passenger/v12.Cityarea/orderCountdown", req -> {
            State.Order o = order(req);
            ride(o);
            return (int) (now() - o.create_time);
        });
        on("passenger/v12.cityarea/driverEtcUser", req -> {
            State.Order o = order(req);
            Long arrived = ride(o).seen.get(20);
            if (arrived == null) return reply(0, "司机尚未到达", null);
            return String.valueOf(FREE_WAIT - (now() - arrived));
        });
        on("passenger/v12.cityorder/responsible", req -> {
            State.Order o = order(req);
            if (o.status == 0) return reply(0, "订单已取消", null);
            if (o.status >= 30) return reply(0, "行程已开始，无法取消", null);
            return o.status == 20 ? map("type", 2, "price", CANCEL_FEE) : map("type", 1, "price", 0);
        });
        on("passenger/v12.Cityorder/getCancelList", req -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < REASONS.length; i++) list.add(map("id", i + 1, "name", REASONS[i]));
            return map("reasons", list);
        });
        on("passenger/v12.cityorder/cancelOrder", req -> {
            State.Order o = order(req);
            if (req.str("reason").isEmpty() && req.str("other_reason").isEmpty()) throw fail(0, "请选择取消原因");
            if (o.status == 0) return reply(500, "订单已取消", null);
            if (o.status >= 20) return reply(502, "司机已到达上车点，订单不能取消", null);
            o.status = 0;
            ride(o).reason = req.str("reason") + (req.str("other_reason").isEmpty() ? "" : " " + req.str("other_reason"));
            return null;
        });
        on("passenger/v12.User/userPayMethod", req -> {
            req.user();
            return map("is_wechat_pay", 1, "is_alipay", 1, "is_cash_pay", 1, "cash_name", "现金支付");
        });
        on("passenger/v12.Cityorder/toPayOrder", req -> {
            State.Order o = order(req);
            if (o.status != 50 || o.pay_status == 1) return reply(0, "订单当前无需支付", null);
            Ride r = ride(o);
            String amount = String.format(Locale.US, "%.2f", fare(r)), no = "C" + o.order_id + "-" + now();
            switch (req.num("pay_method")) {
                case 1:
                    return map("channel", "wx_app", "order_info", "appid=wx-passenger&partnerid=1900000109&prepayid=wx" + no
                            + "&noncestr=" + Long.toHexString(now()) + "&timestamp=" + now() + "&sign=" + Integer.toHexString((no + amount).hashCode()));
                case 2:
                    return map("channel", "alipay_app", "order_info", "app_id=passenger&out_trade_no=" + no + "&total_amount=" + amount + "&subject=" + r.car_type_name);
                case 3:
                    o.pay_status = 1;
                    o.status = 60;
                    o.payable = fare(r);
                    r.pay_method = 3;
                    Backend.push(o.uid, "paysuccess", o.order_id);
                    return map("channel", "cash", "order_info", "");
                default:
                    return reply(0, "请选择支付方式", null);
            }
        });
        on("passenger/v12.Evaluate/getEvaluateList", req -> {
            String[] tags = "1".equals(req.str("type")) ? GOOD : BAD;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < tags.length; i++) list.add(map("id", ("1".equals(req.str("type")) ? 1 : 11) + i, "evaluate_info", tags[i]));
            return list;
        });
        on("passenger/v12.Evaluate/orderEvaluate", req -> {
            if (State.orders.get(req.num("order_id")) instanceof IntercityEndpoints.Ride) return IntercityEndpoints.evaluate(req);
            State.Order o = order(req);
            Ride r = ride(o);
            int star = req.num("evaluate_star");
            if (star < 1 || star > 5) return reply(0, "请选择星级", null);
            if (o.status != 60) return reply(0, "订单未完成，暂不能评价", null);
            if (r.evaluate_star > 0) return reply(0, "订单已评价", null);
            List<String> names = new ArrayList<>();
            for (String id : req.str("evaluate_info").split(",")) {
                int n = id.trim().isEmpty() ? 0 : Integer.parseInt(id.trim());
                if (n >= 1 && n <= GOOD.length) names.add(GOOD[n - 1]);
                if (n >= 11 && n < 11 + BAD.length) names.add(BAD[n - 11]);
            }
            r.evaluate_star = star;
            r.evaluate_info = req.str("evaluate_info");
            r.evaluate_names = String.join(",", names);
            return null;
        });
        on("passenger/v12.index/replaceMobile", req -> passengers.getOrDefault(req.user().uid, new ArrayList<>()));
        on("passenger/v12.index/addReplaceMobile", req -> {
            State.User u = req.user();
            if (req.str("name").isEmpty() || !req.str("mobile").matches("1[3-9]\\d{9}")) return reply(0, "请检查您的输入格式是否有误", null);
            List<Map<String, Object>> list = passengers.computeIfAbsent(u.uid, k -> new ArrayList<>());
            list.removeIf(p -> req.str("mobile").equals(p.get("mobile")));
            list.add(0, map("name", req.str("name"), "mobile", req.str("mobile")));
            return null;
        });
        on("passenger/v12.index/delReplaceMobile", req -> {
            passengers.remove(req.user().uid);
            return null;
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's order of the request's order_id, its status times recorded. */
    static State.Order order(Request req) {
        State.User u = req.user();
        State.Order o = State.orders.get(req.num("order_id"));
        if (o == null || o.uid != u.uid) throw fail(0, "订单不存在");
        ride(o).seen.putIfAbsent(o.status, now());
        return o;
    }

    static Ride ride(State.Order o) {
        Ride r = rides.get(o.order_id);
        if (r == null) throw fail(0, "订单不存在");
        return r;
    }

    static State.Area area(int id, boolean taxi) {
        State.Area a = State.areas.get(id);
        if (a == null || (taxi ? a.taxi_type : a.city_type) != 1) throw fail(0, "当前城市暂未开通服务");
        return a;
    }

    static Object[] car(int type) {
        for (Object[] car : CARS) if ((int) car[0] == type) return car;
        throw fail(0, "请选择车型");
    }

    /** Road metres between two points, as the app's route preview measures them. */
    static double metres(String fromLat, String fromLon, String toLat, String toLon) {
        try {
            return Place.distance(Double.parseDouble(fromLat), Double.parseDouble(fromLon), Double.parseDouble(toLat), Double.parseDouble(toLon)) * Place.ROAD_FACTOR;
        } catch (NumberFormatException e) {
            throw fail(0, "请选择起点和终点");
        }
    }

    /** Start fee (covering its km), per km beyond, per minute of driving. */
    static double price(Object[] car, double metres) {
        double km = metres / 1000, minutes = metres / Place.SPEED / 60;
        double p = (double) car[2] + Math.max(0, km - (double) car[3]) * (double) car[4] + minutes * (double) car[5];
        return Math.round(p * 100) / 100.0;
    }

    static double fare(Ride r) {
        return price(car(r.car_type), r.metres);
    }

    /** The fare and cancel rule pages the order screens open. */
    static void pages() {
        StringBuilder fares = new StringBuilder();
        for (Object[] c : CARS)
            fares.append(String.format(Locale.CHINA, "<p>%s：起步价%.2f元%s，%.2f元/公里%s</p>", c[1], (double) c[2],
                    (double) c[3] > 0 ? "（含" + c[3] + "公里）" : "", (double) c[4], (double) c[5] > 0 ? String.format(Locale.CHINA, "，%.2f元/分钟", (double) c[5]) : ""));
        State.files.putIfAbsent("wap/rules/price_detail.html", page("费用明细", fares.toString()));
        State.files.putIfAbsent("wap/rules/cancel_rule.html", page("取消规则", "<p>司机到达上车点前取消免费；司机到达后取消需支付"
                + String.format(Locale.CHINA, "%.2f", CANCEL_FEE) + "元；免费等待" + FREE_WAIT / 60 + "分钟；行程开始后不能取消。</p>"));
        for (Object[] c : CARS) State.files.computeIfAbsent("files/car-" + c[0] + ".png", k -> carPicture((int) c[0] * 0x3F5A21));
    }

    /** A plain picture of a car type, one colour per type. */
    static byte[] carPicture(int rgb) {
        BufferedImage img = new BufferedImage(72, 36, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 72 * 36; i++) img.setRGB(i % 72, i / 72, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static byte[] page(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(UTF_8);
    }
}
