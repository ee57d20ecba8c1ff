/*
 * A single shared instance resolves Apple Music track URLs. The library check needs a supported
 * runtime, an app version name and both vault tokens present. Stream lookups build a mapper URL
 * from the artworkPath in the track's provider JSON, download lookups return that path as it is,
 * and the artwork lookup returns null. Playback, stream-or-default and reference resolution fall
 * through to the interface defaults.
 */
package com.jalvirix.applemusic;

import android.content.Context;

import app.applemusic.AppleMusicMapper;

import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.serversync.Cancellable;
import com.jalvirix.serversync.ReadyServer;
import com.jalvirix.serversync.TrackUrlResolver;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AppleMusicArtworkProvider implements TrackUrlResolver {
    public static final AppleMusicArtworkProvider INSTANCE = new AppleMusicArtworkProvider();

    private AppleMusicArtworkProvider() {
    }

    @Override
    public String buildLibraryUrl(Context ctx, JSONObject config) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(config, "config");
        // Returns before the version check or any vault read when the runtime reports no support.
        if (!AppleMusicRuntime.INSTANCE.getProvider().isSupported()) {
            return null;
        }
        if (DeviceSupport.INSTANCE.getAppVersionName(ctx) == null) {
            return null;
        }
        try {
            // Each call builds a new TokenVault, but its cache is static, so calls within 60
            // seconds reuse cached tokens. Busy or Absent states give null, and so does any
            // exception.
            return new TokenVault(ctx).read() instanceof TokenState.Present ? "musickit" : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String buildStreamUrl(TrackEntity t, ReadyServer r, Cancellable net) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        Intrinsics.checkNotNullParameter(net, "net");
        // Null when the track has no usable path, and the method then returns null without calling
        // the mapper.
        String artworkPath = extractArtworkPath(t);
        // Size left at the mapper's default.
        return artworkPath != null
                ? AppleMusicMapper.buildArtworkUrl$default(AppleMusicMapper.INSTANCE, artworkPath, 0, 2, null)
                : null;
    }

    @Override
    public String buildPlaybackUrl(TrackEntity entity, ReadyServer r) {
        return TrackUrlResolver.super.buildPlaybackUrl(entity, r);
    }

    @Override
    public boolean isPlayable(JSONObject config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Only checks that config is not null; every config counts as playable.
        return true;
    }

    @Override
    public String buildStreamUrlOrDefault(TrackEntity entity, ReadyServer r, Cancellable net)
            throws UnsupportedEncodingException {
        return TrackUrlResolver.super.buildStreamUrlOrDefault(entity, r, net);
    }

    @Override
    public String buildArtworkUrl(TrackEntity t, ReadyServer r, Cancellable net) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        Intrinsics.checkNotNullParameter(net, "net");
        return null;
    }

    @Override
    public String buildDownloadUrl(TrackEntity t, ReadyServer r) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        // Returns the raw stored path, not a URL from the mapper.
        return extractArtworkPath(t);
    }

    @Override
    public String resolveRef(String body, ReadyServer active) {
        return TrackUrlResolver.super.resolveRef(body, active);
    }

    /** Reads "artworkPath" from the track's provider JSON; null when missing, empty or unparsable. */
    private final String extractArtworkPath(TrackEntity t) {
        String extra = t.getProviderExtra();
        String artworkPath = null;
        if (extra != null) {
            String value;
            try {
                // The empty default makes a missing key look the same as an empty value, and the
                // length check below rejects both.
                value = new JSONObject(extra).optString("artworkPath", "");
            } catch (Throwable e) {
                value = null;
            }
            if (value != null && value.length() > 0) {
                artworkPath = value;
            }
        }
        return artworkPath;
    }
}
