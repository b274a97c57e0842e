// Replacement server (stand-in) for the app's servers, for local runs and tests. One HttpServer on
// 127.0.0.1 port 80 serves every path the app calls: the hotel API, app update, crash report, push
// puller, device info, network-quality report and the hotel images. The .example host names map to
// 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file); routing is by path only. Replies are computed
// by HotelApi from the request and stubs/server/data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class HotelServer {
    private static boolean started;
    private static HotelApi api;
    private static final Map<String, List<String>> RECEIVED = new HashMap<String, List<String>>();

    /** Starts the server once per JVM; a port already bound by an earlier instance counts as running. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            File dir = findDir();
            api = new HotelApi(new JSONObject(read(new File(dir, "data.json"))),
                    read(new File(dir, "private_key.pem")));
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 50);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            server.start();
        } catch (BindException e) {
            // an earlier instance (another class loader or process) already serves the port
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        started = true;
    }

    /**
     * What the server accepted at a storing path (feedback, app_report, order create, crash report,
     * device info, network report), oldest first: the raw query (GET) or body (POST) as received.
     */
    public static synchronized List<String> received(String path) {
        List<String> list = RECEIVED.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    static synchronized void store(String path, String raw) {
        if (!RECEIVED.containsKey(path)) {
            RECEIVED.put(path, new ArrayList<String>());
        }
        RECEIVED.get(path).add(raw);
    }

    private static void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = text(readAll(ex.getRequestBody()));
            if (path.startsWith("/hotelimg/")) {
                out = png(path);
                type = "image/png";
                // images keep a day: CacheManager stores static files only with Expires and max-age
                ex.getResponseHeaders().set("Cache-Control", "max-age=86400, public");
                ex.getResponseHeaders().set("Expires", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                        ZonedDateTime.now(ZoneOffset.UTC).plusDays(1)));
            } else if (path.startsWith("/public/download/")) {
                // Any path under /public/download/ gets a short text body sent with the APK
                // content type, not an installable package, so a client that parses, verifies or
                // installs the downloaded file will reject it.
                out = ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else {
                JSONObject reply;
                synchronized (HotelServer.class) {
                    reply = api.call(path, query == null ? "" : query, body);
                }
                if (reply == null) {
                    code = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else {
                    out = reply.toString().getBytes(StandardCharsets.UTF_8);
                    String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
                    if (accept != null && accept.contains("gzip")) {
                        ByteArrayOutputStream z = new ByteArrayOutputStream();
                        GZIPOutputStream g = new GZIPOutputStream(z);
                        g.write(out);
                        g.close();
                        out = z.toByteArray();
                        ex.getResponseHeaders().set("Content-Encoding", "gzip");
                    }
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Parses a=1&b=2; values are percent-decoded (+ is a space) as UTF-8, or GBK if not UTF-8. */
    static Map<String, String> params(String raw, Map<String, String> into) {
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            String old = into.get(key);
            if (old == null || old.length() == 0) {
                into.put(key, value);
            }
        }
        return into;
    }

    static Map<String, String> params(String query, String body) {
        return params(body, params(query, new LinkedHashMap<String, String>()));
    }

    static String decode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                bytes.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        return text(bytes.toByteArray());
    }

    static String text(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(b)).toString();
        } catch (Exception e) {
            return new String(b, Charset.forName("GBK"));
        }
    }

    /** A solid-colour PNG whose colour comes from the path; names ending in b.png are bigger. */
    static byte[] png(String path) throws IOException {
        int w = path.endsWith("b.png") ? 240 : 80, h = w * 3 / 4;
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw);
        d.close();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(t);
        o.write(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static File findDir() {
        for (File f = new File("").getAbsoluteFile(); f != null; f = f.getParentFile()) {
            File dir = new File(f, "stubs/server");
            if (new File(dir, "data.json").isFile()) {
                return dir;
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found from the working directory");
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            o.write(buf, 0, n);
        }
        return o.toByteArray();
    }
}
