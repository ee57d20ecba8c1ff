package com.lanrelor.exoplayerradio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import npod.artwork.ThumbnailCache;
import npod.artwork.ThumbnailSize;

import app.cache.KeyedUrl;

import com.jalvirix.librarydb.db.AudiobookEntity;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.TrackEntity;

import app.imagecache.ImageCache;
import app.imagecache.ServerTrackResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Read-only provider for cover artwork, always reported as image/jpeg.
 *
 * Three URI shapes are accepted:
 *
 *   1. {@code h/<sha256>}: artwork from the local thumbnail cache, keyed by content hash.
 *   2. {@code t/<trackId>}: artwork of a remote track, fetched through the remote art cache.
 *   3. {@code b/<bookId>}: an audiobook cover, either a local {@code native-artwork:} hash
 *      or a server cover fetched through the remote art cache.
 *
 * Files are only opened in mode "r" and only for this app's own process or callers
 * approved by {@code CallerTrust}. Query returns null and insert/update/delete throw.
 */
public final class NpodArtProvider extends ContentProvider {

    /**
     * Builds artwork URIs and parses them back into their hash, track id or book id.
     */
    public static final class ArtUris {

        /**
         * Private so that ARTWORK_URIS stays the only instance.
         */
        private ArtUris() {}

        /** The authority the artwork provider is registered under for [packageName]. */
        public @NonNull String artAuthority(@NonNull String packageName) {
            return packageName + ".art";
        }

        /**
         * Pulls the content-hash key out of an art-provider URI, or null when
         * [uri] isn't a well-formed `h/<sha256>` URI.
         */
        public @Nullable String hashFrom(@NonNull Uri uri) {
            // Only content URIs parse. The authority is not compared, so an h/<hash> path under
            // any authority yields the hash.
            if (!Intrinsics.areEqual(uri.getScheme(), "content")) return null;
            List<String> segs = uri.getPathSegments();
            // Shape: h / <64-hex>
            if (segs.size() == 2 && Intrinsics.areEqual(segs.get(0), "h")) {
                String key = segs.get(1);
                // A key with uppercase hex or the wrong length gives null, not a partial match.
                return isValidHash(key) ? key : null;
            }
            return null;
        }

        /** A `h/<sha256>` art URI for [hashHex] under [authority]. */
        public @NonNull Uri hashUri(@NonNull String authority, @NonNull String hashHex) {
            // hashUri and hashFrom round-trip for every key isValidHash accepts.
            return new Uri.Builder()
                    .scheme("content")
                    .authority(authority)
                    .appendPath("h")
                    .appendPath(hashHex)
                    .build();
        }

        /**
         * Track id from a `t/<trackId>` URI. Any non-empty id of up to 1024 characters is
         * accepted, else null; its characters are not checked.
         */
        public @Nullable String trackIdFrom(@NonNull Uri uri) {
            if (!Intrinsics.areEqual(uri.getScheme(), "content")) return null;
            List<String> segs = uri.getPathSegments();
            if (segs.size() == 2 && Intrinsics.areEqual(segs.get(0), "t")) {
                String id = segs.get(1);
                return (id.length() > 0 && id.length() <= 1024) ? id : null;
            }
            return null;
        }

        /**
         * Nothing limits trackId here, so an id longer than 1024 characters builds a URI that
         * trackIdFrom rejects.
         */
        public @NonNull Uri trackUri(@NonNull String authority, @NonNull String trackId) {
            return new Uri.Builder()
                    .scheme("content")
                    .authority(authority)
                    .appendPath("t")
                    .appendPath(trackId)
                    .build();
        }

        /**
         * Pulls the audiobook id out of a `b/<bookId>` art URI, or null when [uri]
         * doesn't have that shape.
         */
        public @Nullable String bookIdFrom(@NonNull Uri uri) {
            if (!Intrinsics.areEqual(uri.getScheme(), "content")) return null;
            List<String> segs = uri.getPathSegments();
            // Shape: b / <bookId>
            if (segs.size() == 2 && Intrinsics.areEqual(segs.get(0), "b")) {
                String id = segs.get(1);
                // Same 1024-character cap as track ids; an empty id gives null.
                return (id.length() > 0 && id.length() <= 1024) ? id : null;
            }
            return null;
        }

        /**
         * bookId is not checked, so a URI built from an id over 1024 characters fails bookIdFrom.
         */
        public @NonNull Uri bookUri(@NonNull String authority, @NonNull String bookId) {
            return new Uri.Builder()
                    .scheme("content")
                    .authority(authority)
                    .appendPath("b")
                    .appendPath(bookId)
                    .build();
        }

        /** A lowercase 64-hex sha256 — the only `h/<sha256>` key shape accepted. */
        public boolean isValidHash(@NonNull String s) {
            // Must match the whole string, so 63 or 65 characters, or any uppercase letter, fail.
            return getHashPattern().matches(s);
        }
    }

    /**
     * The shared, stateless instance that every parse in this provider goes through.
     */
    public static final @NonNull ArtUris ARTWORK_URIS = new ArtUris();

    /** Lowercase 64-hex SHA-256 key accepted in `h/` URIs. */
    private static final Regex hashPattern =
        new Regex("^[0-9a-f]{64}$");

    public static Regex getHashPattern() {
        return hashPattern;
    }

    /** Cover URLs with a `<scheme>-audiobook:` prefix, served through the remote art cache. */
    private static final Regex audiobookPattern =
        new Regex("^[a-z]+-audiobook:");

    /**
     * Each cache is built once, on first access, by Kotlin's default synchronized lazy. Building
     * throws IllegalArgumentException if getContext() is null at that moment.
     */
    private final Lazy artworkCache = LazyKt.lazy(() -> createArtworkCache(this));
    private final Lazy remoteArtCache = LazyKt.lazy(() -> createRemoteArtCache(this));

    /** Callers ("uid:package") already found to be trusted. */
    private final ConcurrentHashMap allowedCallers = new ConcurrentHashMap();
    private final ThumbnailCache getArtworkCache() {
        return (ThumbnailCache)this.artworkCache.getValue();
    }

    private final ImageCache getRemoteArtCache() {
        return (ImageCache)this.remoteArtCache.getValue();
    }

    private static final ThumbnailCache createArtworkCache(NpodArtProvider provider) {
        Context context = provider.getContext();
        if (context == null) {
            throw new IllegalArgumentException("Required value was null.");
        } else {
            // Thumbnails live under the files directory, which the system does not clear. Remote
            // art goes under the cache directory, which the system may clear.
            File dir = new File(context.getFilesDir(), "artwork");
            return new ThumbnailCache(dir, false, 2, (DefaultConstructorMarker)null);
        }
    }

    private static final ImageCache createRemoteArtCache(NpodArtProvider provider) {
        Context context = provider.getContext();
        if (context == null) {
            throw new IllegalArgumentException("Required value was null.");
        } else {
            File dir = new File(context.getCacheDir(), "auto_remote_art");
            return new ImageCache(dir, null, null, 6, (DefaultConstructorMarker)null);
        }
    }

    @Override
    public boolean onCreate() {
        // Runs before any openFile call. Returning true reports that the provider started.
        ServerTrackResolver.companion.registerProvider();
        return true;
    }

    /**
     * Checks run in order: a context is present, then own uid, then trusted uid, then uid:package.
     * A null context, a null package or an exception from the trust check denies access.
     */
    private final boolean isCallerAllowed() {
        Context ctx = this.getContext();
        if (ctx == null) {
            return false;
        }
        int uid = Binder.getCallingUid();
        // Always allow our own process.
        if (uid == Process.myUid()) {
            return true;
        }
        // Trusted uids pass without a package check.
        if (CallerTrust.INSTANCE.isUidAllowed(uid)) {
            return true;
        }
        String pkg = null;
        try {
            // An exception here is treated as an unknown package, which denies access.
            pkg = this.getCallingPackage();
        } catch (Exception ignored) {
        }
        if (pkg == null) return false;
        // The key pairs uid with package, so the same package name under another uid is checked on
        // its own, e.g. "10123:pkg" versus "10456:pkg".
        String key = uid + ":" + pkg;
        Boolean cached = (Boolean)this.allowedCallers.get(key);
        if (Intrinsics.areEqual(cached, true)) {
            return true;
        } else {
            boolean allowed = false;
            try {
                allowed = CallerTrust.INSTANCE.isTrustedCaller(ctx, uid, pkg, false);
            } catch (Exception ignored) {
            }

            if (allowed) {
                // Only approvals are stored, so a refused caller is checked again on the next
                // call. Approvals stay for the life of this provider instance.
                this.allowedCallers.put(key, true);
            }

            return allowed;
        }
    }

    @Override
    public @Nullable ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Any mode other than exactly "r" is refused before the URI is parsed, including "rw".
        if (!Intrinsics.areEqual(mode, "r")) throw new SecurityException("read-only");
        // Parsers run in the order h, t, b, and each later one runs only when the earlier ones
        // gave null.
        String hash = ARTWORK_URIS.hashFrom(uri);
        String trackId = hash == null ? ARTWORK_URIS.trackIdFrom(uri) : null;
        String bookId =
                (hash == null && trackId == null) ? ARTWORK_URIS.bookIdFrom(uri) : null;
        if (hash == null && trackId == null && bookId == null)
            throw new FileNotFoundException("bad artwork uri");
        // A refused caller gets the same exception and message as missing artwork, so the two
        // cases look the same from outside.
        if (!isCallerAllowed()) throw new FileNotFoundException("no artwork");
        File file;
        if (hash != null) {
            file = this.getArtworkCache().path(hash, ThumbnailSize.AUTO);
        } else if (trackId != null) {
            file = this.loadTrackArtwork(trackId);
        } else {
            Intrinsics.checkNotNull(bookId);
            file = this.loadBookArtwork(bookId);
        }

        if (file == null) {
            throw new FileNotFoundException("no artwork");
        } else {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, 268435456);
            return descriptor;
        }
    }

    @Override
    public @Nullable Cursor query(@NonNull Uri uri,
                                  @Nullable String[] projection,
                                  @Nullable String selection,
                                  @Nullable String[] selectionArgs,
                                  @Nullable String sortOrder) {
        // Queries are not supported; null is returned instead of throwing.
        return null;
    }

    @Override
    public @Nullable String getType(@NonNull Uri uri) {
        // Any well-formed artwork URI reports image/jpeg; whether the file
        // exists is decided in openFile.
        if (ARTWORK_URIS.hashFrom(uri) != null
                || ARTWORK_URIS.trackIdFrom(uri) != null
                || ARTWORK_URIS.bookIdFrom(uri) != null) {
            return "image/jpeg";
        }
        return null;
    }

    @Override
    public @Nullable Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(@NonNull Uri uri,
                      @Nullable ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    /** Artwork of a remote track, or null when the track is unknown, not remote or has no art. */
    private final File loadTrackArtwork(final String trackId) {
        // Every failure, including a null context or a database error, becomes null, which
        // openFile reports as "no artwork".
        try {
            Context ctx = this.getContext();
            if (ctx == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            ServerTrackResolver resolver = ServerTrackResolver.companion.getOrCreate(ctx);
            // Only tracks that belong to one of the resolver's current server ids are found.
            TrackEntity track = LibraryStore.Companion.openShared(ctx).database().autoDao().findTrack(trackId, resolver.getServerIds());

            if (track != null && Intrinsics.areEqual(track.getOrigin(), "remote")) {
                String remoteId = resolver.getAltId(track);
                if (remoteId != null) {
                    ImageCache cache = this.getRemoteArtCache();
                    String serverId = track.getServerId();
                    // A missing server id is passed as "". The track path is passed as a supplier,
                    // not resolved here.
                    return cache.fetch(remoteId, serverId != null ? serverId : "", resolver.getBaseUrls(track), () -> resolveTrackPath(resolver, track));
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Cover of an audiobook, from a `native-artwork:` hash or a server cover path. */
    private final File loadBookArtwork(final String bookId) {
        try {
            Context ctx = this.getContext();
            if (ctx == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            AudiobookEntity book = LibraryStore.Companion.openShared(ctx).database().audiobookDao().book(bookId);
            // A missing book or cover becomes "", which matches neither branch below, so the
            // result is null.
            String coverUrl = book != null ? book.getCoverUrl() : null;
            if (coverUrl == null) {
                coverUrl = "";
            }

            // For a local cover the prefix is stripped, and the rest must be a lowercase 64-hex
            // hash or the result is null.
            if (StringsKt.startsWith(coverUrl, "native-artwork:", false)) {
                String hash = StringsKt.removePrefix(coverUrl, "native-artwork:");
                if (!NpodArtProvider.ARTWORK_URIS.isValidHash(hash)) {
                    hash = null;
                }

                if (hash != null) {
                    return this.getArtworkCache().path(hash, ThumbnailSize.AUTO);
                }

                return null;
            }

            // The pattern is anchored with ^, so "srv-audiobook:..." matches, while an uppercase
            // prefix or text before it does not.
            if (NpodArtProvider.audiobookPattern.containsMatchIn(coverUrl)) {
                KeyedUrl key = ServerTrackResolver.companion
                    .getOrCreate(ctx)
                    .coverForPath(coverUrl);
                if (key != null) {
                    return ImageCache.fetchDefaults(this.getRemoteArtCache(), key.getKey(), null, null, () -> coverPath(key), 6, null);
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the key's own path supplier when the remote cache invokes the lambda.
     */
    private static final String coverPath(KeyedUrl key) {
        return (String) key.getUrl().invoke();
    }

    private static final String resolveTrackPath(ServerTrackResolver resolver, TrackEntity track) {
        return resolver.getPlayUrl(track);
    }
}
