/*
 * Helper of the AMap stand-ins (not an SDK class; the AMap SDKs are served by no registry).
 * The small place list the stand-ins answer from instead of AMap's servers: a handful of sample
 * places around 简阳 (Jianyang, Sichuan), made up for the stand-in, with GCJ-02 coordinates that
 * are only roughly placed. A keyword finds the places whose name holds it; a point gets the
 * nearest place, when one lies within COVER_METRES.
 */
package com.amap.api.standin;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final String PROVINCE = "四川省";
    public static final String CITY = "成都市";
    public static final String DISTRICT = "简阳市";
    /** Farther than this from every place, a point is outside what the list covers. */
    public static final double COVER_METRES = 50000;

    // 名称, 街道地址, 经度(GCJ-02), 纬度(GCJ-02)
    private static final Object[][] TABLE = {
            {"简阳市燃气公司", "城东新区燃气路1号", 104.5256, 30.3789},
            {"简阳市人民医院", "简城街道人民路", 104.5321, 30.3934},
            {"简阳市政务服务中心", "射洪坝街道政务路", 104.5178, 30.3841},
            {"简阳南站", "射洪坝街道站前路", 104.5442, 30.3702},
            {"东溪公园", "东溪街道滨江路", 104.5389, 30.3866},
            {"简阳中学", "简城街道园中路", 104.5487, 30.4019},
            {"简阳市体育中心", "射洪坝街道体育路", 104.5302, 30.3811},
            {"简阳客运中心", "射洪坝街道客运路", 104.5215, 30.3688},
            {"沱江大桥", "简城街道沱江大桥", 104.5412, 30.3950},
            {"城东天然气门站", "东溪街道门站路", 104.5603, 30.3725},
    };

    public static final class Place {
        public final String name;
        public final String street;
        public final double lat;
        public final double lon;

        Place(String name, String street, double lat, double lon) {
            this.name = name;
            this.street = street;
            this.lat = lat;
            this.lon = lon;
        }

        public String formatAddress() {
            return PROVINCE + CITY + DISTRICT + street;
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (Object[] row : TABLE) {
            PLACES.add(new Place((String) row[0], (String) row[1], (Double) row[3], (Double) row[2]));
        }
    }

    private Places() {
    }

    /**
     * Places whose name holds every blank-separated word of the keyword. A word equal to the city
     * is not looked for in the name (unless it is the only word): it asks for places in that city.
     * A non-empty city that is not
     * this list's city (成都市 / 简阳市, with or without 市) finds nothing.
     */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        if (keyword == null) {
            return found;
        }
        if (city != null && city.trim().length() > 0 && !inThisCity(city.trim())) {
            return found;
        }
        List<String> words = new ArrayList<>();
        for (String w : keyword.trim().split("\\s+")) {
            if (w.length() > 0 && !(city != null && w.equals(city.trim()))) {
                words.add(w);
            }
        }
        if (words.isEmpty()) {
            // the keyword is the city alone: look for it in the names after all
            if (keyword.trim().length() == 0) {
                return found;
            }
            words.add(keyword.trim());
        }
        for (Place p : PLACES) {
            boolean all = true;
            for (String w : words) {
                if (!p.name.contains(w)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(p);
            }
        }
        return found;
    }

    private static boolean inThisCity(String city) {
        String c = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return c.length() > 0 && (CITY.startsWith(c) || DISTRICT.startsWith(c));
    }

    /** The place nearest to a GCJ-02 point, or null when none lies within COVER_METRES. */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        double bestDist = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return bestDist <= COVER_METRES ? best : null;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
