/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.q0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Opens links over HTTP with its user agent, time-outs and request properties. */
public final class t implements x.b_2 {
    private final String userAgent;
    private final int connectTimeoutMillis, readTimeoutMillis;
    private final x.RequestProperties properties = new x.RequestProperties();

    public t(String userAgent, e0 listener) {
        this(userAgent, listener, 8000, 8000, false);
    }

    public t(String userAgent, e0 listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    /** The request properties, which later opens send. */
    public x.RequestProperties b() {
        return properties;
    }

    /** The body of a 2xx answer; any other answer or failure is an IOException. */
    @Override
    public InputStream open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        synchronized (properties) {
            for (Map.Entry<String, String> field : properties.fields.entrySet()) {
                connection.setRequestProperty(field.getKey(), field.getValue());
            }
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("Response code: " + code + " for " + uri);
        }
        return connection.getInputStream();
    }
}
