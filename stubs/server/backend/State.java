// Replacement backend (stand-in for the app's own server): everything it knows, in memory only, seeded at start.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class State {
    /** Field names are the app's JSON names; transient fields stay on the server. */
    public static class User {
        public int uid, sex, certify_status = -1, is_bind_wechat, is_bind_public, promote_status, taker_status = 1;
        public String mobile, username, name = "", headimgurl = "", wx_nickname = "", balance = "0.00", points = "0";
        public String emergent_contact_status = "0", auto_share_trip = "0", qrcode_url = "";
        /** Profile fields that updatePerson sets. */
        public String age = "", intro = "";
        public transient String token;
        public transient List<Map<String, Object>> contacts = new ArrayList<>();
        /** Ids of messages and activities this user has read. */
        public transient Set<Integer> read = new HashSet<>();
    }

    public static class Area {
        public int id, pid, area_id, status = 1, amap_type, city_type, line_type, delivery_type, taxi_type, specific_address;
        public String title, prefix_pinyin, point, line_time_name = "发车时间";
        public Map<String, Object> parea;
        public List<Integer> index_show_travel_types = new ArrayList<>();
        public transient double lat, lon;
    }

    public static class Banner {
        public int id, share_type, status = 1;
        public String title, pic, small_pic, hd_img, share_img, url, slug, ctime;
        /** 1 welcome, 2 index, 4 share background, 5 activities (message centre). */
        public transient int type;
    }

    public static class Popup {
        public int popup_id, jump_type = 1;
        public String title, scheme_url, pupup_img;
    }

    public static class Ad {
        public int media_id, media_type = 1, weight = 1, type = 1;
        public long begin_time, end_time, last_time = 3;
        public String title, areas = "", params = "", attach_url;
    }

    public static class Message {
        public int id, uid;
        public String title, content, ctime;
    }

    public static class Order {
        public int order_id, uid, status = 1, order_type, vt_id, pay_status;
        public long appointment_time, create_time = System.currentTimeMillis() / 1000;
        public String kind, from_city, from_location, from_latitude, from_longitude, to_city, to_location, to_latitude, to_longitude, departure;
        /** The amount to pay; an order with pay_status 1 and an amount can go on an invoice. */
        public double payable;

        public boolean open() {
            return status != 0 && status < 60;
        }
    }

    public static class Release {
        public String version, content, file;
        public boolean force;
    }

    /** Order kind -> the steps a driver moves it through: {status, push event}. */
    public static final Map<String, Object[][]> FLOWS = new HashMap<>();
    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final Map<String, User> tokens = new HashMap<>();
    public static final Set<String> kicked = new HashSet<>();
    public static final Map<String, String> codes = new HashMap<>();
    public static final Map<Integer, Area> areas = new LinkedHashMap<>();
    public static final List<Banner> banners = new ArrayList<>();
    public static final List<Popup> popups = new ArrayList<>();
    public static final Set<String> popupsSeen = new HashSet<>();
    public static final List<Ad> ads = new ArrayList<>();
    public static final List<Map<String, Object>> stats = new ArrayList<>();
    public static final List<Message> messages = new ArrayList<>();
    public static final Map<Integer, Order> orders = new LinkedHashMap<>();
    /** Files the server serves by path (images, pages, the app download). */
    public static final Map<String, byte[]> files = new HashMap<>();
    public static String platformTel = "400-800-1234";
    public static Release release;
    private static int ids = 1000;

    public static synchronized int nextId() {
        return ++ids;
    }

    /** Logs a user in by phone (registered on first use) and returns a new token; the user's older token is kicked (-3). */
    public static synchronized String login(String mobile) {
        User u = users.computeIfAbsent(mobile, m -> {
            User n = new User();
            n.uid = nextId();
            n.mobile = m;
            n.username = "用户" + m.substring(Math.max(0, m.length() - 4));
            return n;
        });
        if (u.token != null) kicked.add(u.token);
        tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    static synchronized User user(String token, boolean required) {
        User u = tokens.get(token);
        if (u == null && required) throw kicked.contains(token) ? Backend.fail(-3, "您的账号已在其他设备登录") : Backend.fail(-2, "请先登录");
        return u;
    }

    /** Issues a 4-digit SMS code (the app's code fields take 4) for the phone; checkCode accepts it once. */
    public static synchronized String issueCode(String mobile) {
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        codes.put(mobile, code);
        return code;
    }

    public static synchronized boolean checkCode(String mobile, String code) {
        return !code.isEmpty() && codes.remove(mobile, code);
    }

    /** The served areas for the request's area_id, else the nearest to its lat/lon (within 60 km), else matching area_name. */
    public static List<Area> findAreas(Request req) {
        Area near = areas.get(req.num("area_id"));
        double best = 60;
        for (Area a : areas.values()) {
            double km = 111 * Math.hypot(a.lat - req.dbl("lat"), (a.lon - req.dbl("lon")) * Math.cos(Math.toRadians(a.lat)));
            if (near == null && km < best) {
                best = km;
                near = a;
            }
        }
        List<Area> out = new ArrayList<>();
        String name = req.str("area_name").replace("市", "");
        if (near != null) out.add(near);
        else for (Area a : areas.values()) if (!name.isEmpty() && (a.title.contains(name) || name.contains(a.title.replace("市", "")))) out.add(a);
        return out;
    }

    public static List<Banner> banners(int type) {
        List<Banner> out = new ArrayList<>();
        for (Banner b : banners) if (b.type == type) out.add(b);
        return out;
    }

    public static List<Order> openOrders(int uid) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.uid == uid && o.open()) out.add(o);
        return out;
    }

    /** Publishes an app version; updateVersion offers it to older apps. */
    public static synchronized void publish(String version, String content, boolean force, byte[] apk) {
        release = new Release();
        release.version = version;
        release.content = content;
        release.force = force;
        release.file = "download/passenger-" + version + ".apk";
        files.put(release.file, apk);
    }

    /** Clears everything and seeds the served cities, banners, activities and notices again. */
    public static synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(users, tokens, codes, areas, orders, files)) m.clear();
        for (Collection<?> c : Arrays.asList(kicked, banners, popups, popupsSeen, ads, stats, messages)) c.clear();
        release = null;
        seed();
    }

    static synchronized void seed() {
        FLOWS.put("city", new Object[][]{{10, "driverAssignOrder"}, {20, "driverArriveAppointmentPlaceCity"},
                {30, "driverTravel"}, {40, "arrive_destination"}, {50, "driverInitiatesCollectione"}});
        FLOWS.put("taxi", FLOWS.get("city"));
        area("杭州市", "H", "浙江省", 30.2741, 120.1551, 2, 1, 1, 1, 1);
        area("深圳市", "S", "广东省", 22.5431, 114.0579, 0, 1, 1, 1, 1);
        area("广州市", "G", "广东省", 23.1291, 113.2644, 2, 1, 1, 1, 1);
        area("东莞市", "D", "广东省", 23.0207, 113.7518, 0, 0, 1, 1, 0);
        area("北京市", "B", "北京市", 39.9042, 116.4074, 1, 1, 0, 0, 1);
        area("上海市", "S", "上海市", 31.2304, 121.4737, 1, 1, 0, 0, 1);
        banner(1, "出行更安心", 0x2F80ED);
        banner(2, "新用户首单立减", 0xF2994A);
        banner(2, "城际专线 准点发车", 0x27AE60);
        banner(4, "邀请好友一起出行", 0x9B51E0);
        banner(5, "周末出游季", 0xEB5757);
        banner(5, "快递专线上线啦", 0x56CCF2);
        Popup p = new Popup();
        p.popup_id = nextId();
        p.title = "新用户专享优惠券";
        p.pupup_img = image(p.popup_id, 0xF2C94C);
        p.scheme_url = page(p.popup_id, p.title);
        popups.add(p);
        Ad ad = new Ad();
        ad.media_id = nextId();
        ad.title = "安全出行";
        ad.begin_time = System.currentTimeMillis() / 1000 - 86400;
        ad.end_time = ad.begin_time + 30 * 86400;
        ad.attach_url = image(ad.media_id, 0x219653);
        ad.params = page(ad.media_id, ad.title);
        ads.add(ad);
        Message m = new Message();
        m.id = nextId();
        m.title = "欢迎使用";
        m.content = "感谢您的使用，祝您出行愉快。";
        m.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        messages.add(m);
    }

    private static void area(String title, String pinyin, String province, double lat, double lon, int amap, int... services) {
        Area a = new Area();
        a.id = a.area_id = nextId();
        a.title = title;
        a.prefix_pinyin = pinyin;
        a.parea = Backend.map("title", province);
        a.amap_type = amap;
        a.lat = lat;
        a.lon = lon;
        a.point = lon + "," + lat;
        a.city_type = services[0];
        a.line_type = services[1];
        a.delivery_type = services[2];
        a.taxi_type = services[3];
        // the app's business types: 1 城际 (line), 2 专车 (city), 3 闪送 (delivery), 4 出租车 (taxi)
        int[] business = {2, 1, 3, 4};
        for (int i = 0; i < 4; i++) if (services[i] == 1) a.index_show_travel_types.add(business[i]);
        areas.put(a.id, a);
    }

    private static void banner(int type, String title, int rgb) {
        Banner b = new Banner();
        b.id = nextId();
        b.type = type;
        b.title = b.slug = title;
        b.pic = b.small_pic = b.hd_img = b.share_img = image(b.id, rgb);
        b.url = page(b.id, title);
        b.ctime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        banners.add(b);
    }

    private static String page(int id, String title) {
        String path = "files/page-" + id + ".html";
        files.put(path, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(UTF_8));
        return Backend.base + path;
    }

    private static String image(int id, int rgb) {
        BufferedImage img = new BufferedImage(75, 30, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 75 * 30; i++) img.setRGB(i % 75, i / 75, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String path = "files/image-" + id + ".png";
        files.put(path, out.toByteArray());
        return Backend.base + path;
    }
}
