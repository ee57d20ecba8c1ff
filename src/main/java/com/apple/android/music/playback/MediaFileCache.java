/*
 * Answers whether a track's media is cached on disk and chooses a local variant to play.
 * getLocalUrl reads the Dolby mode and bitrate tier from the player context, getVariantMap parses
 * the cached playlist, and selectVariantUri keeps only variants whose whole byte span
 * isRangeCached confirms. Coverage is stored in a '.nfo' sidecar next to each media file, and
 * readRangeFile normalizes it through mergeRanges on every read. Every path is resolved through
 * getCacheDir, so a null directory makes lookups report nothing cached. deleteCacheFile,
 * clearCache and isRangeCached hold the same instance lock that setListener takes.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.util.AudioDeviceCapabilities;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class MediaFileCache {
    /**
     * Receives storeAsset for each .mp4 before clearCache deletes a directory, and removeAsset
     * each time isRangeCached touches a media file; it may be null, and it is read and written
     * under the instance lock.
     */
    public AssetCacheController listener;
    public volatile boolean started;
    /**
     * Source of the Dolby mode and the maximum bitrate tier that getLocalUrl passes into
     * selectVariantUri.
     */
    public final MediaPlayerContext playerContext;

    public MediaFileCache(MediaPlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    /**
     * Reads the URI's path as a local file and gives its UTF-8 text, together with the URI, to
     * CacheFileParser.parseEntry; a URI with no path or a missing file yields null, so callers
     * skip that variant.
     */
    public static CacheEntry loadCacheEntry(Uri uri) throws IOException {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        if (!new File(path).exists()) {
            return null;
        }
        return CacheFileParser.parseEntry(uri, FilesKt.readText(new File(path), Charsets.UTF_8));
    }

    // Сортирует диапазоны и сливает пересекающиеся; конец -1 поглощает все следующие диапазоны
    public static List<Pair<Long, Long>> mergeRanges(List<Pair<Long, Long>> ranges) {
        // Sorting by start and then by end lets a single left-to-right pass merge ranges, and
        // ranges that only touch also merge because the test is last end >= next start. Example:
        // (50,200),(0,100),(100,150),(300,400) sorts to (0,100),(50,200),(100,150),(300,400) and
        // merges to (0,200),(300,400).
        Iterable<Pair<Long, Long>> sorted = CollectionsKt.sortedWith(ranges, ComparisonsKt.compareBy(
                (Function1<Pair<Long, Long>, Comparable<?>>) Pair::getFirst,
                (Function1<Pair<Long, Long>, Comparable<?>>) Pair::getSecond));
        ArrayList<Pair<Long, Long>> merged = new ArrayList<>();
        for (Pair<Long, Long> range : sorted) {
            // The first sorted range goes in unchanged, so an empty input returns an empty list.
            if (merged.isEmpty()) {
                merged.add(range);
                continue;
            }
            Pair<Long, Long> last = merged.get(merged.size() - 1);
            if (last.getSecond() != -1L) {
                if (last.getSecond() >= range.getFirst()) {
                    merged.set(merged.size() - 1,
                            new Pair<>(Math.min(last.getFirst(), range.getFirst()),
                                    Math.max(last.getSecond(), range.getSecond())));
                    continue;
                }
                merged.add(range);
            }
        }
        return CollectionsKt.toList(merged);
    }

    /**
     * Matches names ending in .mp4 in any letter case, because the name is lowered with the root
     * locale first; the directory argument is unused, and the two-argument form matches
     * FilenameFilter as clearCache uses it.
     */
    public static final boolean isMp4File(File dir, String name) {
        Locale locale = Locale.ROOT;
        String lowerName = name.toLowerCase(locale);
        return StringsKt.endsWith(lowerName, ".mp4", false);
    }

    // Файл .nfo хранит диапазоны "начало:конец", по одному на строку; файл перезаписывается слитыми диапазонами
    public static List<Pair<Long, Long>> readRangeFile(File file) throws IOException {
        // A missing or zero-length file returns an empty list and nothing is written.
        if (file.exists() && file.length() != 0L) {
            List<String> lines = FilesKt.readLines(file, Charsets.UTF_8);
            ArrayList<Pair<Long, Long>> ranges = new ArrayList<>();
            for (String line : lines) {
                // A line is kept only when splitting on ':' gives exactly two parts and both parse
                // as longs, so blank lines, extra colons or text such as abc are dropped without
                // error.
                List<String> parts = StringsKt.split(line, new String[]{":"}, false, 0);
                if (parts.size() == 2) {
                    Long start = StringsKt.toLongOrNull(parts.get(0));
                    Long end = StringsKt.toLongOrNull(parts.get(1));
                    if (start != null && end != null) {
                        ranges.add(new Pair<>(start, end));
                    }
                }
            }
            ranges.toString();
            List<Pair<Long, Long>> merged = mergeRanges(ranges);
            ArrayList<String> serialized = new ArrayList<>();
            for (Pair<Long, Long> range : merged) {
                serialized.add(range.getFirst() + ":" + range.getSecond());
            }
            merged.toString();
            String separator = System.lineSeparator();
            FilesKt.writeText(file, CollectionsKt.joinToString(serialized, separator, "", "", -1, "...", null), Charsets.UTF_8);
            return CollectionsKt.toList(merged);
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Treats any name that is neither a playlist nor a key file as cache content; deleteCacheFile
     * relies on this to decide whether a directory still holds anything worth keeping.
     */
    public static final boolean isCacheFileName(File parent, String name) {
        return !FileNameRules.isPlaylistFileName(name) && !FileNameRules.isKeyFileName(name);
    }

    /**
     * Returns null whenever getCacheDir does, and callers read that as not cached; the returned
     * file need not exist.
     */
    public final File resolveFile(long adamId, String fileName) {
        File cacheDir = this.getCacheDir(adamId);
        return cacheDir == null ? null : new File(cacheDir, fileName);
    }

    /**
     * Returns the last path segment of the chosen URI. Only variants whose cache entry loads and
     * whose bytes 0 to fileSize pass isRangeCached can be chosen, but the EC-3 candidate still
     * serves as the fallback result even when it is not cached.
     */
    public final String selectVariantUri(long adamId, LinkedHashMap<Uri, VariantFormat> variantMap, int maxTier, boolean enableDolby) throws IOException {
        // Попытка EC-3 (Dolby Digital Plus)
        Uri atmosUri = null;
        if (enableDolby) {
            LinkedHashMap<Uri, VariantFormat> ec3Map = new LinkedHashMap<>();
            for (Map.Entry<Uri, VariantFormat> entry : variantMap.entrySet()) {
                if (Intrinsics.areEqual(entry.getValue().getCodec(), "ec-3")) {
                    ec3Map.put(entry.getKey(), entry.getValue());
                }
            }
            // Only the ec-3 variant with the highest bitrate is considered, and any other ec-3
            // variants are not tried even if they are cached.
            Map.Entry<Uri, VariantFormat> bestEc3 = ec3Map.entrySet()
                    .stream()
                    .max(Map.Entry.comparingByValue(Comparator.comparingInt(VariantFormat::getBitrate)))
                    .orElse(null);
            if (bestEc3 != null) {
                atmosUri = bestEc3.getKey();
            }

            // Если вариант EC-3 уже полностью в кэше — используем его
            if (atmosUri != null) {
                CacheEntry entry = loadCacheEntry(atmosUri);
                if (entry != null && this.isRangeCached(adamId, entry.getFileName(), 0L, entry.getFileSize())) {
                    return atmosUri.getLastPathSegment();
                }
            }
        }

        // Поиск лучшего трека на основе предпочтений пользователя
        Uri bestVariantUri = atmosUri; // начинаем с EC-3 как запасного варианта
        // The loop walks the map in insertion order, and each later qualifying variant overwrites
        // the earlier choice, so the result is the last match in playlist order rather than the
        // highest bitrate.
        for (Map.Entry<Uri, VariantFormat> entry : variantMap.entrySet()) {
            Uri uri = entry.getKey();
            VariantFormat variant = entry.getValue();
            CacheEntry cacheEntry = loadCacheEntry(uri);
            if (cacheEntry == null || !this.isRangeCached(adamId, cacheEntry.getFileName(), 0L, cacheEntry.getFileSize())) {
                continue;
            }

            // Определяем, подходит ли текущий вариант
            boolean isBetter = false;
            // At tier 3 any ALAC variant qualifies, while at tier 2 only ALAC up to 48000 Hz does:
            // a 96000 Hz file fails at tier 2 and passes at tier 3, and a 44100 Hz file passes at
            // both.
            if (maxTier == 2 || maxTier == 3) { // ALAC: выше 48 кГц только для уровня 3
                if (Intrinsics.areEqual("alac", variant.getCodec())) {
                    isBetter = (variant.getSampleRate() > 48000 && maxTier == 3) ||
                            (variant.getSampleRate() <= 48000 && maxTier <= 3);
                }
            } else if (maxTier == 1) { // AAC 256 кбит/с и выше
                // A 128000 bps AAC entry fails here; any tier value other than 1 to 3 matches
                // nothing and leaves the EC-3 fallback, or null.
                isBetter = Intrinsics.areEqual("mp4a.40.2", variant.getCodec()) &&
                        variant.getBitrate() >= 256000;
            }

            if (isBetter) {
                bestVariantUri = uri;
            }
        }

        // Возвращаем итоговый идентификатор
        return bestVariantUri != null ? bestVariantUri.getLastPathSegment() : null;
    }

    public final void ensureStarted() {
        synchronized (this) {
            if (!this.started) {
                Locale locale = Locale.ROOT;
                "HLS".toLowerCase(locale);
                new ArrayList<>();
            }
        }
    }

    public final void setListener(AssetCacheController listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    /**
     * Deletes the '.nfo' sidecar first; if the sidecar exists but cannot be deleted, the media
     * file stays in place and only the directory check below runs.
     */
    public final void deleteCacheFile(File file) {
        synchronized (this) {
            Objects.toString(file);
            File infoFile = new File(file.getParent(), file.getName() + ".nfo");
            infoFile.toString();
            if (infoFile.exists() && !infoFile.delete()) {
                infoFile.toString();
            } else {
                file.toString();
                if (!file.delete()) {
                    file.toString();
                }
            }
            // When no remaining name passes isCacheFileName, or the listing returns null, the
            // parent directory is removed recursively together with any playlist or key files
            // still in it.
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                File[] files = parentFile.listFiles((FilenameFilter) MediaFileCache::isCacheFileName);
                if (files == null || files.length == 0) {
                    parentFile.toString();
                    FilesKt.deleteRecursively(parentFile);
                    parentFile.toString();
                }
            }
        }
    }

    /**
     * Returns false when there is no cache directory, true when the directory is absent or is not
     * a directory, and otherwise the result of the recursive delete.
     */
    public final boolean clearCache(long adamId) {
        synchronized (this) {
            File cacheDir = this.getCacheDir(adamId);
            if (cacheDir != null) {
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    File[] mp4Files = cacheDir.listFiles((FilenameFilter) MediaFileCache::isMp4File);
                    if (mp4Files != null) {
                        // Each .mp4 reaches listener.storeAsset while it still exists on disk,
                        // because the deletion happens only after this loop.
                        for (File mp4File : mp4Files) {
                            AssetCacheController listener = this.listener;
                            if (listener != null) {
                                String path = mp4File.getPath();
                                listener.storeAsset(mp4File, path);
                            }
                        }
                    }
                    return FilesKt.deleteRecursively(cacheDir);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether bytes start to end of fileName fall inside one recorded range. For an
     * existing, non-empty file it also sets the last-modified time to now and reports the path to
     * listener.removeAsset, even when the answer is false.
     */
    public final boolean isRangeCached(long adamId, String fileName, long start, long end) throws IOException {
        synchronized (this) {
            File mediaFile = this.resolveFile(adamId, fileName);
            if (mediaFile != null) {
                if (mediaFile.exists() && mediaFile.length() > 0L) {
                    mediaFile.setLastModified(System.currentTimeMillis());
                    AssetCacheController listener = this.listener;
                    if (listener != null) {
                        String path = mediaFile.getPath();
                        listener.removeAsset(path);
                    }
                    // A file shorter than end cannot hold the span, so a 1000-byte file with end
                    // 2000 returns false before the sidecar is read.
                    if (mediaFile.length() < end) {
                        return false;
                    }
                    File rangeInfoFile = this.resolveFile(adamId, fileName + ".nfo");
                    if (rangeInfoFile == null) {
                        return false;
                    }
                    // Reading the ranges here also rewrites the sidecar with its merged form.
                    List<Pair<Long, Long>> ranges = readRangeFile(rangeInfoFile);
                    if (ranges.isEmpty()) {
                        return false;
                    }
                    // When the first merged range has end -1, any span counts as cached, and its
                    // start is not compared.
                    if (ranges.get(0).getSecond() == -1L) {
                        return true;
                    }
                    // Otherwise a single range must contain the whole span: with (0,200) and
                    // (300,400), the span 0 to 150 is cached but 150 to 350 is not.
                    for (Pair<Long, Long> range : ranges) {
                        long rangeStart = range.component1();
                        long rangeEnd = range.component2();
                        if (rangeStart <= start && rangeEnd >= end) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Always returns PlaylistInfo.Companion.createEmpty(), and the result of the cache directory
     * lookup is discarded.
     */
    public final PlaylistInfo getPlaylistInfo(long adamId) {
        PlaylistInfo playlistInfo;
        synchronized (this) {
            this.getCacheDir(adamId);
            playlistInfo = PlaylistInfo.Companion.createEmpty();
        }
        return playlistInfo;
    }

    /**
     * Dolby is enabled only when the device reports Dolby Digital Plus and the player's mode
     * equals ALWAYS_ON or AUTOMATIC, ignoring case; it returns null when no variant map can be
     * built.
     */
    public final String getLocalUrl(long adamId) throws IOException {
        synchronized (this) {
            boolean dolbyEnabled;
            if (AudioDeviceCapabilities.INSTANCE.isDolbyDigitalPlusAvailable()) {
                String dolbyMode = this.playerContext.getDolbyMode();
                dolbyEnabled = StringsKt.equals("ALWAYS_ON", dolbyMode, true) || StringsKt.equals("AUTOMATIC", dolbyMode, true);
            } else {
                dolbyEnabled = false;
            }
            int maxTier = this.playerContext.getMaxBitrateTier(true);
            LinkedHashMap<Uri, VariantFormat> variantMap = this.getVariantMap(adamId);
            if (variantMap != null) {
                return this.selectVariantUri(adamId, variantMap, maxTier, dolbyEnabled);
            }
        }
        return null;
    }

    // Каталог кэша не задан, поэтому кэш на диске не используется
    public final File getCacheDir(long adamId) {
        Locale locale = Locale.ROOT;
        "HLS".toLowerCase(locale);
        String separator = File.separator;
        return null;
    }

    /**
     * The last path segment of the playlist URL names a file in the cache directory, and its UTF-8
     * text is parsed against that file's URI; it returns null when the playlist is unavailable,
     * when the URL has no segment, or when there is no cache directory.
     */
    public final LinkedHashMap<Uri, VariantFormat> getVariantMap(long adamId) throws IOException {
        PlaylistInfo playlistInfo = this.getPlaylistInfo(adamId);
        if (!playlistInfo.isAvailable()) {
            return null;
        }
        String fileName = Uri.parse(playlistInfo.url).getLastPathSegment();
        if (fileName == null) {
            return null;
        }
        File playlistFile = this.resolveFile(adamId, fileName);
        if (playlistFile == null) {
            return null;
        }
        Uri uri = Uri.fromFile(playlistFile);
        return CacheFileParser.parseVariantMap(uri, FilesKt.readText(playlistFile, Charsets.UTF_8));
    }
}
