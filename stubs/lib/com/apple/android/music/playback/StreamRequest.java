/*
 * Each open sends one HTTP GET carrying the user agent, the session id, the cookie manager's
 * cookies, the spec's headers and a Range header when position or length is set (position 100,
 * length 50 gives bytes=100-149). It then stores the response cookies, and a non-2xx status closes
 * and throws. read needs a successful open first and tells the listener the load completed at end
 * of stream. close drops body and connection, so isOpen turns false.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): an HTTP data source: GETs the request's uri from its position with the user agent,
 * the session id and the factory's cookies, and tells its transfer listener of the load.
 */
public final class StreamRequest implements DataSource {
    public static final Object DEFAULT_TAG = new Object();

    public final int type;
    public final String userAgent;
    public final MediaPlayerContext playerContext;
    public final CookieManager cookieManager;
    public final UUID sessionId;
    public LoadEventListener listener;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    private HttpURLConnection connection;
    private InputStream body;
    private AssetRequest2 dataSpec;

    public StreamRequest(int type, String userAgent, MediaPlayerContext playerContext, CookieManager cookieManager, UUID sessionId, LoadEventListener listener) {
        this(type, userAgent, playerContext, cookieManager, sessionId, listener, 8000, 8000);
    }

    public StreamRequest(int type, String userAgent, MediaPlayerContext playerContext, CookieManager cookieManager, UUID sessionId, LoadEventListener listener, int connectTimeoutMs, int readTimeoutMs) {
        this.type = type;
        this.userAgent = userAgent;
        this.playerContext = playerContext;
        this.cookieManager = cookieManager;
        this.sessionId = sessionId;
        this.listener = listener;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    @Override
    public long open(AssetRequest2 dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        if (listener != null) {
            listener.onLoadStarted(this, dataSpec);
        }
        URI uri = URI.create(dataSpec.uri.toString());
        connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        connection.setRequestProperty("X-Playback-Session-Id", sessionId.toString());
        for (Map.Entry<String, List<String>> cookies : cookieManager.get(uri, Collections.emptyMap()).entrySet()) {
            if (!cookies.getValue().isEmpty()) {
                connection.setRequestProperty(cookies.getKey(), String.join("; ", cookies.getValue()));
            }
        }
        for (Map.Entry<String, String> header : dataSpec.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + (dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
        }
        int status = connection.getResponseCode();
        cookieManager.put(uri, connection.getHeaderFields());
        if (status < 200 || status > 299) {
            close();
            throw new IOException("HTTP " + status + " for " + dataSpec.uri);
        }
        body = connection.getInputStream();
        long length = connection.getContentLengthLong();
        return dataSpec.length != -1 ? dataSpec.length : length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = body.read(buffer, offset, length);
        if (read == -1 && listener != null) {
            listener.onLoadCompleted(this, dataSpec, true);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public Map getResponseHeaders() {
        return connection == null ? DataSource.super.getResponseHeaders() : connection.getHeaderFields();
    }

    @Override
    public void addTransferListener(LoadEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isOpen() {
        return body != null;
    }

    @Override
    public void close() throws IOException {
        try {
            if (body != null) {
                body.close();
            }
        } finally {
            body = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
