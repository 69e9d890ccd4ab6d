/*
 * The local stand-in for both backends the app calls, which can't be had: the share-to-earn
 * backend under /qc-core/ (QcCore) and the coupon backend under /DayDayFree/ (DayDayFree). One JDK
 * HttpServer on a free loopback port; the app reaches it through the JVM's proxy setting
 * (http.proxyHost/http.proxyPort), so requests arrive in absolute form and the path is read from
 * the request URI. State lives in memory, seeded from the JSON data files beside this class.
 * The image storage's form upload (a multipart POST of token, key and file to its upload host,
 * http://up.qiniu.com/, as the storage SDK sends it) keeps the file in QcCore.uploads, and the image
 * host http://images.example/<key> serves it under that key; /qc-core/download/ serves the update's
 * raw bytes (QcCore.file); every other path ending in an image suffix gets a plain placeholder picture.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class LocalServer {

    /** Where the data files lie, relative to the project folder (the working directory of runs). */
    static final File DATA_DIR = new File("stubs/server/localserver");

    private static HttpServer server;

    public static final QcCore qcCore = new QcCore();
    public static final DayDayFree dayDayFree = new DayDayFree();

    /** Starts the server once, and points the JVM's HTTP proxy setting at it. Returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", LocalServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            reset();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** Throws away all state and seeds it again from the data files. */
    public static void reset() {
        qcCore.load(readJson("qc-core.json"));
        dayDayFree.load(readJson("daydayfree.json"));
    }

    static JsonObject readJson(String name) {
        try (Reader in = new InputStreamReader(new java.io.FileInputStream(new File(DATA_DIR, name)),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    /** One request: its method, path (no host), query and form parameters, and the cookie header. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final String cookie;
        public final byte[] body;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            cookie = ex.getRequestHeaders().getFirst("Cookie");
            body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        public String param(String key) {
            return params.get(key);
        }

        /** The value of one cookie, or null. */
        public String cookie(String name) {
            if (cookie == null) {
                return null;
            }
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
            return null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex);
            String path = req.path;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (ex.getRequestURI().getHost().endsWith(".qiniu.com") && type != null && type.startsWith("multipart/form-data")) {
                // The SDK takes an upload as done on a 200 that carries a request id.
                Map<String, byte[]> form = formParts(type, req.body);
                String key = new String(form.get("key"), StandardCharsets.UTF_8);
                qcCore.upload(key, form.get("file"));
                JsonObject done = new JsonObject();
                done.addProperty("key", key);
                ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
                send(ex, 200, "application/json", done.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("images.example".equals(ex.getRequestURI().getHost()) && req.method.equals("GET")) {
                path = "/qc-core/upload" + path;
            }
            if (path.matches("/qc-core/(upload|download)/.*")) {
                byte[] file = qcCore.file(path.substring("/qc-core/".length()));
                String range = ex.getRequestHeaders().getFirst("Range");
                if (file != null && path.startsWith("/qc-core/download/")) {
                    // An update is also served from a byte on ("Range: bytes=<from>-"), as a resumed download asks;
                    // like many servers, Accept-Ranges comes only with a whole reply.
                    if (range != null && range.matches("bytes=\\d+-")) {
                        int from = Integer.parseInt(range.substring(6, range.length() - 1));
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                        send(ex, 206, "application/octet-stream", Arrays.copyOfRange(file, from, file.length));
                        return;
                    }
                    ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                }
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
                send(ex, 200, "image/png", placeholder(path));
                return;
            }
            String reply = null;
            if (path.startsWith("/qc-core/")) {
                reply = qcCore.handle(path.substring("/qc-core/".length()), req);
            } else if (path.startsWith("/DayDayFree/")) {
                reply = dayDayFree.handle(path.substring("/DayDayFree/".length()), req);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Colours of the placeholders: one of these per image address. */
    private static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};

    /** A plain 64x64 PNG picture in one colour, chosen from the path so that pictures differ. */
    static byte[] placeholder(String path) throws IOException {
        int rgb = COLOURS[(path.hashCode() & 0x7fffffff) % COLOURS.length];
        byte[] rows = new byte[64 * (1 + 64 * 3)];
        for (int i = 0; i < rows.length; i++) {
            int x = i % (1 + 64 * 3);
            // Each row starts with filter type 0, then red, green and blue per pixel.
            rows[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
            z.write(rows);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** The parts of a multipart/form-data body by name, each the bytes between its headers and the next boundary. */
    static Map<String, byte[]> formParts(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String delimiter = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                // The part ends with the CRLF that comes before the next boundary.
                parts.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** {"code":code,"msg":msg,"data":data}, the envelope both backends use. */
    public static String reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }
}
