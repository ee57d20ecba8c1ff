package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): fills an artwork URL template: {w} width, {h} height, {c} crop, {f} file format (jpg). */
public final class ArtworkUrls {
    private ArtworkUrls() {
    }

    public static String buildUrl(int width, int height, String urlFormat, String crop) {
        if (urlFormat == null) return null;
        return urlFormat.replace("{w}", Integer.toString(width)).replace("{h}", Integer.toString(height))
                .replace("{c}", crop).replace("{f}", "jpg");
    }
}
