package stubserver;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company's GIS server back ends (LoginSvr, InitSvr, AreaSvr, GisSvr, DocSvr):
 * the store (in-memory H2 from seed.sql) and the answer to each cmd, computed from the store and
 * the request. Entities are (major, minor) pairs whose rows in the entity table name the
 * attribute table (tabatt) and the graph table (tabgrp, coor as JSON text, same id).
 * Values always go to SQL as parameters; _exp is the client's WHERE clause, as the protocol has it.
 */
public class Gis {
    /** Request keys that are never data columns. */
    static final Set<String> RESERVED = new HashSet<>(Arrays.asList("cmd", "_major", "_minor", "_exp", "types",
            "vals", "orderby", "cols", "separator", "init", "pageno", "pagesize", "_userId", "_sys", "sessionid",
            "_auth", "_key", "args", "gtype", "gr", "xy", "r"));
    static final Pattern NUM = Pattern.compile("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");
    static final Pattern SAFE_ORDER = Pattern.compile("[\\w\\s,.]*");

    final Connection db;
    final int port;
    private final Map<String, Map<String, Integer>> colCache = new HashMap<>();

    public Gis(int port) throws Exception {
        this.port = port;
        db = DriverManager.getConnection("jdbc:h2:mem:stubgis" + port + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        String sql = readSeed().replace("${port}", String.valueOf(port));
        try (Statement st = db.createStatement()) {
            StringBuilder cur = new StringBuilder();
            for (String line : sql.split("\n")) {
                if (line.trim().startsWith("--")) continue;
                cur.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.execute(cur.toString().trim().replaceAll(";$", ""));
                    cur.setLength(0);
                }
            }
        }
    }

    private static String readSeed() throws Exception {
        String path = System.getProperty("stub.server.seed");
        InputStream in = path != null ? new java.io.FileInputStream(path)
                : Gis.class.getClassLoader().getResourceAsStream("stubserver/seed.sql");
        if (in == null) throw new IllegalStateException("stubserver/seed.sql not on the class path");
        try (InputStream i = in) { return new String(i.readAllBytes(), StandardCharsets.UTF_8); }
    }

    public void close() throws SQLException {
        try (Statement st = db.createStatement()) { st.execute("SHUTDOWN"); } catch (SQLException ignored) { }
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> ret(int ret, Object id, String msg) {
        return Collections.singletonList(obj("ret", ret, "id", id, "msg", msg));
    }

    static int intOf(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                List<Map<String, Object>> out = new ArrayList<>();
                ResultSetMetaData md = rs.getMetaData();
                SimpleDateFormat ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        String name = md.getColumnLabel(c).toLowerCase(Locale.ROOT);
                        int type = md.getColumnType(c);
                        if (name.equals("psw") || type == Types.BLOB || type == Types.VARBINARY || type == Types.BINARY) continue;
                        Object v = rs.getObject(c);
                        if (v instanceof Timestamp) v = ts.format((Timestamp) v);
                        else if (v instanceof java.util.Date) v = ts.format((java.util.Date) v);
                        else if (v instanceof java.time.temporal.TemporalAccessor) v = ts.format(rs.getTimestamp(c));
                        else if (v instanceof Clob) v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
                        if (v instanceof String && (name.equals("coor") || name.equals("mapview"))
                                && (((String) v).startsWith("[") || ((String) v).startsWith("{"))) v = new Json.Raw((String) v);
                        row.put(name, v);
                    }
                    out.add(row);
                }
                return out;
            }
        }
    }

    int exec(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        }
    }

    long nextId() throws SQLException {
        return ((Number) rows("SELECT NEXT VALUE FOR seq_id AS id FROM dual").get(0).get("id")).longValue();
    }

    /** Column name (lower case) to JDBC type, for a table named by the entity table. */
    Map<String, Integer> cols(String table) throws SQLException {
        Map<String, Integer> m = colCache.get(table);
        if (m == null) {
            m = new LinkedHashMap<>();
            try (ResultSet rs = db.getMetaData().getColumns(null, null, table.toUpperCase(Locale.ROOT), null)) {
                while (rs.next()) m.put(rs.getString("COLUMN_NAME").toLowerCase(Locale.ROOT), rs.getInt("DATA_TYPE"));
            }
            colCache.put(table, m);
        }
        return m;
    }

    static String q(String col) { return "\"" + col.toUpperCase(Locale.ROOT) + "\""; }

    /** Converts a request value to the column's type; "" and unparsable values become null. */
    static Object conv(String v, Integer type) {
        if (v == null || type == null) return v;
        String s = v.trim();
        switch (type) {
            case Types.INTEGER: case Types.BIGINT: case Types.SMALLINT: case Types.TINYINT:
            case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT:
                if (!NUM.matcher(s).matches()) return null;
                return type == Types.INTEGER || type == Types.BIGINT || type == Types.SMALLINT || type == Types.TINYINT
                        ? (Object) (long) Double.parseDouble(s) : (Object) Double.parseDouble(s);
            case Types.TIMESTAMP: case Types.DATE: case Types.TIMESTAMP_WITH_TIMEZONE:
                return time(s);
            default:
                return v;
        }
    }

    static Timestamp time(String s) {
        s = s.trim().replace('/', '-').replace('T', ' ');
        try {
            if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) s += " 00:00:00";
            if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}")) s += ":00";
            return Timestamp.valueOf(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A value bound by its protocol type letter: i integer, d number or date, t time, s string. */
    static Object bind(String type, String v) {
        String s = v.trim();
        switch (type.trim().toLowerCase(Locale.ROOT)) {
            case "i": case "l": case "n":
                return NUM.matcher(s).matches() ? (Object) (long) Double.parseDouble(s) : s;
            case "d": case "f":
                if (NUM.matcher(s).matches()) return Double.parseDouble(s);
                Timestamp t = time(s);
                return t != null ? t : s;
            case "t":
                Timestamp tt = time(s);
                return tt != null ? tt : s;
            default:
                return v;
        }
    }

    /** Turns "x,y", "x,y;x,y" or JSON into the graph tables' JSON coor. */
    static String coorJson(String coor) {
        String c = coor.trim();
        if (c.startsWith("[")) return c;
        List<double[]> pts = points(c);
        if (pts.size() == 1) return "[" + pts.get(0)[0] + "," + pts.get(0)[1] + "]";
        StringBuilder sb = new StringBuilder("[");
        for (double[] p : pts) sb.append(sb.length() > 1 ? "," : "").append("[").append(p[0]).append(",").append(p[1]).append("]");
        return sb.append("]").toString();
    }

    static String text(Object v) {
        return v instanceof Json.Raw ? ((Json.Raw) v).text : String.valueOf(v);
    }

    static List<double[]> points(String text) {
        List<double[]> pts = new ArrayList<>();
        if (text == null) return pts;
        Matcher m = NUM.matcher(text);
        List<Double> n = new ArrayList<>();
        while (m.find()) n.add(Double.parseDouble(m.group()));
        for (int i = 0; i + 1 < n.size(); i += 2) pts.add(new double[]{n.get(i), n.get(i + 1)});
        return pts;
    }

    // ------------------------------------------------------------------ entities

    static final class Ent {
        int major, minor; String att, grp;
        String graph() { return grp != null ? grp : att; }
    }

    Ent entity(int major, int minor) throws SQLException {
        List<Map<String, Object>> r = rows("SELECT * FROM entity WHERE major=? AND minor=? ORDER BY id", major, minor);
        if (r.isEmpty() && minor == 0) r = rows("SELECT * FROM entity WHERE major=? ORDER BY minor, id", major);
        if (r.isEmpty()) return null;
        Ent e = new Ent();
        e.major = major;
        e.minor = minor;
        e.att = (String) r.get(0).get("tabatt");
        e.grp = (String) r.get(0).get("tabgrp");
        if (e.att == null || !e.att.matches("\\w+") || (e.grp != null && !e.grp.matches("\\w+")))
            throw new SQLException("bad entity table for " + major + "/" + minor);
        return e;
    }

    Ent entity(Map<String, String> p) throws SQLException {
        Ent e = entity(intOf(p.get("_major"), -1), intOf(p.get("_minor"), 0));
        if (e == null) throw new IllegalArgumentException("未定义的业务对象 " + p.get("_major") + "/" + p.get("_minor"));
        return e;
    }

    // ------------------------------------------------------------------ login and config

    public Object login(Map<String, String> p) throws SQLException {
        List<Map<String, Object>> u = rows("SELECT id, no, name, psw, organ, dev, imei, reg FROM sysuser WHERE no=?",
                p.getOrDefault("username", ""));
        if (u.isEmpty()) return Collections.singletonList(obj("ret", 1, "errcode", "errNoUser", "msg", "无此用户!"));
        Map<String, Object> row = u.get(0);
        try (PreparedStatement ps = db.prepareStatement("SELECT psw FROM sysuser WHERE id=?")) {
            ps.setObject(1, row.get("id"));
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                if (!Objects.equals(rs.getString(1), p.getOrDefault("password", "")))
                    return Collections.singletonList(obj("ret", 1, "errcode", "errPsw", "msg", "密码错误!"));
            }
        }
        Object imei = row.get("imei");
        if (imei != null && !imei.toString().isEmpty() && p.get("imei") != null && !p.get("imei").isEmpty()
                && !imei.equals(p.get("imei")))
            return Collections.singletonList(obj("ret", 1, "errcode", "errImei", "msg", "非当前设备绑定账号!"));
        List<Object> reg = new ArrayList<>();
        for (long r : ids(row.get("reg") == null ? "" : row.get("reg").toString()))
            reg.addAll(rows("SELECT id, no, namee, namec FROM region WHERE id=?", r));
        return Collections.singletonList(obj("ret", 0, "msg", "登录成功", "sessionid", UUID.randomUUID().toString(),
                "urlCrypt", "false", "Authorization", UUID.randomUUID().toString().replace("-", ""),
                "id", row.get("id"), "no", row.get("no"), "name", row.get("name"), "organ", row.get("organ"),
                "dev", row.get("dev"), "userid", row.get("id"), "userno", row.get("no"), "username", row.get("name"),
                "reg", reg));
    }

    /** 10000001: every config table at once. */
    public Object sysCache() throws SQLException {
        return Collections.singletonList(obj("entity", rows("SELECT * FROM entity ORDER BY id"),
                "fld", rows("SELECT * FROM fld ORDER BY tabname, disporder"), "fldvalue", rows("SELECT * FROM fldvalue ORDER BY id"),
                "layer", rows("SELECT * FROM layer ORDER BY id"), "mapara", rows("SELECT * FROM mapara ORDER BY major, minor, map"),
                "syscfg", rows("SELECT * FROM syscfg ORDER BY id"), "user", rows("SELECT * FROM sysuser ORDER BY id"),
                "viewport", rows("SELECT * FROM viewport"), "region", rows("SELECT * FROM region ORDER BY id"),
                "coderule", rows("SELECT * FROM coderule ORDER BY id")));
    }

    // ------------------------------------------------------------------ generic query

    /** query / queryByExp: _exp (its ? bound from vals by types) or plain column=value params. */
    public Object query(Map<String, String> p, boolean pageable) throws SQLException {
        Ent e = entity(p);
        Map<String, Integer> cols = cols(e.att);
        String where = p.get("_exp");
        List<Object> args = new ArrayList<>();
        String order = p.get("orderby");
        if (where != null && !where.trim().isEmpty()) {
            if (where.contains(";") || where.contains("--") || where.contains("/*"))
                throw new IllegalArgumentException("非法的查询条件");
            Matcher m = Pattern.compile("(?i)\\sorder\\s+by\\s").matcher(where);
            if (m.find() && !inQuote(where, m.start())) {
                if (order == null || order.isEmpty()) order = where.substring(m.end());
                where = where.substring(0, m.start());
            }
            String types = p.get("types");
            if (types != null && !types.isEmpty()) {
                String sep = p.getOrDefault("separator", ",");
                String[] t = types.split(",");
                String[] v = p.getOrDefault("vals", "").split(Pattern.quote(sep.isEmpty() ? "," : sep), -1);
                for (int i = 0; i < t.length; i++) args.add(bind(t[i], i < v.length ? v[i] : ""));
            }
        } else {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> en : p.entrySet()) {
                String k = en.getKey().toLowerCase(Locale.ROOT);
                if (RESERVED.contains(en.getKey()) || !cols.containsKey(k)) continue;
                sb.append(sb.length() > 0 ? " AND " : "").append(q(k)).append("=?");
                args.add(conv(en.getValue(), cols.get(k)));
            }
            where = sb.toString();
        }
        if (order != null && !SAFE_ORDER.matcher(order).matches()) throw new IllegalArgumentException("非法的排序");
        String select = "*";
        String c = p.get("cols");
        if (c != null && !c.trim().isEmpty() && c.matches("[\\w\\s,]+")) select = c;
        String base = " FROM " + e.att + (where.trim().isEmpty() ? "" : " WHERE " + where);
        String sql = "SELECT " + select + base + (order == null || order.trim().isEmpty() ? "" : " ORDER BY " + order);
        int pageno = intOf(p.get("pageno"), 0), size = intOf(p.get("pagesize"), 0);
        if (!pageable || pageno <= 0 || size <= 0) return rows(sql, args.toArray());
        Object total = rows("SELECT COUNT(*) AS total" + base, args.toArray()).get(0).get("total");
        sql += " OFFSET " + (long) (pageno - 1) * size + " ROWS FETCH NEXT " + size + " ROWS ONLY";
        return Collections.singletonList(obj("total", total, "data", rows(sql, args.toArray())));
    }

    static boolean inQuote(String s, int pos) {
        int n = 0;
        for (int i = 0; i < pos; i++) if (s.charAt(i) == '\'') n++;
        return n % 2 == 1;
    }

    /** 10401003 / 10401004: records with their entity's attributes (att) and point graph (gra). */
    public Object queryAttGra(Map<String, String> p) throws SQLException {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> recs = (List<Map<String, Object>>) query(p, false);
        for (Map<String, Object> r : recs) {
            if (!(r.get("major") instanceof Number) || !(r.get("entityid") instanceof Number)) continue;
            Ent e = entity(((Number) r.get("major")).intValue(), r.get("minor") instanceof Number ? ((Number) r.get("minor")).intValue() : 0);
            if (e == null) continue;
            Object id = r.get("entityid");
            List<Map<String, Object>> att = rows("SELECT * FROM " + e.att + " WHERE id=?", id);
            if (!att.isEmpty() && !e.att.equals(e.graph())) r.put("att", att.get(0));
            List<Map<String, Object>> gra = rows("SELECT * FROM " + e.graph() + " WHERE id=?", id);
            if (gra.isEmpty()) continue;
            String coor = text(gra.get(0).get("coor"));
            if (coor.startsWith("[[[")) r.put("pol", gra.get(0));
            else if (coor.startsWith("[") && !coor.startsWith("[[")) r.put("gra", gra.get(0));
        }
        return recs;
    }

    // ------------------------------------------------------------------ records

    public Object getAtt(Map<String, String> p) throws SQLException {
        return rows("SELECT * FROM " + entity(p).att + " WHERE id=?", conv(p.get("id"), Types.BIGINT));
    }

    public Object getGraph(Map<String, String> p) throws SQLException {
        List<Map<String, Object>> r = rows("SELECT * FROM " + entity(p).graph() + " WHERE id=?", conv(p.get("id"), Types.BIGINT));
        return r.isEmpty() ? Collections.singletonList(obj("ret", 1, "nodata", 1, "msg", "无图形数据")) : r;
    }

    public Object sequence() throws SQLException {
        return Collections.singletonList(obj("ret", 0, "id", nextId()));
    }

    /** add / create: the attribute row, and the graph row when a coor comes with it. */
    public Object add(Map<String, String> p) throws SQLException {
        Ent e = entity(p);
        Object id = conv(p.get("id"), Types.BIGINT);
        if (!(id instanceof Long) || (Long) id <= 0) id = nextId();
        insert(e.att, id, p, null);
        if (e.grp != null && !e.grp.equals(e.att) && p.get("coor") != null && rows("SELECT id FROM " + e.grp + " WHERE id=?", id).isEmpty()) {
            Map<String, String> g = new HashMap<>(p);
            g.putIfAbsent("minor", String.valueOf(e.minor));
            if (!g.containsKey("layer")) {
                List<Map<String, Object>> l = rows("SELECT layer FROM layer WHERE major=? AND minor=? ORDER BY id", e.major, e.minor);
                g.put("layer", l.isEmpty() ? "0" : String.valueOf(l.get(0).get("layer")));
            }
            insert(e.grp, id, g, null);
        }
        return ret(0, id, "添加成功");
    }

    private void insert(String table, Object id, Map<String, String> p, Map<String, Object> extra) throws SQLException {
        Map<String, Integer> cols = cols(table);
        StringBuilder names = new StringBuilder("\"ID\""), marks = new StringBuilder("?");
        List<Object> args = new ArrayList<>(Collections.singletonList(id));
        for (Map.Entry<String, String> en : p.entrySet()) {
            String k = en.getKey().toLowerCase(Locale.ROOT);
            if (k.equals("id") || RESERVED.contains(en.getKey()) || !cols.containsKey(k)) continue;
            names.append(",").append(q(k));
            marks.append(",?");
            args.add(k.equals("coor") ? coorJson(en.getValue()) : conv(en.getValue(), cols.get(k)));
        }
        if (extra != null) for (Map.Entry<String, Object> en : extra.entrySet()) {
            names.append(",").append(q(en.getKey()));
            marks.append(",?");
            args.add(en.getValue());
        }
        exec("INSERT INTO " + table + "(" + names + ") VALUES(" + marks + ")", args.toArray());
    }

    public Object update(Map<String, String> p) throws SQLException {
        Ent e = entity(p);
        Object id = conv(p.get("id"), Types.BIGINT);
        if (rows("SELECT id FROM " + e.att + " WHERE id=?", id).isEmpty()) return ret(1, p.get("id"), "记录不存在");
        Map<String, Integer> cols = cols(e.att);
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, String> en : p.entrySet()) {
            String k = en.getKey().toLowerCase(Locale.ROOT);
            if (k.equals("id") || RESERVED.contains(en.getKey()) || !cols.containsKey(k)) continue;
            set.append(set.length() > 0 ? "," : "").append(q(k)).append("=?");
            args.add(k.equals("coor") ? coorJson(en.getValue()) : conv(en.getValue(), cols.get(k)));
        }
        if (set.length() > 0) {
            args.add(id);
            exec("UPDATE " + e.att + " SET " + set + " WHERE id=?", args.toArray());
        }
        if (p.get("coor") != null && e.grp != null && !e.grp.equals(e.att))
            exec("UPDATE " + e.grp + " SET coor=? WHERE id=?", coorJson(p.get("coor")), id);
        return ret(0, id, "更新成功");
    }

    /** 10200014: the graph's coordinates (a device position report); a new id gets a row. */
    public Object updateGra(Map<String, String> p) throws SQLException {
        Ent e = entity(p);
        Object id = conv(p.get("id"), Types.BIGINT);
        String coor = coorJson(p.getOrDefault("coor", ""));
        if (exec("UPDATE " + e.graph() + " SET coor=?, locktime=CURRENT_TIMESTAMP WHERE id=?", coor, id) == 0) {
            Map<String, String> m = new HashMap<>(p);
            m.putIfAbsent("minor", String.valueOf(e.minor));
            m.put("coor", coor);
            insert(e.graph(), id, m, null);
        }
        return ret(0, id, "更新成功");
    }

    static List<Long> ids(String list) {
        List<Long> out = new ArrayList<>();
        for (String s : (list == null ? "" : list).split(",")) if (s.trim().matches("\\d+")) out.add(Long.parseLong(s.trim()));
        return out;
    }

    public Object delete(Map<String, String> p) throws SQLException {
        Ent e = entity(p);
        int n = 0;
        for (long id : ids(p.getOrDefault("id", p.get("ids")))) {
            n += exec("DELETE FROM " + e.att + " WHERE id=?", id);
            if (e.grp != null && !e.grp.equals(e.att)) exec("DELETE FROM " + e.grp + " WHERE id=?", id);
        }
        return n > 0 ? ret(0, p.get("id"), "删除成功") : ret(1, p.get("id"), "记录不存在");
    }

    // ------------------------------------------------------------------ spatial

    /** Graph rows of the table that meet the shape. */
    List<Map<String, Object>> within(String table, Shape s, Integer layer) throws SQLException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : layer == null ? rows("SELECT * FROM " + table + " ORDER BY id")
                : rows("SELECT * FROM " + table + " WHERE layer=? ORDER BY id", layer))
            if (s.hits(points(text(r.get("coor"))))) out.add(r);
        return out;
    }

    /** 10200003: graphs of one major in the view's box. */
    public Object queryByWin(Map<String, String> p) throws SQLException {
        return within(entity(intOf(p.get("_major"), 2), 0).graph(), Shape.box(p.get("coor")), null);
    }

    /** 10200020: points and lines in the view's box. */
    public Object queryAttGraByWin(Map<String, String> p) throws SQLException {
        Shape box = Shape.box(p.get("coor"));
        return Collections.singletonList(obj("lin", within(entity(2, 0).graph(), box, null),
                "pnt", within(entity(1, 0).graph(), box, null)));
    }

    List<Map<String, Object>> leafLayers() throws SQLException {
        return rows("SELECT l.*, g.namec AS gname FROM layer l LEFT JOIN layer g ON g.layer=l.glid WHERE l.visible>0 "
                + "AND l.major IN (1,2) AND NOT EXISTS (SELECT 1 FROM layer c WHERE c.glid=l.layer) ORDER BY l.disporder");
    }

    /** 10601001: counts per layer within the shape. */
    public Object bufferStat(Map<String, String> p) throws SQLException {
        Shape s = Shape.of(p);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> l : leafLayers()) {
            Ent e = entity(((Number) l.get("major")).intValue(), ((Number) l.get("minor")).intValue());
            if (e == null) continue;
            int n = within(e.graph(), s, ((Number) l.get("layer")).intValue()).size();
            if (n > 0) data.add(obj("maj", l.get("gname"), "count", String.valueOf(n), "layer", String.valueOf(l.get("layer")),
                    "major", String.valueOf(l.get("major")), "minor", String.valueOf(l.get("minor")),
                    "name", l.get("namec"), "querycon", ""));
        }
        return Collections.singletonList(obj("ret", 0, "data", data));
    }

    /** 10601002 / 10700002: attribute rows of one layer within the shape, paged. */
    public Object queryByBuffer(Map<String, String> p) throws SQLException {
        Ent e = entity(p);
        Integer layer = p.get("layer") == null ? null : intOf(p.get("layer"), 0);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : within(e.graph(), Shape.of(p), layer)) {
            List<Map<String, Object>> a = rows("SELECT * FROM " + e.att + " WHERE id=?", g.get("id"));
            if (!a.isEmpty()) out.add(a.get(0));
        }
        int pageno = intOf(p.get("pageno"), 1), size = intOf(p.get("pagesize"), 0);
        if (size > 0) out = out.subList(Math.min(out.size(), (pageno - 1) * size), Math.min(out.size(), pageno * size));
        return out.isEmpty() ? Collections.singletonList(obj("ret", "1", "msg", "没有数据")) : out;
    }

    /** A query shape in EPSG:4326; radii in metres. gtype 1 point, 2 line, 3 box, 4 polygon. */
    static final class Shape {
        int gtype; List<double[]> pts; double r;

        static Shape box(String coor) {
            Shape s = new Shape();
            s.gtype = 3;
            s.pts = points(coor);
            return s;
        }

        static Shape of(Map<String, String> p) {
            Shape s = new Shape();
            s.gtype = intOf(p.get("gtype"), 1);
            s.pts = points(p.get("xy"));
            try { s.r = Double.parseDouble(p.getOrDefault("r", "0").trim()); } catch (NumberFormatException e) { s.r = 0; }
            return s;
        }

        boolean hits(List<double[]> f) {
            if (f.isEmpty() || pts.isEmpty()) return false;
            if (gtype == 3 && pts.size() >= 2) {
                Rectangle2D box = new Rectangle2D.Double(Math.min(pts.get(0)[0], pts.get(1)[0]), Math.min(pts.get(0)[1], pts.get(1)[1]),
                        Math.abs(pts.get(1)[0] - pts.get(0)[0]), Math.abs(pts.get(1)[1] - pts.get(0)[1]));
                for (int i = 0; i < f.size(); i++) {
                    if (box.contains(f.get(i)[0], f.get(i)[1])) return true;
                    if (i > 0 && new Line2D.Double(f.get(i - 1)[0], f.get(i - 1)[1], f.get(i)[0], f.get(i)[1]).intersects(box)) return true;
                }
                return false;
            }
            if (gtype == 4 && pts.size() >= 3) {
                Path2D.Double poly = new Path2D.Double();
                poly.moveTo(pts.get(0)[0], pts.get(0)[1]);
                for (double[] q : pts.subList(1, pts.size())) poly.lineTo(q[0], q[1]);
                poly.closePath();
                for (int i = 0; i < f.size(); i++) {
                    if (poly.contains(f.get(i)[0], f.get(i)[1])) return true;
                    for (int j = 0; i > 0 && j < pts.size(); j++) {
                        double[] a = pts.get(j), b = pts.get((j + 1) % pts.size());
                        if (Line2D.linesIntersect(f.get(i - 1)[0], f.get(i - 1)[1], f.get(i)[0], f.get(i)[1], a[0], a[1], b[0], b[1])) return true;
                    }
                }
                return false;
            }
            // point (1) or line (2) with a buffer of r metres, in a local metric plane
            double lat0 = pts.get(0)[1], kx = 111320 * Math.cos(Math.toRadians(lat0)), ky = 110540;
            List<double[]> a = gtype == 2 ? pts : pts.subList(0, 1);
            return dist(m(a, kx, ky), m(f, kx, ky)) <= Math.max(r, 0);
        }

        static List<double[]> m(List<double[]> l, double kx, double ky) {
            List<double[]> o = new ArrayList<>();
            for (double[] q : l) o.add(new double[]{q[0] * kx, q[1] * ky});
            return o;
        }

        /** Least distance between two polylines (a single point is a polyline of one point). */
        static double dist(List<double[]> a, List<double[]> b) {
            double d = Double.MAX_VALUE;
            for (int i = 0; i < a.size(); i++)
                for (int j = 0; j < b.size(); j++) {
                    double[] p = a.get(i), q = b.get(j);
                    d = Math.min(d, Math.hypot(p[0] - q[0], p[1] - q[1]));
                    if (j > 0) d = Math.min(d, Line2D.ptSegDist(b.get(j - 1)[0], b.get(j - 1)[1], q[0], q[1], p[0], p[1]));
                    if (i > 0) d = Math.min(d, Line2D.ptSegDist(a.get(i - 1)[0], a.get(i - 1)[1], p[0], p[1], q[0], q[1]));
                    if (i > 0 && j > 0 && Line2D.linesIntersect(a.get(i - 1)[0], a.get(i - 1)[1], p[0], p[1], b.get(j - 1)[0], b.get(j - 1)[1], q[0], q[1])) return 0;
                }
            return d;
        }
    }

    // ------------------------------------------------------------------ media (99/45)

    public Object upload(Map<String, String> p, List<Object[]> files) throws SQLException {
        if (files.isEmpty()) return ret(1, null, "没有上传的文件");
        List<Object> out = new ArrayList<>();
        for (Object[] f : files) {
            String title = (String) f[0];
            byte[] data = (byte[]) f[1];
            long id = nextId();
            int dot = title.lastIndexOf('.');
            String fn = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + "_" + id + (dot >= 0 ? title.substring(dot) : "");
            Map<String, String> m = new HashMap<>(p);
            m.putAll(Map.of("filename", fn, "title", title, "name", title, "files", fn,
                    "uperson", p.getOrDefault("username", ""), "filelength", String.valueOf(data.length)));
            m.putIfAbsent("sys", "21");
            insert("media", id, m, obj("UDATE", new Timestamp(System.currentTimeMillis()), "DATA", data));
            out.add(obj("ret", 0, "id", id, "filename", fn, "title", title));
        }
        return out;
    }

    /** A media file by id or file name: {file name, bytes}, or null. */
    public Object[] file(String id, String filename) throws SQLException {
        String sql = id != null ? "SELECT filename, data FROM media WHERE id=?" : "SELECT filename, data FROM media WHERE filename=?";
        Object arg = id != null ? conv(id.split(",")[0], Types.BIGINT) : filename.split(",")[0];
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            ps.setObject(1, arg);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) return null;
                Blob b = rs.getBlob(2);
                return new Object[]{rs.getString(1), b == null ? new byte[0] : b.getBytes(1, (int) b.length())};
            }
        }
    }

    public Object deleteMedia(Map<String, String> p) throws SQLException {
        int n = 0;
        for (long id : ids(p.getOrDefault("ids", p.get("id")))) n += exec("DELETE FROM media WHERE id=?", id);
        return n > 0 ? ret(0, p.get("ids"), "删除成功") : ret(1, p.get("ids"), "文件不存在");
    }

    static byte[] bytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        in.transferTo(o);
        return o.toByteArray();
    }
}
