/*
 * Sends form-encoded GET and POST requests over HttpURLConnection and returns the reply body as
 * UTF-8 text. post puts the encoded params in the body and get appends them as a query string.
 * Both go through request, which adds the session cookie from UserSession, applies 15-second
 * timeouts and turns any status other than 200, or any exception, into "".
 */
package com.vellator.quchuan.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;

import com.vellator.quchuan.utils.UserSession;

/**
 * Blocking HTTP calls for ApiService's worker threads. Paths are relative to the qc-core backend;
 * the reply body comes back as text, or "" on any failure.
 */
public class HttpHelper {

    public static final String BASE_URL = "http://203.0.113.10/qc-core/";

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public static String post(String relativePath, HashMap<String, String> params) {
        // The path is joined to BASE_URL, which already ends in a slash, so relativePath should
        // not start with one.
        return request("POST", BASE_URL + relativePath, encode(params));
    }

    public static String get(String relativePath, HashMap<String, String> params) {
        String query = encode(params);
        // The "?" is added only when some param survived encoding: {page=2} gives path?page=2, and
        // an empty map gives the bare path.
        return request("GET", BASE_URL + relativePath + (query.length() > 0 ? "?" + query : ""), null);
    }

    /** Form encoding; null values and the empty dummy key are left out. */
    private static String encode(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) {
                    continue;
                }
                // The separator goes before every pair except the first, so skipped entries leave
                // no stray "&".
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Both key and value are encoded, so a space becomes "+" and "&" becomes "%26".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Read on every call, so the hashId from a new login applies to the next request.
            String cookie = UserSession.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // Only post passes a body; get passes null and sends no content.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 gives "", just as a failure does.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8, whatever charset the server declares.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            // Timeouts, bad URLs and I/O errors all end here as "", so callers cannot tell them
            // apart from an empty reply.
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, including the early returns.
                conn.disconnect();
            }
        }
    }
}
