package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stands in for the company's GIS server, which the app reaches by service number through
 * assets/cfg/service_cfg.xml (http://127.0.0.1:&lt;port&gt;/gis/&lt;Svr&gt;?cmd=...). It answers every cmd
 * that file names (login, config tables, generic query/add/update/delete, graphs, window and
 * range queries, position reports, media upload/download/thumbnails) from an in-memory H2 store
 * built from stubserver/seed.sql, plus WMS GetMap (plain tiles) at /gis/wms and uploaded files at
 * /gis/uploadfile/&lt;name&gt;. Binds 127.0.0.1 only. A plain socket server rather than
 * com.sun.net.httpserver, which refuses the raw UTF-8 the app puts in some upload URLs.
 * <p>
 * Start: {@code java -cp <test classes and h2> stubserver.StubServer [port]}; the port is the first
 * argument, else the system property stub.server.port, else 8080.
 */
public class StubServer {
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Gis gis;

    private StubServer(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        gis = new Gis(port);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    if (!socket.isClosed()) System.err.println("stub server: " + e);
                }
            }
        }, "stub-server");
        t.setDaemon(false);
        t.start();
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
        try { gis.close(); } catch (Exception ignored) { }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.server.port", "8080"));
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("GIS server stand-in on http://127.0.0.1:" + port + "/gis");
    }

    // ------------------------------------------------------------------ HTTP

    /**
     * One request per connection (replies say Connection: close). The request line is taken as
     * bytes, so raw UTF-8 in a URL (as the app's upload URLs carry user names) is accepted.
     */
    private void serve(Socket c) {
        try (Socket sock = c; InputStream in = new BufferedInputStream(sock.getInputStream()); OutputStream out = sock.getOutputStream()) {
            sock.setSoTimeout(30000);
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] rl = line.split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            byte[] body;
            if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
                for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { }
                body = b.toByteArray();
            } else body = in.readNBytes(Gis.intOf(h.get("content-length"), 0));
            String target = rl.length > 1 ? rl[1] : "/";
            int qm = target.indexOf('?');
            Object[] reply = handle(qm < 0 ? target : target.substring(0, qm), qm < 0 ? null : target.substring(qm + 1),
                    String.valueOf(h.get("content-type")), body);
            byte[] data = (byte[]) reply[2];
            out.write(("HTTP/1.1 " + reply[0] + (Integer.valueOf(200).equals(reply[0]) ? " OK" : " Not Found") + "\r\nContent-Type: " + reply[1]
                    + "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(rl[0])) out.write(data);
            out.flush();
        } catch (Exception e) {
            System.err.println("stub server: " + e);
        }
    }

    /** A line of the request head, its bytes taken as ISO-8859-1; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != -1; ) {
            if (b == '\n') return sb.toString();
            if (b != '\r') sb.append((char) b);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** {status, content type, bytes} for a request. */
    private Object[] handle(String path, String query, String ct, byte[] body) {
        try {
            Map<String, String> p = new LinkedHashMap<>();
            form(query, p);
            List<Object[]> files = new ArrayList<>();
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, ct, p, files);
            else if (body.length > 0) {
                if ("upload".equals(p.get("cmd")) && !ct.contains("urlencoded"))
                    files.add(new Object[]{p.getOrDefault("filename", "upload.bin"), body});
                else form(new String(body, StandardCharsets.ISO_8859_1), p);
            }
            path = decode(path);
            Object out;
            synchronized (gis) {
                if (path.toLowerCase(Locale.ROOT).endsWith("/wms")) out = wms(p);
                else if (path.contains("/uploadfile/")) out = gis.file(null, path.substring(path.lastIndexOf('/') + 1));
                else out = dispatch(p, files);
            }
            if (out instanceof Object[]) return new Object[]{200, type((String) ((Object[]) out)[0]), ((Object[]) out)[1]};
            if (out == null) return new Object[]{404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
            return new Object[]{200, "text/plain;charset=UTF-8", Json.write(out).getBytes(StandardCharsets.UTF_8)};
        } catch (Exception e) {
            System.err.println("stub server: " + path + "?" + query + ": " + e);
            String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            return new Object[]{200, "text/plain;charset=UTF-8", Json.write(Gis.ret(1, null, msg)).getBytes(StandardCharsets.UTF_8)};
        }
    }

    private Object dispatch(Map<String, String> p, List<Object[]> files) throws Exception {
        if (p.containsKey("code") && p.containsKey("count") && !p.containsKey("_major"))
            return Gis.ret(1, null, "加密的请求不受支持（登录应答 urlCrypt=false）");
        String cmd = p.getOrDefault("cmd", "");
        String id = p.containsKey("ids") ? p.get("ids") : p.get("id");
        switch (cmd) {
            case "login": return gis.login(p);
            case "get": return gis.sysCache();
            case "getAtt": return gis.getAtt(p);
            case "query": return gis.query(p, true);
            case "queryByExp": return gis.query(p, true);
            case "queryAttGra": return gis.queryAttGra(p);
            case "queryByWin": return gis.queryByWin(p);
            case "queryAttGraByWin": return gis.queryAttGraByWin(p);
            case "add": case "create": return gis.add(p);
            case "update": return gis.update(p);
            case "deleteByKey": return gis.delete(p);
            case "getGraph": return gis.getGraph(p);
            case "getSequence": return gis.sequence();
            case "updateGra": return gis.updateGra(p);
            case "bufferstat": return gis.bufferStat(p);
            case "querybybuffer": case "searchByLyr": return gis.queryByBuffer(p);
            case "upload": return gis.upload(p, files);
            case "delete": return gis.deleteMedia(p);
            case "download": case "stream": return gis.file(id, null);
            case "getFile": return gis.file(null, p.getOrDefault("filenames", ""));
            case "streamFile": return gis.file(null, p.getOrDefault("filename", ""));
            case "downloadThumbnail": return thumb(gis.file(id, null), p);
            case "getThumbnail": case "streamThumbnail": return thumb(gis.file(null, p.getOrDefault("filename", "")), p);
            case "toThumbnail":
                return gis.file(id, null) == null ? Gis.ret(1, id, "文件不存在") : Gis.ret(0, id, "缩略图已生成");
            default: return Gis.ret(1, null, "未知的命令: " + cmd);
        }
    }

    /** k=v&... with %XX (and +) decoded as UTF-8; chars above 0xFF are taken as they are. */
    static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            out.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+') b.write(' ');
            else if (c < 0x100) b.write(c);
            else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) { return Character.digit(c, 16); }

    /** multipart/form-data: file parts into files {name, bytes}, other parts into the params. */
    static void multipart(byte[] body, String ct, Map<String, String> p, List<Object[]> files) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String bnd = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + bnd).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (head < 0 || next < 0) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) files.add(new Object[]{filename.replaceAll(".*[/\\\\]", ""), data});
            else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".xml")) return "application/vnd.ogc.se_xml";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ images

    /** A width x height PNG of the stored image, or of a plain grey card for other files. */
    static Object[] thumb(Object[] file, Map<String, String> p) throws IOException {
        if (file == null) return null;
        int w = Math.max(1, Math.min(2048, Gis.intOf(p.get("width"), 200))), h = Math.max(1, Math.min(2048, Gis.intOf(p.get("height"), 300)));
        BufferedImage src = ImageIO.read(new ByteArrayInputStream((byte[]) file[1]));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, w, h);
        if (src != null) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            double k = Math.min((double) w / src.getWidth(), (double) h / src.getHeight());
            int sw = (int) Math.round(src.getWidth() * k), sh = (int) Math.round(src.getHeight() * k);
            g.drawImage(src, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
        }
        g.dispose();
        return new Object[]{"thumb.png", png(img)};
    }

    /** WMS GetMap: a tile of one solid colour with a grid, at the requested size. */
    static Object wms(Map<String, String> raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        raw.forEach((k, v) -> p.put(k.toLowerCase(Locale.ROOT), v));
        if (!"getmap".equalsIgnoreCase(p.getOrDefault("request", "")))
            return new Object[]{"error.xml", ("<ServiceExceptionReport><ServiceException>only GetMap is served</ServiceException></ServiceExceptionReport>").getBytes(StandardCharsets.UTF_8)};
        int w = Math.max(1, Math.min(2048, Gis.intOf(p.get("width"), 256))), h = Math.max(1, Math.min(2048, Gis.intOf(p.get("height"), 256)));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xC8C4BC));
        for (int x = 0; x < w; x += 32) g.drawLine(x, 0, x, h - 1);
        for (int y = 0; y < h; y += 32) g.drawLine(0, y, w - 1, y);
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        boolean jpeg = p.getOrDefault("format", "").contains("jp");
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, jpeg ? "jpeg" : "png", o);
        return new Object[]{jpeg ? "tile.jpg" : "tile.png", o.toByteArray()};
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }
}
