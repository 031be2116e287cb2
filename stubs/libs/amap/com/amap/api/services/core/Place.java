// Stand-in data for the AMap search replacement: a small local table of places, searched and measured here.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the AMap search services, which answer from online data, this class answers from a fixed
 * table of places in eight cities, each row split on | into name, address, district, adcode,
 * latitude and longitude.
 */
public final class Place {
    /** Road distance over straight-line distance, and average driving speed in m/s. */
    public static final double ROAD_FACTOR = 1.3, SPEED = 8.0;
    public static final List<Place> ALL = new ArrayList<>();

    static {
        String[][] cities = {
            {"浙江省", "杭州市", "0571",
                "武林广场|武林广场|拱墅区|330105|30.2746|120.1638",
                "杭州大厦|武林广场1号|拱墅区|330105|30.2771|120.1646",
                "武林广场地铁站|体育场路|拱墅区|330105|30.2725|120.1637",
                "杭州东站|天城路1号|上城区|330102|30.2906|120.2127",
                "杭州站|环城东路1号|上城区|330102|30.2437|120.1828",
                "湖滨银泰|东坡路7号|上城区|330102|30.2575|120.1648",
                "断桥残雪|北山街|西湖区|330106|30.2590|120.1510",
                "灵隐寺|法云弄1号|西湖区|330106|30.2408|120.1010",
                "西溪国家湿地公园|天目山路518号|西湖区|330106|30.2705|120.0672",
                "浙江大学紫金港校区|余杭塘路866号|西湖区|330106|30.3040|120.0860",
                "杭州奥体中心|飞虹路3号|滨江区|330108|30.2315|120.2390",
                "萧山国际机场|机场大道|萧山区|330109|30.2295|120.4344"},
            {"上海市", "上海市", "021",
                "外滩|中山东一路|黄浦区|310101|31.2400|121.4900",
                "人民广场|人民大道|黄浦区|310101|31.2317|121.4752",
                "上海博物馆|人民大道201号|黄浦区|310101|31.2282|121.4756",
                "东方明珠|世纪大道1号|浦东新区|310115|31.2397|121.4998",
                "浦东国际机场|启航路900号|浦东新区|310115|31.1443|121.8083",
                "上海虹桥站|申贵路1500号|闵行区|310112|31.1944|121.3205",
                "上海站|秣陵路303号|静安区|310106|31.2495|121.4558",
                "静安寺|南京西路1686号|静安区|310106|31.2234|121.4456",
                "徐家汇|华山路|徐汇区|310104|31.1950|121.4375"},
            {"广东省", "深圳市", "0755",
                "市民中心|福中三路|福田区|440304|22.5431|114.0579",
                "科技园|科苑路|南山区|440305|22.5405|113.9530",
                "世界之窗|深南大道9037号|南山区|440305|22.5367|113.9737",
                "深圳北站|致远中路|龙华区|440309|22.6094|114.0291",
                "罗湖口岸|人民南路|罗湖区|440303|22.5322|114.1128",
                "宝安国际机场|机场道|宝安区|440306|22.6393|113.8107"},
            {"广东省", "广州市", "020",
                "人民公园|中山六路|越秀区|440104|23.1291|113.2644",
                "广州站|环市西路159号|越秀区|440104|23.1490|113.2570",
                "天河城|天河路208号|天河区|440106|23.1322|113.3225",
                "广州塔|阅江西路222号|海珠区|440105|23.1064|113.3245",
                "广州南站|南站北路|番禺区|440113|22.9887|113.2690",
                "白云国际机场|机场路|白云区|440111|23.3924|113.2988"},
            {"广东省", "东莞市", "0769",
                "东莞市民服务中心|鸿福路|南城街道|441900|23.0207|113.7518",
                "可园|可园路32号|莞城街道|441900|23.0395|113.7520",
                "东莞站|华南路|石龙镇|441900|23.1015|113.8585",
                "松山湖|环湖路|松山湖|441900|22.9270|113.8900"},
            {"北京市", "北京市", "010",
                "王府井|王府井大街|东城区|110101|39.9139|116.4102",
                "天安门广场|东长安街|东城区|110101|39.9031|116.3976",
                "故宫博物院|景山前街4号|东城区|110101|39.9163|116.3972",
                "北京站|毛家湾胡同甲13号|东城区|110101|39.9029|116.4270",
                "北京南站|永外大街车站路12号|丰台区|110106|39.8652|116.3786",
                "首都国际机场|机场路|顺义区|110113|40.0799|116.6031"},
            {"江苏省", "南京市", "025",
                "新街口|中山路|秦淮区|320104|32.0416|118.7786",
                "夫子庙|贡院街|秦淮区|320104|32.0195|118.7885",
                "南京南站|玉兰路98号|雨花台区|320114|31.9690|118.7980",
                "南京站|龙蟠路111号|玄武区|320102|32.0880|118.7970",
                "中山陵|石象路7号|玄武区|320102|32.0640|118.8480",
                "禄口国际机场|机场路|江宁区|320115|31.7420|118.8620",
                "南京奥体中心|江东中路222号|建邺区|320105|32.0080|118.7320"},
            {"江苏省", "苏州市", "0512",
                "苏州站|苏站路27号|姑苏区|320508|31.3300|120.6100",
                "拙政园|东北街178号|姑苏区|320508|31.3240|120.6260",
                "观前街|观前街|姑苏区|320508|31.3110|120.6230",
                "寒山寺|寒山寺弄24号|姑苏区|320508|31.3100|120.5690",
                "苏州北站|广济北路|相城区|320507|31.4190|120.6390",
                "苏州乐园|长江路|虎丘区|320505|31.3030|120.5540"}};
        for (String[] c : cities) {
            for (int i = 3; i < c.length; i++) ALL.add(new Place(c[0], c[1], c[2], c[i].split("\\|")));
        }
    }

    public final String name, address, province, city, cityCode, district, adCode;
    public final double lat, lon;

    private Place(String province, String city, String cityCode, String[] f) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        name = f[0];
        address = f[1];
        district = f[2];
        adCode = f[3];
        lat = Double.parseDouble(f[4]);
        lon = Double.parseDouble(f[5]);
    }

    /** Province, city (once for a municipality), district and street address. */
    public String formatAddress() {
        return province + (province.equals(city) ? "" : city) + district + address;
    }

    public PoiItem toPoiItem() {
        return new PoiItem(name, address, district, new LatLonPoint(lat, lon));
    }

    public double distanceTo(double la, double lo) {
        return distance(lat, lon, la, lo);
    }

    /** Matches a city name with or without 市, its phone code or an adcode inside it; empty matches all. */
    public boolean inCity(String c) {
        if (c == null || c.trim().isEmpty()) return true;
        c = c.trim();
        return city.equals(c) || city.equals(c + "市") || cityCode.equals(c)
                || c.length() == 6 && c.matches("\\d+") && adCode.startsWith(c.substring(0, 4));
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        // Measures on a sphere of radius 6371 km, so road lengths built from it in AMapNaviPath
        // are estimates scaled by ROAD_FACTOR, not routed along streets as in AMap.
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * Places whose name or address holds the keyword (empty keyword: all), in the city when cityLimit
     * (else the city's places first), within radius metres of center when it is given, nearest first.
     */
    public static List<Place> search(String keyword, final String city, boolean cityLimit, final LatLonPoint center, int radius) {
        String k = keyword == null ? "" : keyword.trim();
        List<Place> out = new ArrayList<>();
        for (Place p : ALL) {
            if (!k.isEmpty() && !p.name.contains(k) && !p.address.contains(k)) continue;
            if (cityLimit && !p.inCity(city)) continue;
            if (center != null && p.distanceTo(center.getLatitude(), center.getLongitude()) > radius) continue;
            out.add(p);
        }
        Collections.sort(out, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                int c = Boolean.compare(!a.inCity(city), !b.inCity(city));
                if (c != 0 || center == null) return c;
                return Double.compare(a.distanceTo(center.getLatitude(), center.getLongitude()),
                        b.distanceTo(center.getLatitude(), center.getLongitude()));
            }
        });
        return out;
    }

    /**
     * Reverse geocoding in AMap gives the address at the point itself; this gives the closest
     * table entry, however far away, and scans every entry on each call.
     */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        for (Place p : ALL) {
            if (best == null || p.distanceTo(lat, lon) < best.distanceTo(lat, lon)) best = p;
        }
        return best;
    }
}
