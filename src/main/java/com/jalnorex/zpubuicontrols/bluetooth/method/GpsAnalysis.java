package com.jalnorex.zpubuicontrols.bluetooth.method;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * NMEA 0183 解析：蓝牙收到的数据块可能截断语句，先缓存，按行取出完整语句（校验和不符的丢弃）。
 * GGA 给出位置、海拔、定位质量、使用卫星数、HDOP；RMC 给出位置、速度、航向、UTC 日期时间；
 * GSA 给出参与定位的卫星号；GSV 给出可见卫星（GpsSatelliteInfo）。各系统（GP、BD/GB、GL、GA、GN）的语句都接受。
 */
public class GpsAnalysis {

    //1 节 = 0.514444 米/秒
    private static final double KNOTS_TO_MPS = 0.514444;

    //未成行的数据
    private StringBuilder m_Buffer = new StringBuilder();

    //纬度、经度（度，南纬、西经为负）
    private double latitude;
    private double longitude;
    //海拔（米）
    private double altitude;
    //速度（米/秒）、航向（度）
    private float speed;
    private float bearing;
    //UTC 时间 hhmmss.ss 与日期 ddmmyy，原样保存
    private String utcTime = "";
    private String utcDate = "";
    //GGA 定位质量：0 无效，1 单点，2 差分，4 固定解，5 浮点解
    private int fixQuality;
    //RMC 状态是否为 A（有效）
    private boolean valid;
    //GSA 定位类型：1 未定位，2 二维，3 三维
    private int fixType;
    private int satellitesInUse;
    private double hdop;

    //参与定位的卫星号（GSA）
    private Set<Integer> m_UsedPrns = new HashSet<>();
    //各系统已收齐的可见卫星（GSV）
    private Map<String, List<GpsSatelliteInfo>> m_Satellites = new LinkedHashMap<>();
    //各系统正在接收的一组 GSV
    private Map<String, List<GpsSatelliteInfo>> m_PendingSatellites = new LinkedHashMap<>();

    public GpsAnalysis() {
    }

    /**
     * 处理一段收到的数据（可含多条语句或半条语句）
     */
    public void processNmea(String data) {
        if (data == null) {
            return;
        }
        m_Buffer.append(data);
        int end;
        while ((end = indexOfLineEnd(m_Buffer)) >= 0) {
            String line = m_Buffer.substring(0, end).trim();
            m_Buffer.delete(0, end + 1);
            if (line.length() > 0) {
                processSentence(line);
            }
        }
        //没有换行的残余过长时丢弃，防止无限增长
        if (m_Buffer.length() > 4096) {
            m_Buffer.setLength(0);
        }
    }

    private static int indexOfLineEnd(StringBuilder sb) {
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c == '\n' || c == '\r') {
                return i;
            }
        }
        return -1;
    }

    private void processSentence(String line) {
        int start = line.indexOf('$');
        if (start < 0) {
            return;
        }
        line = line.substring(start);
        int star = line.indexOf('*');
        String body;
        if (star >= 0) {
            body = line.substring(1, star);
            String sum = line.substring(star + 1).trim();
            if (sum.length() >= 2) {
                int checksum = 0;
                for (int i = 0; i < body.length(); i++) {
                    checksum ^= body.charAt(i);
                }
                try {
                    if (Integer.parseInt(sum.substring(0, 2), 16) != checksum) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    return;
                }
            }
        } else {
            body = line.substring(1);
        }
        String[] f = body.split(",", -1);
        if (f[0].length() < 5) {
            return;
        }
        String talker = f[0].substring(0, f[0].length() - 3);
        String type = f[0].substring(f[0].length() - 3);
        try {
            switch (type) {
                case "GGA":
                    parseGga(f);
                    break;
                case "RMC":
                    parseRmc(f);
                    break;
                case "GSA":
                    parseGsa(f);
                    break;
                case "GSV":
                    parseGsv(talker, f);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            //字段不全或格式不符的语句忽略
            e.printStackTrace();
        }
    }

    // $xxGGA,time,lat,N,lon,E,quality,numSats,hdop,alt,M,geoid,M,age,station
    private void parseGga(String[] f) {
        if (f.length < 10) {
            return;
        }
        if (f[1].length() > 0) {
            utcTime = f[1];
        }
        fixQuality = parseInt(f[6], 0);
        satellitesInUse = parseInt(f[7], 0);
        hdop = parseDouble(f[8], 0);
        if (fixQuality > 0 && f[2].length() > 0 && f[4].length() > 0) {
            latitude = toDegrees(f[2], f[3]);
            longitude = toDegrees(f[4], f[5]);
            altitude = parseDouble(f[9], altitude);
        }
    }

    // $xxRMC,time,status,lat,N,lon,E,speedKnots,course,date,magVar,E,mode
    private void parseRmc(String[] f) {
        if (f.length < 10) {
            return;
        }
        if (f[1].length() > 0) {
            utcTime = f[1];
        }
        valid = "A".equals(f[2]);
        if (f[9].length() > 0) {
            utcDate = f[9];
        }
        if (valid && f[3].length() > 0 && f[5].length() > 0) {
            latitude = toDegrees(f[3], f[4]);
            longitude = toDegrees(f[5], f[6]);
            speed = (float) (parseDouble(f[7], 0) * KNOTS_TO_MPS);
            bearing = (float) parseDouble(f[8], bearing);
        }
    }

    // $xxGSA,mode,fixType,prn1..prn12,pdop,hdop,vdop
    private void parseGsa(String[] f) {
        if (f.length < 15) {
            return;
        }
        fixType = parseInt(f[2], 0);
        m_UsedPrns.clear();
        for (int i = 3; i < 15; i++) {
            if (f[i].length() > 0) {
                m_UsedPrns.add(parseInt(f[i], -1));
            }
        }
        if (f.length > 16 && f[16].length() > 0) {
            hdop = parseDouble(f[16], hdop);
        }
        for (List<GpsSatelliteInfo> list : m_Satellites.values()) {
            for (GpsSatelliteInfo info : list) {
                info.setbUsed(m_UsedPrns.contains(info.getPrn()));
            }
        }
    }

    // $xxGSV,totalMsgs,msgNo,satsInView,{prn,elevation,azimuth,snr}x(1..4)
    private void parseGsv(String talker, String[] f) {
        if (f.length < 4) {
            return;
        }
        int total = parseInt(f[1], 1);
        int number = parseInt(f[2], 1);
        List<GpsSatelliteInfo> pending = m_PendingSatellites.get(talker);
        if (number == 1 || pending == null) {
            pending = new ArrayList<>();
            m_PendingSatellites.put(talker, pending);
        }
        for (int i = 4; i < f.length; i += 4) {
            if (f[i].length() == 0) {
                continue;
            }
            GpsSatelliteInfo info = new GpsSatelliteInfo();
            info.setPrn(parseInt(f[i], 0));
            info.setElevation(i + 1 < f.length && f[i + 1].length() > 0 ? parseInt(f[i + 1], 0) : null);
            info.setAzimuth(i + 2 < f.length && f[i + 2].length() > 0 ? (short) parseInt(f[i + 2], 0) : null);
            info.setSnrL1(i + 3 < f.length && f[i + 3].length() > 0 ? parseInt(f[i + 3], 0) : null);
            info.setbUsed(m_UsedPrns.contains(info.getPrn()));
            pending.add(info);
        }
        if (number >= total) {
            m_Satellites.put(talker, pending);
            m_PendingSatellites.remove(talker);
        }
    }

    /**
     * ddmm.mmmm（经度 dddmm.mmmm）与半球转为度
     */
    private static double toDegrees(String value, String hemisphere) {
        double v = Double.parseDouble(value);
        int degrees = (int) (v / 100);
        double result = degrees + (v - degrees * 100) / 60.0;
        if ("S".equals(hemisphere) || "W".equals(hemisphere)) {
            result = -result;
        }
        return result;
    }

    private static int parseInt(String s, int def) {
        if (s == null || s.length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(s, def);
        }
    }

    private static double parseDouble(String s, double def) {
        if (s == null || s.length() == 0) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 是否已定位（GGA 质量大于 0 或 RMC 状态有效）
     */
    public boolean isFixed() {
        return fixQuality > 0 || valid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public String getUtcTime() {
        return utcTime;
    }

    public String getUtcDate() {
        return utcDate;
    }

    public int getFixQuality() {
        return fixQuality;
    }

    public int getFixType() {
        return fixType;
    }

    public int getSatellitesInUse() {
        return satellitesInUse;
    }

    public double getHdop() {
        return hdop;
    }

    /**
     * 所有系统的可见卫星
     */
    public List<GpsSatelliteInfo> getSatellites() {
        List<GpsSatelliteInfo> all = new ArrayList<>();
        for (List<GpsSatelliteInfo> list : m_Satellites.values()) {
            all.addAll(list);
        }
        return all;
    }
}
