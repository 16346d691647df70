/*
 * Sends a blocking GET request. It builds the query from a map, reads the whole response body into
 * memory and returns null for any I/O failure after logging it.
 */
package cylara.klmmx.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * GETs url with args URL-encoded as its query and returns the body as UTF-8, or null when the
     * request fails. Blocks, so it must not run on the main thread.
     */
    public static String httpGet(String url, Map<String, String> args) {
        try {
            StringBuilder query = new StringBuilder();
            // The first pair gets "?" and later pairs get "&". For example, {a=1, b="x y"} becomes
            // "?a=1&b=x+y". An empty map adds nothing at all.
            for (Map.Entry<String, String> arg : args.entrySet()) {
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(arg.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(arg.getValue(), "UTF-8"));
            }
            // The query is appended directly to url, so url must not already contain its own query
            // string.
            HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
            try {
                // For a 4xx or 5xx status, HttpURLConnection throws an IOException here, so such
                // answers also end up returning null.
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.w("HttpUtils", "GET " + url + " failed: " + e);
            return null;
        }
    }
}
