package app.audiobook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The default opener of LibrivoxClient: a GET over HttpURLConnection that answers the status code
 * and the body text (the error body for a non-2xx status, "" when there is none).
 */
public final class DefaultChapterOpener implements ChapterOpener {
    private final int timeoutMs;

    public DefaultChapterOpener(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    // Default-argument form: bit 1 of mask selects the 15-second timeout.
    public DefaultChapterOpener(int timeoutMs, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 15_000 : timeoutMs);
    }

    @Override
    public Pair open(String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            InputStream input = status >= 200 && status < 300 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (input != null) {
                try (InputStream in = input) {
                    in.transferTo(body);
                }
            }
            return new Pair(status, body.toString(StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
