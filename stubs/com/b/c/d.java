/*
 * Stand-in for the image-storage upload SDK that the app calls under obfuscated names (com.b.*),
 * which no registry serves. It stores the bytes on the app's own backend instead of an image
 * host: a POST of the raw bytes (Content-Type application/octet-stream) to
 * http://203.0.113.10/qc-core/upload/<key>?token=<token>, so the local server keeps them and
 * answers 200 when it took them. The address goes through the JVM's proxy setting like every other
 * request of the app.
 */
package com.b.c;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.b.a.b_2;
import com.b.a.Response;

public class d {

    public static final String UPLOAD_URL = "http://203.0.113.10/qc-core/upload/";

    /** Uploads the bytes under the key with the upload token; fails with b_2 when the host is not reached. */
    public Response a(byte[] data, String key, String token) throws b_2 {
        HttpURLConnection conn = null;
        try {
            String url = UPLOAD_URL + URLEncoder.encode(key, "UTF-8")
                    + "?token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            return new Response(conn.getResponseCode());
        } catch (IOException e) {
            throw new b_2(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
