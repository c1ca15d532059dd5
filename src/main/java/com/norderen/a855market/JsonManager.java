/*
 * Makes one blocking HTTP round trip per call. The object's JSON text goes out as the UTF-8 body,
 * the status is checked, and the whole answer is buffered and then parsed. The finally block
 * disconnects whether the call returns or throws.
 */
package com.norderen.a855market;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the shop's ASP.NET .asmx JSON services: the data is posted as JSON and the answer's "d"
 * member is the result. A failed request throws.
 */
public class JsonManager {

    public static String Post(String url, JSONObject data) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(data.toString().getBytes("UTF-8"));
            out.close();

            // Only 200 lets the body be read; any other status throws before parsing, so the "d"
            // text of such an answer is never returned.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + status + " from " + url);

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Bytes are gathered before decoding, so a UTF-8 character split between two 4096-byte
            // reads stays whole.
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            // For the body {"d":"ok"} this returns ok; a body that is not a JSON object, or that
            // lacks "d", throws JSONException.
            return new JSONObject(body.toString("UTF-8")).getString("d");
        } finally {
            conn.disconnect();
        }
    }
}
