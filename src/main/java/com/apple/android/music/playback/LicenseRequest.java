/*
 * Requests a playback license for one item. A JSON body holding the key-system name, a library
 * flag of false, the Base64 challenge, the item id, the URI and a user-initiated flag is POSTed to
 * serverUrl with auth, language, user-agent and storefront headers taken from the player context.
 * A 200 reply is parsed into response, and any other status stores a LicenseResponse with code -1.
 * sendRequest blocks the calling thread for the network round trip, and callers read response
 * afterwards.
 */
package com.apple.android.music.playback;

import android.util.Base64;
import android.util.JsonWriter;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class LicenseRequest {
    public final byte[] challenge;
    public final String adamId;
    public final String uri;
    public final boolean userInitiated;
    public final String serverUrl;
    public final MediaPlayerContext playerContext;
    public LicenseResponse response;

    public LicenseRequest(MediaPlayerContext playerContext, String adamId, String uri, byte[] challenge, String serverUrl) {
        this.playerContext = playerContext;
        this.adamId = adamId;
        this.uri = uri;
        this.challenge = challenge;
        this.serverUrl = serverUrl;
        // Read once at construction, so later configuration changes do not affect this request.
        this.userInitiated = ((PlaybackStoreConfigurationImpl) playerContext.getPlaybackStoreConfiguration()).isUserInitiated();
        this.response = null;
    }

    public final void sendRequest() {
        StringWriter requestBodyStringWriter = new StringWriter();
        final JsonWriter jsonWriter = new JsonWriter(requestBodyStringWriter);
        try {
            jsonWriter.beginObject();
            jsonWriter.name("key-system").value("com.apple.fps");
            jsonWriter.name("isLibrary").value(false);
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            jsonWriter.name("challenge").value(Base64.encodeToString(this.challenge, Base64.NO_WRAP));
            jsonWriter.name("adamId").value(this.adamId);
            jsonWriter.name("uri").value(this.uri);
            jsonWriter.name("user-initiated").value(this.userInitiated);
            jsonWriter.endObject();
            URL url = new URL(this.serverUrl);
            // serverUrl must be an https URL. Any other scheme makes this cast throw
            // ClassCastException, which the IOException handler below does not catch.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Accept", "*/*");
            // Because this header is set by hand, the body can arrive compressed, which is why the
            // gzip case is unwrapped below.
            urlConnection.addRequestProperty("Accept-Encoding", "deflate, gzip");
            urlConnection.addRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("Authorization", "Bearer " + this.playerContext.getDeveloperToken());
            urlConnection.addRequestProperty("X-Apple-Music-User-Token", this.playerContext.getMusicUserToken());
            urlConnection.addRequestProperty("Accept-Language", this.playerContext.getAcceptLanguage());
            urlConnection.addRequestProperty("User-Agent", this.playerContext.getUserAgent());
            urlConnection.addRequestProperty("X-Apple-Store-Front", this.playerContext.getStorefront());
            OutputStream out = urlConnection.getOutputStream();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out);
            outputStreamWriter.write(requestBodyStringWriter.toString());
            jsonWriter.close();
            // Closing the writer flushes the body onto the connection, so it must happen before
            // the response status is read.
            outputStreamWriter.close();
            urlConnection.connect();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String encoding = urlConnection.getContentEncoding();
                // Decompress gzip-encoded responses ourselves.
                if (encoding != null && encoding.equals("gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                this.response = LicenseResponseParser.parse(inputStream);
                inputStream.close();
            } else {
                urlConnection.getResponseCode();
                // A code of -1 with null parts marks any non-200 status.
                this.response = new LicenseResponse(-1, null, null);
            }
        } catch (IOException e) {
            // After an IOException the stack trace is printed and response keeps its earlier
            // value, which is null for a fresh request.
            e.printStackTrace();
        }
    }
}
