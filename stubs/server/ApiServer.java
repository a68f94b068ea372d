// Stand-in for the app's API server (the real one cannot be had here). Run from the repo root:
//   java stubs/server/ApiServer.java 18080
// Answers are computed from the request and the data in stubs/server/data; posted comments, votes and reports
// live in memory while it runs. Images (/img/<name>.png) and the video (/video/<name>.mp4) are generated here.
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;

public class ApiServer {
    static final Map<String, Object> D = new HashMap<>();

    public static void main(String[] a) throws Exception {
        System.setProperty("java.awt.headless", "true");
        for (File f : new File("stubs/server/data").listFiles())
            if (f.getName().endsWith(".json")) D.put(f.getName().replace(".json", ""), new J(read(f.toPath())).v());
        HttpServer s = HttpServer.create(new InetSocketAddress(Integer.parseInt(a[0])), 0);
        s.createContext("/", ApiServer::handle);
        s.start();
        System.out.println("ApiServer on port " + a[0]);
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static class Miss extends RuntimeException { Miss(String n) { super(n); } }

    static void handle(HttpExchange x) throws IOException {
        try {
            Map<String, String> q = new HashMap<>();
            form(q, x.getRequestURI().getRawQuery());
            form(q, new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = x.getRequestURI().getPath(), base = "http://" + x.getRequestHeaders().getFirst("Host");
            int dot = path.lastIndexOf('.');
            String name = path.substring(path.lastIndexOf('/') + 1, dot > 0 ? dot : path.length());
            if (path.startsWith("/img/") && path.endsWith(".png")) send(x, 200, "image/png", png(name));
            else if (path.startsWith("/video/") && path.endsWith(".mp4")) send(x, 200, "video/mp4", mp4(name));
            else if (path.startsWith("/page/") && path.endsWith(".html")) page(x, name);
            else {
                Object r = api(path.substring(1), q);
                if (r == null) send(x, 404, "text/plain", "not found".getBytes());
                else send(x, 200, "application/json; charset=utf-8", (r instanceof String ? (String) r : json(r)).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Miss m) {
            send(x, 200, "application/json; charset=utf-8", ("{\"ErrorCode\":\"param\",\"ErrorText\":\"missing " + m.getMessage() + "\"}").getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    static void form(Map<String, String> q, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    // ---- API routes ("/" + the API key) ----
    static final List<Object> reports = new ArrayList<>();

    static Object api(String key, Map<String, String> q) throws IOException {
        Map<String, Object> misc = map(D.get("misc"));
        switch (key) {
            case "config_download": return read(Paths.get("src/main/assets/configure.json"));
            case "column_url": {
                String fid = need(q, "fid");
                List<Object> r = new ArrayList<>();
                for (Object c : list(D.get("columns"))) if (str(c, "fid").equals(fid)) r.add(column(c));
                return r;
            }
            case "locate_column": {
                String n = need(q, "name");
                for (Object c : list(D.get("columns"))) if (str(c, "fid").equals("city") && str(c, "name").equalsIgnoreCase(n)) return Arrays.asList(column(c));
                return new ArrayList<>();
            }
            case "content_url": {
                String col = q.getOrDefault("column_id", ""), kw = q.getOrDefault("title", "").toLowerCase();
                List<Object> r = new ArrayList<>();
                for (Object c : list(D.get("contents")))
                    if ((col.isEmpty() || str(c, "column_id").equals(col)) && str(c, "title").toLowerCase().contains(kw)) r.add(item(c));
                return page(r, q, 20);
            }
            case "ad_news": {
                List<Object> r = new ArrayList<>();
                for (Object c : list(misc.get("list_ads"))) if (str(c, "colid").equals(q.getOrDefault("colid", ""))) r.add(item(c));
                return r;
            }
            case "ad_api": return misc.get("launch_ad");
            case "app_api": return misc.get("app");
            case "slide_url": {
                String col = q.getOrDefault("column_id", "");
                List<Object> r = new ArrayList<>();
                for (Object o : list(misc.get("slider"))) {
                    Map<String, Object> c = find(D.get("contents"), str(o, "id"));
                    if (c == null || !col.isEmpty() && !str(c, "column_id").equals(col) || r.size() >= num(q, "count", 5)) continue;
                    Map<String, Object> m = new LinkedHashMap<>(), it = item(c);
                    for (String k : new String[]{"id", "title", "module_id", "outlink"}) m.put(k, it.get(k));
                    m.put("imgUrl", "{base}/img/s" + c.get("id") + ".png");
                    m.put("isAd", "0");
                    r.add(m);
                }
                if (!r.isEmpty()) r.addAll(list(misc.get("slider_ads")));
                return r;
            }
            case "navigator_url": {
                Object l = map(misc.get("navigator")).get(need(q, "sign") + q.getOrDefault("path", "/CompModule"));
                return Collections.singletonMap("nav_urls", l == null ? new ArrayList<>() : l);
            }
            case "weather_url": {
                String city = q.getOrDefault("city", "");
                for (Object o : list(misc.get("weather"))) if (city.isEmpty() || str(o, "city").equalsIgnoreCase(city)) return o;
                return err("not_found", "no weather for " + city);
            }
            case "video_detail": {
                String id = need(q, "id");
                Map<String, Object> v = find(D.get("videos"), id), c = find(D.get("contents"), id);
                if (v == null || c == null) return err("not_found", "no video " + id);
                Map<String, Object> r = video(id, str(c, "title"));
                List<Object> eps = new ArrayList<>(), rates = new ArrayList<>();
                for (Object e : list(v.get("episodes"))) eps.add(video(str(e, "id"), str(e, "title")));
                r.put("episodes", eps);
                for (String n : new String[]{"SD", "HD"}) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("stream_name", n);
                    m.put("m3u8", "{base}/video/v" + id + (n.equals("SD") ? "" : "_hd") + ".mp4");
                    rates.add(m);
                }
                r.put("rates", rates);
                for (String k : new String[]{"ad", "is_audio"}) if (v.containsKey(k)) r.put(k, v.get(k));
                return r;
            }
            case "baseset/app_module_customization": return misc.get("modules");
            case "comment/report_reason": return misc.get("report_reasons");
            case "comment/comment_url": {
                String cid = need(q, "content_id");
                List<Object> r = new ArrayList<>();
                for (Object c : list(D.get("comments"))) if (str(c, "content_id").equals(cid)) r.add(comment(c));
                if (!"2".equals(q.get("hot_comment"))) return page(r, q, 10);
                r.removeIf(c -> num(map(c), "useful") <= 0);
                r.sort((a, b) -> num(map(b), "useful") - num(map(a), "useful"));
                return r.subList(0, Math.min(3, r.size()));
            }
            case "comment/comment_vote_url": {
                Map<String, Object> c = find(D.get("comments"), need(q, "id"));
                if (c == null) return err("not_found", "no comment " + q.get("id"));
                c.put("useful", String.valueOf(num(c, "useful") + 1));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", c.get("id"));
                r.put("useful", c.get("useful"));
                return r;
            }
            case "comment/comment_report": {
                Map<String, Object> c = find(D.get("comments"), need(q, "comment_id")), why = null;
                for (Object o : list(misc.get("report_reasons"))) if (str(o, "reason_id").equals(need(q, "reason_id"))) why = map(o);
                if (c == null || why == null) return err("not_found", c == null ? "no comment " + q.get("comment_id") : "no reason " + q.get("reason_id"));
                String k = q.getOrDefault("user_id", "") + "/" + c.get("id");
                boolean again = reports.contains(k);
                reports.add(k);
                return Collections.singletonMap("result", again ? "Already reported" : "Report received: " + why.get("reason"));
            }
            case "comment/comment_create": {
                String text = need(q, "content").trim(), cid = need(q, "content_id");
                String fid = q.getOrDefault("fid", ""), m = q.getOrDefault("member_id", ""), u = q.getOrDefault("username", "");
                Map<String, Object> c = new LinkedHashMap<>(), to = find(D.get("comments"), fid);
                if (text.isEmpty()) throw new Miss("content");
                if (!fid.isEmpty() && to == null) return err("not_found", "no comment " + fid);
                int id = 1;
                for (Object o : list(D.get("comments"))) id = Math.max(id, num(map(o), "id") + 1);
                c.put("id", String.valueOf(id));
                c.put("content_id", cid);
                c.put("member_id", m);
                c.put("username", u.isEmpty() ? "guest" : u);
                c.put("nick_name", u.isEmpty() ? "Guest" : u);
                c.put("pub_time", String.valueOf(System.currentTimeMillis() / 1000));
                c.put("content", text);
                c.put("useful", "0");
                if (to != null) { c.put("ori_content", to.get("content")); c.put("ori_username", to.get("nick_name")); }
                for (String k : new String[]{"app_uniqueid", "mod_uniqueid", "cmid"}) if (!q.getOrDefault(k, "").isEmpty()) c.put(k, q.get(k));
                list(D.get("comments")).add(0, c);
                return comment(c);
            }
            default: return null;
        }
    }

    static Map<String, Object> column(Object c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "keyword", "indexpic", "outlink"}) m.put(k, str(c, k));
        return m;
    }

    static Map<String, Object> item(Object o) {
        Map<String, Object> m = new LinkedHashMap<>(map(o));
        String id = str(o, "id");
        m.remove("colid");
        m.putIfAbsent("indexpic", "{base}/img/c" + id + ".png");
        m.putIfAbsent("outlink", str(o, "module_id").equals("vod") ? "" : "{base}/page/" + id + ".html");
        m.putIfAbsent("content_fromid", id);
        return m;
    }

    static Map<String, Object> comment(Object o) {
        Map<String, Object> m = new LinkedHashMap<>(map(o));
        Map<String, Object> c = find(D.get("contents"), str(o, "content_id"));
        m.putIfAbsent("tablename", "comment");
        m.putIfAbsent("app_uniqueid", "app4x");
        m.putIfAbsent("mod_uniqueid", c == null ? "news" : str(c, "module_id"));
        return m;
    }

    static Map<String, Object> video(String id, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", title);
        m.put("m3u8", "{base}/video/v" + id + ".mp4");
        m.put("duration", "10000");
        return m;
    }

    static Map<String, Object> err(String code, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ErrorCode", code);
        m.put("ErrorText", text);
        return m;
    }

    static Map<String, Object> find(Object l, String id) {
        for (Object o : list(l)) if (str(o, "id").equals(id)) return map(o);
        return null;
    }

    // ---- helpers ----
    static String need(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty()) throw new Miss(k);
        return v;
    }

    static int num(Map<String, ?> q, String k, int def) {
        try { return Integer.parseInt(String.valueOf(q.get(k))); } catch (Exception e) { return def; }
    }
    static int num(Map<String, ?> q, String k) { return num(q, k, 0); }

    @SuppressWarnings("unchecked") static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }
    @SuppressWarnings("unchecked") static List<Object> list(Object o) { return (List<Object>) o; }
    static String str(Object m, String k) { Object v = map(m).get(k); return v == null ? "" : String.valueOf(v); }

    static List<Object> page(List<?> l, Map<String, String> q, int count) {
        int off = Math.min(num(q, "offset", 0), l.size());
        return new ArrayList<>(l.subList(off, Math.min(l.size(), off + num(q, "count", count))));
    }

    static void page(HttpExchange x, String id) throws IOException {
        Map<String, Object> c = find(D.get("contents"), id);
        if (c == null) c = deep(D, id);
        if (c == null) { send(x, 404, "text/plain", "not found".getBytes()); return; }
        String t = str(c, c.containsKey("title") ? "title" : "ad_title").replace("<", "&lt;");
        send(x, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                + "</h1><img src=\"/img/c" + id + ".png\"><p>" + str(c, "brief").replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> deep(Object o, String id) { // any titled object in the data with this id or ad_id
        if (o instanceof Map) {
            Map<String, Object> m = map(o);
            if ((id.equals(m.get("id")) || id.equals(m.get("ad_id"))) && (m.containsKey("title") || m.containsKey("ad_title"))) return m;
            o = map(o).values();
        }
        if (o instanceof Collection) for (Object e : (Collection<?>) o) { Map<String, Object> r = deep(e, id); if (r != null) return r; }
        return null;
    }

    static int rgb(String name) { return Color.HSBtoRGB(((name.hashCode() * 0x9E3779B1) >>> 16) / 65536f, 0.55f, 0.85f) & 0xffffff; }

    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int c = rgb(name);
        for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) im.setRGB(x, y, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    // ---- a 10 s, 32x32 H.264 (baseline, I_PCM macroblocks) MP4: one colour per name, 5 frames of 2 s ----
    static class Bits {
        ByteArrayOutputStream o = new ByteArrayOutputStream(); int cur, n;
        Bits u(int bits, int v) { for (int i = bits - 1; i >= 0; i--) { cur = cur << 1 | (v >> i & 1); if (++n == 8) { o.write(cur); cur = n = 0; } } return this; }
        Bits ue(int v) { int l = 32 - Integer.numberOfLeadingZeros(v + 1); return u(l - 1, 0).u(l, v + 1); }
        Bits align(int bit) { while (n != 0) u(1, bit); return this; }
        byte[] nal(int hdr) { // trailing bits + emulation prevention
            u(1, 1).align(0);
            ByteArrayOutputStream r = new ByteArrayOutputStream(); r.write(hdr);
            int z = 0;
            for (byte b : o.toByteArray()) { if (z >= 2 && (b & 0xff) <= 3) { r.write(3); z = 0; } r.write(b); z = b == 0 ? z + 1 : 0; }
            return r.toByteArray();
        }
    }

    static byte[] mp4(String name) throws IOException {
        int w = 32, h = 32, frames = 5, dur = 2000, c = rgb(name), R = c >> 16, G = c >> 8 & 255, B = c & 255;
        byte[] sps = new Bits().u(8, 66).u(8, 0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(w / 16 - 1).ue(h / 16 - 1).u(4, 12).nal(0x67);
        byte[] pps = new Bits().ue(0).ue(0).u(2, 0).ue(0).ue(0).ue(0).u(3, 0).ue(0).ue(0).ue(0).u(3, 0).nal(0x68);
        ByteArrayOutputStream md = new ByteArrayOutputStream();
        int[] sz = new int[frames];
        for (int f = 0; f < frames; f++) {
            int k = 16 + f * 6, Y = Math.min(235, k + (66 * R + 129 * G + 25 * B + 128 >> 8)), U = 128 + (-38 * R - 74 * G + 112 * B + 128 >> 8), V = 128 + (112 * R - 94 * G - 18 * B + 128 >> 8);
            Bits s = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(f).u(2, 0).ue(0);
            for (int m = 0; m < w * h / 256; m++) {
                s.ue(25).align(0);
                for (int i = 0; i < 384; i++) s.u(8, i < 256 ? Y : i < 320 ? U : V);
            }
            byte[] nal = s.nal(0x65);
            sz[f] = nal.length + 4;
            new DataOutputStream(md).writeInt(nal.length);
            md.write(nal);
        }
        byte[] ftyp = box("ftyp", "isom".getBytes(), i32(512), "isomiso2avc1mp41".getBytes());
        int total = dur * frames;
        byte[] matrix = cat(i32(0x10000), new byte[12], i32(0x10000), new byte[12], i32(0x40000000));
        byte[] avcc = box("avcC", new byte[]{1, 66, 0, 10, (byte) 0xff, (byte) 0xe1}, i16(sps.length), sps, new byte[]{1}, i16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], i16(1), new byte[16], i16(w), i16(h), i32(0x480000), i32(0x480000), i32(0), i16(1), new byte[32], i16(24), i16(-1), avcc);
        ByteArrayOutputStream st = new ByteArrayOutputStream();
        for (int v : sz) st.write(i32(v));
        byte[] stbl = box("stbl", box("stsd", i32(0), i32(1), avc1), box("stts", i32(0), i32(1), i32(frames), i32(dur)),
                box("stsc", i32(0), i32(1), i32(1), i32(frames), i32(1)), box("stsz", i32(0), i32(0), i32(frames), st.toByteArray()),
                box("stco", i32(0), i32(1), i32(ftyp.length + 8)));
        byte[] minf = box("minf", box("vmhd", i32(1), new byte[8]), box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", i32(0), i32(0), i32(0), i32(1000), i32(total), i16(0x55c4), i16(0)),
                box("hdlr", i32(0), i32(0), "vide".getBytes(), new byte[12], "VideoHandler\0".getBytes()), minf);
        byte[] trak = box("trak", box("tkhd", i32(3), i32(0), i32(0), i32(1), i32(0), i32(total), new byte[16], matrix, i32(w << 16), i32(h << 16)), mdia);
        byte[] moov = box("moov", box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32(total), i32(0x10000), i16(0x100), new byte[10], matrix, new byte[24], i32(2)), trak);
        return cat(ftyp, box("mdat", md.toByteArray()), moov);
    }

    static byte[] i32(int v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }
    static byte[] i16(int v) { return new byte[]{(byte) (v >> 8), (byte) v}; }
    static byte[] cat(byte[]... p) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] b : p) o.write(b, 0, b.length);
        return o.toByteArray();
    }
    static byte[] box(String type, byte[]... p) { byte[] b = cat(p); return cat(i32(b.length + 8), type.getBytes(), b); }

    // ---- JSON ----
    static class J {
        final String s; int i;
        J(String s) { this.s = s; }
        Object v() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) { i++; return c == '{' ? m : l; }
                do {
                    if (c == '[') l.add(v());
                    else { String k = (String) v(); ws(); i++; m.put(k, v()); }
                    ws();
                } while (s.charAt(i++) == ',');
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; b.append(c))
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                        else if ("nrtbf".indexOf(c) >= 0) c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                    }
                return b.toString();
            }
            int st = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(st, i);
            return t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : t.equals("null") ? null
                    : t.matches("-?\\d+") ? (Object) Long.parseLong(t) : Double.parseDouble(t);
        }
        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }

    static String json(Object o) { StringBuilder b = new StringBuilder(); w(b, o); return b.toString(); }

    static void w(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { w(b, e.getKey()); b.append(':'); w(b, e.getValue()); b.append(','); }
            end(b, '}');
        } else if (o instanceof List) {
            b.append('[');
            for (Object e : (List<?>) o) { w(b, e); b.append(','); }
            end(b, ']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray())
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            b.append('"');
        } else b.append(o);
    }

    static void end(StringBuilder b, char c) { if (b.charAt(b.length() - 1) == ',') b.setLength(b.length() - 1); b.append(c); }
}
