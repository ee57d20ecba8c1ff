/*
 * Stores one in-progress record as a three-line UTF-8 text file holding the token, the process id,
 * then the key. write replaces the file on each call, read parses it back into an Entry or returns
 * null, and delete removes it. The Companion places the file at filesDir/scanner/inflight. No
 * state is kept in memory, so a record written by a process that has since died can still be read
 * back.
 */
package com.jalvirix.librarydb.tagservice;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Marker file holding the token, process id and key of the scan target currently in progress.
 */
public final class InflightMarker {
    public static final Companion companion = new Companion();
    private final File file;

    public record Entry(long token, int pid, String key) {
        @Override
        public String toString() {
            return "Entry(token=" + token + ", pid=" + pid + ", key=" + key + ")";
        }
    }

    public InflightMarker(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
    }

    /**
     * Creates any missing parent directories first; an I/O failure inside writeText propagates to
     * the caller.
     */
    public final void write(long token, int pid, String key) throws IOException {
        Intrinsics.checkNotNullParameter(key, "key");
        File parentFile = this.file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        String str = token + "\n" + pid + "\n" + key;
        FilesKt.writeText(this.file, str, Charsets.UTF_8);
    }

    public final void delete() {
        this.file.delete();
    }

    public final Entry read() {
        try {
            if (!this.file.isFile()) {
                return null;
            }
            // Limit 3 keeps any newlines inside the key: "42\n1234\na\nb" gives token 42, pid 1234
            // and key "a\nb".
            List lines = StringsKt.split(FilesKt.readText(this.file, Charsets.UTF_8), new char[]{'\n'}, false, 3);
            if (lines.size() < 3) {
                return null;
            }
            long token = Long.parseLong((String) lines.get(0));
            int pid = Integer.parseInt((String) lines.get(1));
            String key = (String) lines.get(2);
            Entry entry = new Entry(token, pid, key);
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final InflightMarker create(File filesDir) {
            Intrinsics.checkNotNullParameter(filesDir, "filesDir");
            return new InflightMarker(new File(new File(filesDir, "scanner"), "inflight"));
        }
    }
}
