/*
 * Implements the scan DAO by hand over Room. Reads go through rows, which prepares one statement,
 * binds the arguments and maps each row. Writes go through write or through Room's insert and
 * upsert adapters. Every call runs blocking through DBUtil.performBlocking: reads are marked
 * read-only, and writes run in a transaction. The chunk methods build an IN list with one
 * placeholder per element, so the caller's chunk size sets how many parameters each statement
 * binds.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Room implementation of ScanDao: volumes, scan jobs, the scan blacklist and in-flight rows. */
public final class ScanDaoImpl extends ScanDao {
    public static final Companion Companion = new Companion();
    /**
     * The nine columns appear in the order that scanRow reads them, and scanRow reads id and
     * user_key as non-null text.
     */
    private static final String SCAN_ROW = "SELECT id, user_key, mediastore_id, source_size, source_mtime, external_library_id, external_status, document_id, volume_id FROM track";

    private final RoomDatabase db;
    /**
     * An upsert adapter tries the insert adapter first and falls back to the update adapter when
     * the insert hits a uniqueness conflict.
     */
    private final EntityUpsertAdapter volumeAdapter = new EntityUpsertAdapter(new VolumeInsertAdapter(), new VolumeUpdateAdapter());
    private final EntityUpsertAdapter jobAdapter = new EntityUpsertAdapter(new ScanJobAbortInsertAdapter(), new ScanJobUpdateAdapter());
    private final EntityInsertAdapter jobInsertAdapter = new ScanJobInsertAdapter();
    private final EntityUpsertAdapter blacklistAdapter = new EntityUpsertAdapter(new ScanBlacklistInsertAdapter(), new ScanBlacklistUpdateAdapter());
    private final EntityInsertAdapter inflightAdapter = new ScanInflightInsertAdapter();

    public ScanDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    /**
     * getLong would return 0 for NULL, so the isNull check is what keeps absent values apart from
     * zero.
     */
    private static Long longOrNull(SQLiteStatement s, int i) {
        return s.isNull(i) ? null : s.getLong(i);
    }

    private static String textOrNull(SQLiteStatement s, int i) {
        return s.isNull(i) ? null : s.getText(i);
    }

    private static VolumeEntity volume(SQLiteStatement s) {
        // Columns are read by position, so SELECT * on volume must return them in this order.
        // Column 2 is stored as an integer, and any nonzero value maps to true.
        return new VolumeEntity(s.getText(0), textOrNull(s, 1), s.getLong(2) != 0, s.getText(3), s.getLong(4), textOrNull(s, 5), longOrNull(s, 6));
    }

    private static ScanJobEntity job(SQLiteStatement s) {
        // Columns 7 to 9 are narrowed to int.
        return new ScanJobEntity(s.getLong(0), s.getText(1), s.getText(2), textOrNull(s, 3), s.getLong(4), s.getLong(5), longOrNull(s, 6),
                (int) s.getLong(7), (int) s.getLong(8), (int) s.getLong(9), textOrNull(s, 10));
    }

    private static ScanRow scanRow(SQLiteStatement s) {
        return new ScanRow(s.getText(0), s.getText(1), longOrNull(s, 2), longOrNull(s, 3), longOrNull(s, 4), textOrNull(s, 5), textOrNull(s, 6), textOrNull(s, 7), textOrNull(s, 8));
    }

    /**
     * For example, in("DELETE FROM volume WHERE id", 3, "") gives "DELETE FROM volume WHERE id IN
     * (?,?,?)".
     */
    private static String in(String sql, int count, String tail) {
        StringBuilder builder = new StringBuilder(sql).append(" IN (");
        StringUtil.appendPlaceholders(builder, count);
        return builder.append(")").append(tail).toString();
    }

    /** Runs sql with args bound in order (String, Number or null) and maps every row. */
    private <T> List<T> rows(String sql, Function1<SQLiteStatement, T> mapper, List<?> args) {
        // The statement is closed in finally, so a mapper that throws does not leave it open.
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                bind(statement, args);
                List<T> result = new ArrayList<>();
                while (statement.step()) {
                    result.add(mapper.invoke(statement));
                }
                return result;
            } finally {
                statement.close();
            }
        });
    }

    private void write(String sql, List<?> args) {
        // The statement is stepped once and any row it returns is ignored.
        DBUtil.performBlocking(db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                bind(statement, args);
                statement.step();
                return null;
            } finally {
                statement.close();
            }
        });
    }

    /**
     * Bind indexes start at 1. Every Number binds as a long through longValue, so 2.7 binds as 2,
     * and any other non-null value binds as its toString text.
     */
    private static void bind(SQLiteStatement statement, List<?> args) {
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null) statement.bindNull(i + 1);
            else if (arg instanceof Number) statement.bindLong(i + 1, ((Number) arg).longValue());
            else statement.bindText(i + 1, arg.toString());
        }
    }

    private int count(String sql, List<?> args) {
        // COUNT(*) always returns exactly one row, so get(0) has a row to read.
        return rows(sql, s -> (int) s.getLong(0), args).get(0);
    }

    private static <T> T first(List<T> rows) {
        // Returns null when the query found no row.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List listAlbums() {
        // Columns 4 and 5 may be NULL and map to null; the rows come back oldest first.
        return rows("SELECT `key`, uri, batch_size, started_at, size, mtime FROM scan_inflight ORDER BY started_at",
                s -> new ScanInflightEntity(s.getText(0), s.getText(1), (int) s.getLong(2), s.getLong(3), longOrNull(s, 4), longOrNull(s, 5)), CollectionsKt.emptyList());
    }

    @Override
    public List listAllScanJobs() {
        return rows(SCAN_ROW + " WHERE mediastore_id IS NOT NULL", ScanDaoImpl::scanRow, CollectionsKt.emptyList());
    }

    @Override
    public List listVolumesAddedSince(long unixMsSince) {
        // The argument is bound against duration_ms, so the result holds the ids of tracks whose
        // known duration is below it.
        return rows("SELECT id FROM track WHERE duration_ms IS NOT NULL AND duration_ms < ?", s -> s.getText(0), CollectionsKt.listOf(unixMsSince));
    }

    @Override
    public void deleteVolumes(List volumeIds) {
        // Ids are bound in list order, one placeholder each.
        write(in("DELETE FROM volume WHERE id", volumeIds.size(), ""), volumeIds);
    }

    @Override
    public void insertScanJob(ScanJobEntity job) {
        DBUtil.performBlocking(db, false, true, connection -> {
            jobAdapter.upsert(connection, job);
            return null;
        });
    }

    @Override
    public void insertVolume(VolumeEntity volume) {
        DBUtil.performBlocking(db, false, true, connection -> {
            volumeAdapter.upsert(connection, volume);
            return null;
        });
    }

    @Override
    public VolumeEntity findVolume(String id) {
        // Returns null when no volume has this id.
        return first(rows("SELECT * FROM volume WHERE id = ?", ScanDaoImpl::volume, CollectionsKt.listOf(id)));
    }

    @Override
    public List listScanJobs() {
        // Only rows in the running state are returned, in id order.
        return rows("SELECT * FROM scan_job WHERE state = 'running' ORDER BY id", ScanDaoImpl::job, CollectionsKt.emptyList());
    }

    @Override
    public List listVolumes() {
        return rows("SELECT * FROM volume ORDER BY id", ScanDaoImpl::volume, CollectionsKt.emptyList());
    }

    @Override
    public List listVolumePage(String cursor, int limit) {
        // "IS NOT" also keeps rows whose external_status is NULL, which "!=" would drop. The
        // cursor is bound against volume_id, and the limit binds as a long.
        return rows(SCAN_ROW + " WHERE volume_id = ? AND external_status IS NOT 'unavailable' ORDER BY id LIMIT ?", ScanDaoImpl::scanRow, CollectionsKt.listOf(cursor, limit));
    }

    @Override
    public List listByAlbum(String albumCanon) {
        return rows("SELECT `key` FROM scan_blacklist WHERE reason = ?", s -> s.getText(0), CollectionsKt.listOf(albumCanon));
    }

    @Override
    protected List queryChunk(List chunk) {
        // Keys are bound in chunk order. Columns 1 to 3 may be NULL, while at is read as non-null.
        return rows(in("SELECT `key`, size, mtime, reason, at FROM scan_blacklist WHERE `key`", chunk.size(), ""),
                s -> new ScanBlacklistEntity(s.getText(0), longOrNull(s, 1), longOrNull(s, 2), textOrNull(s, 3), s.getLong(4)), chunk);
    }

    @Override
    protected List queryChunkByVolume(String volumeId, List chunk) {
        // A copy is made so the caller's chunk is not changed.
        List<Object> args = new ArrayList<>(chunk);
        // volumeId goes first because its placeholder comes before the IN list. For example, a
        // chunk of [5, 9] gives the arguments [volumeId, 5, 9].
        args.add(0, volumeId);
        return rows(in(SCAN_ROW + " WHERE volume_id = ? AND mediastore_id", chunk.size(), ""), ScanDaoImpl::scanRow, args);
    }

    @Override
    protected List queryKeyChunk(List chunk) {
        return rows(in(SCAN_ROW + " WHERE user_key", chunk.size(), ""), ScanDaoImpl::scanRow, chunk);
    }

    @Override
    public List listPageOf(String cursorSort, String userKey, int limit) {
        // The parameters bind in order to volume_id, external_status and the limit; "=" leaves out
        // rows whose status is NULL.
        return rows(SCAN_ROW + " WHERE volume_id = ? AND external_status = ? ORDER BY id LIMIT ?", ScanDaoImpl::scanRow, CollectionsKt.listOf(cursorSort, userKey, limit));
    }

    @Override
    public void reset() {
        // Keeps every running job plus the newest job. With ids 1 to 4 where job 2 is running,
        // jobs 1 and 3 are deleted. On an empty table MAX(id) is NULL, so the comparison is never
        // true and nothing is deleted.
        write("DELETE FROM scan_job WHERE state != 'running' AND id != (SELECT MAX(id) FROM scan_job)", CollectionsKt.emptyList());
    }

    @Override
    public int countAll() {
        return count("SELECT COUNT(*) FROM track", CollectionsKt.emptyList());
    }

    @Override
    public int countByVolume(String volumeId) {
        return count("SELECT COUNT(*) FROM track WHERE external_library_id = ?", CollectionsKt.listOf(volumeId));
    }

    /** Counts the scan blacklist entries; the scan status reports this as "blacklisted". */
    @Override
    public int countVolumes() {
        return count("SELECT COUNT(*) FROM scan_blacklist", CollectionsKt.emptyList());
    }

    @Override
    public int countByAlbum(String albumCanon) {
        return count("SELECT COUNT(*) FROM track WHERE volume_id = ?", CollectionsKt.listOf(albumCanon));
    }

    @Override
    protected void deleteChunk(List chunk) {
        // Removes one chunk of blacklist keys, binding one placeholder per key.
        write(in("DELETE FROM scan_blacklist WHERE `key`", chunk.size(), ""), chunk);
    }

    @Override
    protected void removeChunk(List chunk) {
        // Removes one chunk of in-flight keys in the same way.
        write(in("DELETE FROM scan_inflight WHERE `key`", chunk.size(), ""), chunk);
    }

    /** Upserts scan blacklist entries (ScanBlacklistEntity); the only list write of this DAO. */
    @Override
    public void updateVolumes(List volumes) {
        DBUtil.performBlocking(db, false, true, connection -> {
            blacklistAdapter.upsert(connection, (Iterable) volumes);
            return null;
        });
    }

    @Override
    public long insertScanJobId(ScanJobEntity job) {
        // Returns the row id that the insert adapter reports for the new job.
        return DBUtil.performBlocking(db, false, true, connection -> jobInsertAdapter.insertAndReturnId(connection, job));
    }

    @Override
    public ScanJobEntity latestScanJob() {
        // Picks the highest id whatever its state, or null when the table is empty.
        return first(rows("SELECT * FROM scan_job ORDER BY id DESC LIMIT 1", ScanDaoImpl::job, CollectionsKt.emptyList()));
    }

    @Override
    public List listVolumesByAlbum(String albumCanon) {
        return rows(SCAN_ROW + " WHERE external_library_id = ?", ScanDaoImpl::scanRow, CollectionsKt.listOf(albumCanon));
    }

    @Override
    public List listVolumesByUser(String userKey) {
        return rows(SCAN_ROW + " WHERE volume_id = ?", ScanDaoImpl::scanRow, CollectionsKt.listOf(userKey));
    }

    @Override
    public void clearAll() {
        // Clears every in-flight row, with no filter.
        write("DELETE FROM scan_inflight", CollectionsKt.emptyList());
    }

    @Override
    public void insertInflight(List entries) {
        DBUtil.performBlocking(db, false, true, connection -> {
            inflightAdapter.insert(connection, (Iterable) entries);
            return null;
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The DAO needs no type converters.
         */
        public List<Class<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
