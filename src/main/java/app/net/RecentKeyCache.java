/*
 * Remembers when each key was last recorded, persisting to a tab-separated file and keeping the
 * parsed map in memory after the first read. record and isRecent both go through loadEntries,
 * which parses the file once and reuses the map from then on. record appends a single line in the
 * usual case and rewrites the whole file through saveEntries only when trimming over-cap entries.
 * Write failures are swallowed, so the in-memory map can hold entries the file lacks.
 */
package app.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * Durable cache of keys, stored in a single append-only text file with one
 * "timestamp&lt;TAB&gt;key" line per entry. Entries older than maxAgeMs count as expired; when
 * the file is loaded and an expired entry is seen, the file is rewritten without them.
 *
 * Thread-safe (record / isRecent / loadEntries all synchronize on `this`). The entry cap is
 * MAX_ENTRIES (50_000); once over, the oldest entries are evicted and the file is rewritten.
 */
public final class RecentKeyCache implements RecentKeys {
    public static final Companion Companion = new Companion(null);
    private static final int MAX_ENTRIES = 50000;
    private static final long MAX_AGE_MS = 30L * 24 * 60 * 60 * 1000;

    /**
     * Null until the first loadEntries call; after that it is the single live map, changed in
     * place by record.
     */
    private HashMap<String, Long> entries;
    private final File file;
    private final long maxAgeMs;
    private final Function0<Long> clock;

    public RecentKeyCache(File file, long maxAgeMs, Function0<Long> clock) {
        this.file = file;
        this.maxAgeMs = maxAgeMs;
        this.clock = clock;
    }

    /**
     * Bit 2 selects the 30-day default age and bit 4 a System.currentTimeMillis clock; file is
     * always used as passed.
     */
    public RecentKeyCache(File file, long maxAgeMs, Function0<Long> clock, int mask, DefaultConstructorMarker marker) {
        this(file, (mask & 2) != 0 ? MAX_AGE_MS : maxAgeMs,
                (mask & 4) != 0 ? () -> System.currentTimeMillis() : clock);
    }

    @Override
    public synchronized void record(String key) {
        HashMap<String, Long> map = loadEntries();
        long now = clock.invoke();
        map.put(key, now);
        // Over the cap, the entries with the smallest timestamps go first: 50,001 entries give an
        // excess of 1, removing the single oldest. The full rewrite is needed because appending
        // alone would leave evicted lines in the file.
        if (map.size() > MAX_ENTRIES) {
            List<Map.Entry<String, Long>> sorted = new ArrayList<>(map.entrySet());
            sorted.sort((first, second) -> Long.compare(first.getValue(), second.getValue()));
            int excess = map.size() - MAX_ENTRIES;
            for (int i = 0; i < excess; i++) map.remove(sorted.get(i).getKey());
            saveEntries(map);
            return;
        }
        // Append-only update, no file rewrite needed.
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                // Newlines in the key become spaces so each entry stays on one line; when the file
                // is read back, a later line for the same key overwrites an earlier one in the
                // map, so the newest timestamp wins.
                writer.write(now + "\t" + key.replace('\n', ' ') + "\n");
            }
        } catch (IOException e) {
        }
    }

    @Override
    public synchronized boolean isRecent(String key) {
        Long ts = loadEntries().get(key);
        if (ts == null) return false;
        // The bound is inclusive: an entry exactly maxAgeMs old still counts as recent, while
        // loadEntries drops only entries strictly older.
        return clock.invoke() - ts <= maxAgeMs;
    }

    private HashMap<String, Long> loadEntries() {
        synchronized (this) {
            HashMap<String, Long> cached = entries;
            if (cached != null) return cached;
            HashMap<String, Long> map = new HashMap<>();
            long now = clock.invoke();
            boolean stale = false;
            try {
                if (file.isFile()) {
                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            int sep = line.indexOf('\t');
                            // Skips lines with no tab or with an empty timestamp; only the first
                            // tab splits, so the key part may itself contain tabs.
                            if (sep <= 0) continue;
                            Long ts = StringsKt.toLongOrNull(line.substring(0, sep));
                            if (ts == null) continue;
                            // Expired lines are left out of the map, and seeing one marks the file
                            // for a rewrite.
                            if (now - ts > maxAgeMs) { stale = true; } else map.put(line.substring(sep + 1), ts);
                        }
                    }
                }
            } catch (IOException e) {
                // After a read error the map may be partial, so clearing the flag keeps
                // saveEntries from writing that partial map over the file.
                stale = false;
            }
            entries = map;
            if (stale) saveEntries(map); // cold-path GC (only when an expired entry was seen)
            return map;
        }
    }

    private void saveEntries(Map<String, Long> map) {
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Long> entry : map.entrySet()) {
                text.append(entry.getValue()).append('\t').append(entry.getKey().replace('\n', ' ')).append('\n');
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                writer.write(text.toString());
            }
            // If renaming onto the existing file fails, the old file is deleted and the rename is
            // tried again; if that also fails, the new contents remain only in the .tmp file.
            if (!tmp.renameTo(file)) {
                file.delete();
                tmp.renameTo(file);
            }
        } catch (IOException e) {
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
