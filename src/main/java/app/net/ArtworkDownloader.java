package app.net;

import app.cache.Fetcher;
import app.cache.ImageCache;
import app.cache.ImageFetcher;

import com.jalvirix.librarydb.db.ArtworkCache;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Downloads the image behind an image URL and stores it through [artworkDb], returning what
 * the store reports back.
 */
public final class ArtworkDownloader implements ArtworkFetcher {
    private static final Companion Companion = new Companion(null);
    /**
     * This maps the extension from detectImageType to the MIME type passed to store. An extension
     * missing here passes null.
     */
    private static final Map<String, String> mimeTypes = new LinkedHashMap<>();

    static {
        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("webp", "image/webp");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("bmp", "image/bmp");
    }

    private final ArtworkCache artworkDb;

    public ArtworkDownloader(ArtworkCache artworkDb) {
        this.artworkDb = artworkDb;
    }

    /**
     * Fetches [url] and stores the image via [artworkDb]. Returns null for non-image URLs,
     * HTTP error responses, responses over 10 MiB and unrecognised image formats; other
     * I/O failures are thrown.
     */
    @Override
    public String fetch(String url) throws IOException {
        ImageCache.Helpers images = ImageCache.companion;
        if (!images.isHttpUrl(url)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = ((Fetcher) new ImageFetcher(20_000, url.regionMatches(true, 0, "https://", 0, "https://".length())))
                    .fetch(url, 10485760);
        } catch (IOException e) {
            // HTTP error statuses and the too-large case mean "no image"; other failures propagate.
            String msg = e.getMessage();
            // This depends on ImageFetcher's exact message texts, a "http " prefix or "too large".
            // Changing them there turns these cases into thrown errors.
            if ((msg != null && msg.startsWith("http ")) || "too large".equals(msg)) {
                return null;
            }
            throw e;
        }
        // Null = unrecognised format, so nothing is stored.
        String ext = images.detectImageExtension(bytes);
        if (ext == null) {
            return null;
        }
        // Returns the content hash the store files the image under, which tracks keep as coverHash.
        return artworkDb.store(bytes, mimeTypes.get(ext)).getHash();
    }

    private static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
