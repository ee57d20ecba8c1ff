/*
 * Persists a playback queue in one directory as two files: state.json holding the SavedState
 * fields with a version 1 marker, and a GZIP text file order.bin whose first line is the orderId
 * and whose other lines are the ordered ids. loadState parses only the JSON and returns a
 * LazyState that reads order.bin on first request. It accepts that list only if its first line
 * equals the state's orderId and its line count equals orderSize, so an order file from another
 * save is rejected. save writes order.bin before state.json, each through a .tmp file that is
 * synced and then renamed. Load failures give null; save failures surface as exceptions.
 */
package app.playback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

/**
 * 队列持久化：state.json 存状态（JSON）；order.bin 存顺序 id 列表
 * （GZIP，首行为 orderId，其后每行一个 id）。写入时先写 .tmp，sync 后再改名。
 */
public final class QueueStore {
    public static final Companion Companion = new Companion();
    /**
     * Directory holding both files; save creates it when absent.
     */
    private final File dir;

    public QueueStore(File dir) {
        this.dir = dir;
    }

    private File orderFile() {
        return new File(dir, "order.bin");
    }

    private File stateFile() {
        return new File(dir, "state.json");
    }

    /** 读取 order.bin；文件缺失、orderId 不符、条数不符或读取失败时返回 null。 */
    private List<String> readOrderFor(SavedState state) {
        try {
            if (!orderFile().isFile()) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new GZIPInputStream(new FileInputStream(orderFile())), StandardCharsets.UTF_8),
                    8192)) {
                // save with a null list leaves order.bin as it was, so this first-line check is
                // what rejects an order file written for a different orderId.
                if (!Objects.equals(reader.readLine(), state.getOrderId())) {
                    return null;
                }
                // The capacity is clamped to 0..1000000 so a huge orderSize read from JSON cannot
                // preallocate a huge array; orderSize 5000000 gives capacity 1000000, yet every
                // line is still read.
                ArrayList<String> list = new ArrayList<>(Math.min(Math.max(state.getOrderSize(), 0), 1000000));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Empty lines are skipped, so they never count toward orderSize.
                    if (line.length() > 0) {
                        list.add(line);
                    }
                }
                // A truncated or padded file fails this count check; for example, 999 ids against
                // an orderSize of 1000 gives null.
                return list.size() == state.getOrderSize() ? list : null;
            }
        } catch (Exception e) {
            // Corrupt GZIP data or any I/O error is treated the same as a missing file.
            return null;
        }
    }

    /** 读取 state.json；文件缺失、解析失败或版本不符时返回 null。顺序列表按需再读。 */
    public final LazyState loadState() {
        SavedState state = null;
        try {
            if (!stateFile().isFile()) {
                return null;
            }
            // parseState returns null for a wrong version or bad fields; a read or JSON exception
            // leaves state null as well.
            state = Companion.parseState(new JSONObject(FilesKt.readText(stateFile(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // 读取或解析失败时视为没有保存的状态
        }
        if (state == null) {
            return null;
        }
        SavedState loaded = state;
        // The lambda runs only when getOrder is first called, so order.bin is read from disk at
        // that time, not during loadState.
        return new LazyState(loaded, () -> readOrderFor(loaded));
    }

    /** list 非空时先写 order.bin，再写 state.json；两者都先写临时文件再改名。 */
    public final void save(SavedState state, List<String> list) throws IOException, JSONException {
        // IOException when the directory neither exists nor can be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("queue dir");
        }
        // A null list rewrites only state.json and keeps the existing order.bin.
        if (list != null) {
            if (list.size() != state.getOrderSize()) {
                // Thrown before the try, so this error reaches the caller unwrapped and no
                // temporary file is created.
                throw new IllegalArgumentException("orderSize " + state.getOrderSize() + " != " + list.size() + " ids");
            }
            File file = orderFile();
            File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
            try {
                try (FileOutputStream stream = new FileOutputStream(tmp)) {
                    // Closing the writer completes the GZIP trailer and flushes it, but the
                    // wrapper keeps the FileOutputStream open for the sync below.
                    try (Writer writer = new BufferedWriter(new OutputStreamWriter(
                            new GZIPOutputStream(new FlushOnCloseOutputStream(stream)), StandardCharsets.UTF_8), 8192)) {
                        writer.write(state.getOrderId());
                        writer.write("\n");
                        for (String id : list) {
                            // An id containing a line break would read back as two lines and break
                            // the count check; the exception deletes the .tmp and is wrapped in
                            // IOException.
                            if (id.indexOf('\n') >= 0) {
                                throw new IllegalArgumentException("id with a line break");
                            }
                            writer.write(id);
                            writer.write("\n");
                        }
                    }
                    stream.flush();
                    // Syncing before the rename means the renamed file already has its contents on
                    // disk.
                    stream.getFD().sync();
                }
                if (!tmp.renameTo(file)) {
                    throw new IOException("rename " + file.getName());
                }
            } catch (Exception e) {
                tmp.delete();
                // Non-I/O failures, such as IllegalArgumentException for a bad id, are wrapped, so
                // the caller sees an IOException.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }
        // The JSON is built before any temporary file exists, so a JSONException here leaves the
        // directory untouched.
        String json = Companion.toJson(state).toString();
        File file = stateFile();
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            try (FileOutputStream stream = new FileOutputStream(tmp)) {
                // out is never closed; the try closes only the FileOutputStream, after the sync.
                OutputStream out = new FlushOnCloseOutputStream(stream);
                out.write(json.getBytes(StandardCharsets.UTF_8));
                stream.flush();
                stream.getFD().sync();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("rename " + file.getName());
            }
        } catch (Exception e) {
            tmp.delete();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Directory named queue inside filesDir, meant to be passed to the QueueStore constructor.
         */
        public final File queueDir(File filesDir) {
            return new File(filesDir, "queue");
        }

        /** 解析 state.json；版本不是 1、orderId 为空或 orderSize 为负时返回 null。 */
        public final SavedState parseState(JSONObject o) {
            // A missing v defaults to -1 and is rejected just like any other version.
            if (o.optInt("v", -1) != 1) {
                return null;
            }
            String orderId = o.optString("orderId", "");
            int orderSize = o.optInt("orderSize", -1);
            if (orderId.length() == 0 || orderSize < 0) {
                return null;
            }
            PlaybackResolver.Descriptor source = PlaybackResolver.Descriptor.Companion.parse(o.optJSONObject("source"));
            // A missing contentRevision becomes -1.
            long contentRevision = o.optLong("contentRevision", -1L);
            String currentIdValue = o.optString("currentId", "");
            // An empty currentId becomes null; toJson omits a null currentId, so null survives a
            // save and load.
            String currentId = currentIdValue.length() > 0 ? currentIdValue : null;
            // Negative positions are clamped: -500 becomes 0.
            long positionMs = Math.max(o.optLong("positionMs", 0L), 0L);
            String engine = o.optString("engine", "");
            JSONObject core = o.optJSONObject("core");
            long updatedAt = o.optLong("updatedAt", 0L);
            return new SavedState(source, contentRevision, orderId, orderSize, currentId, positionMs, engine, core,
                    updatedAt);
        }

        public final JSONObject toJson(SavedState state) throws JSONException {
            // v is always written as 1, the only version parseState accepts.
            JSONObject object = new JSONObject().put("v", 1).put("contentRevision", state.getContentRevision())
                    .put("orderId", state.getOrderId()).put("orderSize", state.getOrderSize())
                    .put("positionMs", state.getPositionMs()).put("engine", state.getEngine())
                    .put("updatedAt", state.getUpdatedAt());
            PlaybackResolver.Descriptor source = state.getSource();
            // source, currentId and core are written only when non-null, and parseState treats
            // their absence as null.
            if (source != null) {
                object.put("source", source.toJson());
            }
            String currentId = state.getCurrentId();
            if (currentId != null) {
                object.put("currentId", currentId);
            }
            JSONObject core = state.getCore();
            if (core != null) {
                object.put("core", core);
            }
            return object;
        }
    }

    /** close 时只 flush、不关闭底层流，使外层之后仍能 sync 并自行关闭。 */
    private static final class FlushOnCloseOutputStream extends FilterOutputStream {
        public FlushOnCloseOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void close() throws IOException {
            flush();
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Forwarding the whole array in one call avoids FilterOutputStream's default of
            // writing byte by byte.
            out.write(b, off, len);
        }
    }

    /** 顺序列表在首次调用 getOrder() 时才读取，结果会缓存。 */
    public static final class LazyState {
        /**
         * May stay null after loading when order.bin was rejected; orderLoaded tells such a null
         * apart from not yet loaded, so a failed read is not repeated.
         */
        private List order;
        private boolean orderLoaded;
        private final SavedState state;
        private final Function0 loadOrder;

        public LazyState(SavedState state, Function0 loadOrder) {
            this.state = state;
            this.loadOrder = loadOrder;
        }

        public final SavedState getState() {
            return state;
        }

        /**
         * The first call reads order.bin through loadOrder; later calls return the cached result,
         * even if it is null.
         */
        public final List getOrder() {
            if (!orderLoaded) {
                order = (List) loadOrder.invoke();
                orderLoaded = true;
            }
            return order;
        }
    }

    /** state.json 对应的状态。 */
    public static final class SavedState {
        private final PlaybackResolver.Descriptor source;
        private final long contentRevision;
        private final String orderId;
        private final int orderSize;
        private final String currentId;
        private final long positionMs;
        private final String engine;
        private final JSONObject core;
        private final long updatedAt;

        public SavedState(PlaybackResolver.Descriptor source, long contentRevision, String orderId, int orderSize,
                String currentId, long positionMs, String engine, JSONObject core, long updatedAt) {
            this.source = source;
            this.contentRevision = contentRevision;
            this.orderId = orderId;
            this.orderSize = orderSize;
            this.currentId = currentId;
            this.positionMs = positionMs;
            this.engine = engine;
            this.core = core;
            this.updatedAt = updatedAt;
        }

        public final long getContentRevision() {
            return contentRevision;
        }

        public final JSONObject getCore() {
            return core;
        }

        public final String getCurrentId() {
            return currentId;
        }

        public final String getEngine() {
            return engine;
        }

        public final String getOrderId() {
            return orderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SavedState)) {
                return false;
            }
            SavedState other = (SavedState) o;
            if (!Objects.equals(source, other.source)) {
                return false;
            }
            if (contentRevision != other.contentRevision) {
                return false;
            }
            if (!Objects.equals(orderId, other.orderId)) {
                return false;
            }
            if (orderSize != other.orderSize) {
                return false;
            }
            if (!Objects.equals(currentId, other.currentId)) {
                return false;
            }
            if (positionMs != other.positionMs) {
                return false;
            }
            if (!Objects.equals(engine, other.engine)) {
                return false;
            }
            if (!Objects.equals(core, other.core)) {
                return false;
            }
            return updatedAt == other.updatedAt;
        }

        public final int getOrderSize() {
            return orderSize;
        }

        public final long getPositionMs() {
            return positionMs;
        }

        public final PlaybackResolver.Descriptor getSource() {
            return source;
        }

        @Override
        public int hashCode() {
            // All nine fields are folded in declaration order with multiplier 31; a null source,
            // currentId or core contributes 0, matching the fields compared in equals.
            int result = ((((source == null ? 0 : source.hashCode()) * 31 + Long.hashCode(contentRevision)) * 31
                    + orderId.hashCode()) * 31 + Integer.hashCode(orderSize)) * 31;
            result = (((result + (currentId == null ? 0 : currentId.hashCode())) * 31 + Long.hashCode(positionMs)) * 31
                    + engine.hashCode()) * 31;
            return (result + (core != null ? core.hashCode() : 0)) * 31 + Long.hashCode(updatedAt);
        }

        public final long getUpdatedAt() {
            return updatedAt;
        }

        @Override
        public String toString() {
            return "State(source=" + source + ", contentRevision=" + contentRevision + ", orderId=" + orderId
                    + ", orderSize=" + orderSize + ", currentId=" + currentId + ", positionMs=" + positionMs
                    + ", engine=" + engine + ", core=" + core + ", updatedAt=" + updatedAt + ")";
        }
    }
}
