/*
 * Loads the JSON download metadata kept in download.nfo inside a download directory. A missing,
 * empty or unparsable file yields a fresh HlsDownloadInfo instead of an exception.
 */
package com.apple.android.music.playback;

import com.google.gson.Gson;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class DownloadInfoReader {

    public static HlsDownloadInfo readDownloadInfo(File downloadDir) {
        Intrinsics.checkNotNullParameter(downloadDir, "downloadDir");
        File nfoFile = new File(downloadDir, "download.nfo");
        if (!nfoFile.exists()) {
            return new HlsDownloadInfo();
        }
        try {
            Object info = new Gson().fromJson(FilesKt.readText(nfoFile, Charsets.UTF_8), HlsDownloadInfo.class);
            // Gson returns null for empty text; this check turns that null into an exception,
            // which the catch below maps to an empty result.
            Intrinsics.checkNotNull(info);
            return (HlsDownloadInfo) info;
        } catch (Exception e) {
            try {
                FilesKt.readText(nfoFile, Charsets.UTF_8);
            } catch (Exception ignored) {
            }
            e.toString();
            return new HlsDownloadInfo();
        }
    }
}
