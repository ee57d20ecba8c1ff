/*
 * Runs the database work for remote syncing against remote_track_ready, the two staging tables,
 * pending_op and track. Each method builds its SQL, then hands a lambda to DBUtil.performBlocking.
 * That call supplies a connection, read-only for queries or inside a transaction for writes, and
 * passes it to a static run* helper that binds arguments, steps the statement and closes it in
 * finally. The four adapter fields turn entities into INSERT OR REPLACE or upsert statements. A
 * list argument expands into one placeholder per element, and the helpers must bind the elements
 * in the same order the SQL lists the placeholders.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * unchecked warnings are suppressed because the lists taken and returned here are raw List types
 * cast from Object.
 */
@SuppressWarnings("unchecked")
public final class SyncDaoImpl extends SyncDao {
   /**
    * The single shared Companion, which only offers emptyList.
    */
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Every call runs against this database through performBlocking. The adapters keep no
    * connection of their own and receive one on each call.
    */
   private final RoomDatabase __db;
   /**
    * Writes remote_track_staging rows with INSERT OR REPLACE; markOpsFailed uses it.
    */
   private final EntityInsertAdapter trackStagingAdapter;
   /**
    * Writes remote_playlist_staging rows with INSERT OR REPLACE; markOpsSynced uses it.
    */
   private final EntityInsertAdapter playlistStagingAdapter;
   /**
    * Writes pending_op rows and returns the new row id; insertOp uses it.
    */
   private final EntityInsertAdapter pendingOpAdapter;
   /**
    * Inserts or updates remote_track_ready rows; deleteOps uses it.
    */
   private final EntityUpsertAdapter readyUpsertAdapter;

   public SyncDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.trackStagingAdapter = new TrackStagingInsertAdapter();
      this.playlistStagingAdapter = new PlaylistStagingInsertAdapter();
      this.pendingOpAdapter = new PendingOpInsertAdapter();
      // The upsert pairs a plain INSERT with an UPDATE by id. Room's adapter tries the insert and,
      // when that fails on a uniqueness conflict, runs the update for that entity, so an existing
      // ready row is changed in place rather than deleted and re-added.
      this.readyUpsertAdapter = new EntityUpsertAdapter(new ReadyInsertAdapter(), new ReadyUpdateAdapter());
   }

   @Override
   public void deleteServerItems(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Removes all of the server's ready rows in one write transaction. Rows whose server_id is
      // NULL are never matched.
      final String sql = "DELETE FROM remote_track_ready WHERE server_id = ?";
      // The flags mean not read-only and run in a transaction. The queries below pass the reverse:
      // read-only with no transaction.
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteReadyByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   protected void deleteServerPlaylists(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Clears one server's rows from remote_playlist_staging. The helper does not report how many
      // rows went.
      final String sql = "DELETE FROM remote_playlist_staging WHERE server_id = ?";
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteStagingPlaylistsByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   protected void deletePlaylistItemsForServer(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Deletes the server's rows from remote_track_staging.
      final String sql = "DELETE FROM remote_track_staging WHERE server_id = ?";
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteTrackStagingByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public int countServerItems(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Runs COUNT(*) over remote_track_ready for one server as a read-only call. The helper
      // narrows the long count to int.
      final String sql = "SELECT COUNT(*) FROM remote_track_ready WHERE server_id = ?";
      return ((Number)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountReadyByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      })).intValue();
   }

   @Override
   public int countServerPlaylists(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Counts the server's rows in remote_track_staging.
      final String sql = "SELECT COUNT(*) FROM remote_track_staging WHERE server_id = ?";
      return ((Number)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountStagingByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      })).intValue();
   }

   @Override
   public int countServerAudiobooks(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Counts the rows in the track table that carry this server id.
      final String sql = "SELECT COUNT(*) FROM track WHERE server_id = ?";
      return ((Number)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountTracksByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      })).intValue();
   }

   @Override
   public int countServerAlbums(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // A staging row counts when no track shares its id, or when that track's content_hash
      // differs, and in either case only when no ready row has the id. IS NOT treats two NULL
      // hashes as equal and a NULL against a value as different. For example, staged h2 against
      // track h1 counts, h1 against h1 does not, and either is skipped once remote_track_ready
      // holds that id.
      final String sql = "SELECT COUNT(*) FROM remote_track_staging s LEFT JOIN track t ON t.id = s.id WHERE s.server_id = ? AND (t.id IS NULL OR t.content_hash IS NOT s.content_hash) AND NOT EXISTS (SELECT 1 FROM remote_track_ready r WHERE r.id = s.id)";
      return ((Number)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountStagingNotSynced(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      })).intValue();
   }

   @Override
   public void deleteOlderThan(final long opId) {
      // Deletes only the pending_op row whose id equals opId. An unknown id deletes nothing.
      final String sql = "DELETE FROM pending_op WHERE id = ?";
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeletePendingOpById(sql, opId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public int countServerPlaylistItems(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Deletes every pending_op row for the server inside a write transaction. The return value
      // is the number removed, read from the connection's change count straight after the DELETE.
      final String sql = "DELETE FROM pending_op WHERE server_id = ?";
      return ((Number)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeletePendingOpsByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      })).intValue();
   }

   @Override
   protected void deleteBatch(final List ids) {
      Intrinsics.checkNotNullParameter(ids, "ids");
      // Builds DELETE ... WHERE id IN (?,?,?) with one placeholder per id. Three ids give three
      // placeholders, bound 1 to 3 in list order by runDeleteReadyByIds.
      StringBuilder builder = new StringBuilder();
      builder.append("DELETE FROM remote_track_ready WHERE id IN (");
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      String built = builder.toString();
      Intrinsics.checkNotNullExpressionValue(built, "toString(...)");
      final String _sql = built;
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteReadyByIds(_sql, ids, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public List getOpsByKindAndServer(final String serverId, final String kind) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      Intrinsics.checkNotNullParameter(kind, "kind");
      // Returns remote_id for each pending op of this kind on this server. The query has no ORDER
      // BY, so the order of the result is not fixed.
      final String sql = "SELECT remote_id FROM pending_op WHERE server_id = ? AND kind = ?";
      return (List)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectRemoteIdsByServerAndKind(sql, serverId, kind, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public List getPendingOpsPage(final long now, final int limit) {
      // Pages through due operations across all servers: rows with next_attempt_at at or before
      // now, oldest created_at first with id breaking ties, at most limit rows. With now at 100,
      // an op due at 100 is included and one due at 101 is not.
      final String sql = "SELECT * FROM pending_op WHERE next_attempt_at <= ? ORDER BY created_at, id LIMIT ?";
      return (List)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectDuePendingOps(sql, now, limit, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public List getOpsForIdsPage(final List serverIds, final long now, final int limit) {
      Intrinsics.checkNotNullParameter(serverIds, "serverIds");
      // Builds the same due-ops page limited to a set of servers. The server placeholders come
      // first, then now and limit, so with two server ids now is bound at 3 and limit at 4.
      // _argsCount carries that offset into the helper.
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT * FROM pending_op WHERE server_id IN (");
      int _argsCount = serverIds.size();
      StringUtil.appendPlaceholders(builder, _argsCount);
      builder.append(") AND next_attempt_at <= ");
      builder.append("?");
      builder.append(" ORDER BY created_at, id LIMIT ");
      builder.append("?");
      String built = builder.toString();
      Intrinsics.checkNotNullExpressionValue(built, "toString(...)");
      final String _sql = built;
      return (List)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectDuePendingOpsForServers(_sql, serverIds, _argsCount, now, limit, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public List getOpsByServerPrefix(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Returns the id of each track row that belongs to the server.
      final String sql = "SELECT id FROM track WHERE server_id = ?";
      return (List)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectTrackIdsByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public List getOpsForServer(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Selects the match columns of the server's tracks that have no staging row with the same
      // server and id. serverId fills both placeholders, so a track that is present in
      // remote_track_staging under that server is left out.
      final String sql = "SELECT id, album_title_key, artist_key, genre_key, user_key, match_key FROM track t WHERE t.server_id = ? AND NOT EXISTS (SELECT 1 FROM remote_track_staging s WHERE s.server_id = ? AND s.id = t.id)";
      return (List)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectTrackMatchRows(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public void deleteOps(final List rows) {
      Intrinsics.checkNotNullParameter(rows, "rows");
      // Writes the given RemoteTrackReadyEntity rows into remote_track_ready in one transaction,
      // inserting new ids and updating existing ones.
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runUpsertReadyTracks(this, rows, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   protected long insertOp(final PendingOpEntity op) {
      Intrinsics.checkNotNullParameter(op, "op");
      // Inserts or replaces one pending op and returns its row id. An op whose id is 0 gets a
      // database-chosen id through the adapter's nullif.
      return ((Number)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runInsertPendingOp(this, op, (androidx.sqlite.SQLiteConnection)connection);
      })).longValue();
   }

   @Override
   public void updateOpStatus(final long opId, final long nextAttemptAt, final String error) {
      // Records a failed attempt: attempts rises by one, and next_attempt_at and last_error are
      // overwritten. A null error clears last_error, and an op at 2 attempts is left at 3.
      final String sql = "UPDATE pending_op SET attempts = attempts + 1, next_attempt_at = ?, last_error = ? WHERE id = ?";
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runUpdatePendingOpRetry(sql, nextAttemptAt, error, opId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   protected Long queryLastRemoteId(final List serverIds) {
      Intrinsics.checkNotNullParameter(serverIds, "serverIds");
      StringBuilder builder = new StringBuilder();
      // Finds the earliest next_attempt_at among the listed servers' pending ops, or null when
      // there are none. With two server ids the SQL ends in IN (?,?).
      builder.append("SELECT MIN(next_attempt_at) FROM pending_op WHERE server_id IN (");
      StringUtil.appendPlaceholders(builder, serverIds.size());
      builder.append(")");
      String built = builder.toString();
      Intrinsics.checkNotNullExpressionValue(built, "toString(...)");
      final String _sql = built;
      return (Long)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectEarliestNextAttempt(_sql, serverIds, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public PendingOpEntity getOpById(final long id) {
      // Loads one pending op by id, or returns null when no row matches.
      final String sql = "SELECT * FROM pending_op WHERE id = ?";
      return (PendingOpEntity)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectPendingOpById(sql, id, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public void markOpsSynced(final List rows) {
      Intrinsics.checkNotNullParameter(rows, "rows");
      // Inserts or replaces the given remote_playlist_staging rows in one transaction.
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runInsertPlaylistStaging(this, rows, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public void markOpsFailed(final List rows) {
      Intrinsics.checkNotNullParameter(rows, "rows");
      // Inserts or replaces the given remote_track_staging rows in one transaction. A row whose
      // key already exists replaces the old one.
      androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, false, true, (connection) -> {
         return runInsertTrackStaging(this, rows, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   protected List queryOpsByIds(final List ids) {
      Intrinsics.checkNotNullParameter(ids, "ids");
      StringBuilder builder = new StringBuilder();
      // Fetches id, content_hash, album_canon and album_key for the listed track ids. An id with
      // no track row simply yields no StageProbe, so the result can be shorter than the input.
      builder.append("SELECT id, content_hash, album_canon, album_key FROM track WHERE id IN (");
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      String built = builder.toString();
      Intrinsics.checkNotNullExpressionValue(built, "toString(...)");
      final String _sql = built;
      return (List)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectStageProbesByIds(_sql, ids, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   @Override
   public List getPendingOps(final String serverId) {
      Intrinsics.checkNotNullParameter(serverId, "serverId");
      // Returns the server's remote_playlist_staging rows sorted by id.
      final String sql = "SELECT * FROM remote_playlist_staging WHERE server_id = ? ORDER BY id";
      return (List)androidx.room.util.DBUtil.performBlocking((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectPlaylistStagingByServerId(sql, serverId, (androidx.sqlite.SQLiteConnection)connection);
      });
   }

   /**
    * Binds the server id, steps the DELETE once and closes the statement in finally, so the
    * statement is released even if binding or stepping throws. The returned Unit carries no row
    * count.
    */
   private static final Unit runDeleteReadyByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      Unit result;
      try {
         _stmt.bindText(1, serverId);
         _stmt.step();
         result = Unit.INSTANCE;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Follows the same bind, step and close pattern as runDeleteReadyByServerId, here for
    * remote_playlist_staging.
    */
   private static final Unit runDeleteStagingPlaylistsByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      Unit result;
      try {
         _stmt.bindText(1, serverId);
         _stmt.step();
         result = Unit.INSTANCE;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Follows the same bind, step and close pattern, here for remote_track_staging.
    */
   private static final Unit runDeleteTrackStagingByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      Unit result;
      try {
         _stmt.bindText(1, serverId);
         _stmt.step();
         result = Unit.INSTANCE;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Reads the single COUNT(*) row and casts the long to int. A step that yields no row returns 0.
    */
   private static final int runCountReadyByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      int result;
      try {
         _stmt.bindText(1, serverId);
         if (_stmt.step()) {
            long count = _stmt.getLong(0);
            result = (int)count;
         } else {
            result = 0;
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Uses the same count pattern for remote_track_staging.
    */
   private static final int runCountStagingByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      int result;
      try {
         _stmt.bindText(1, serverId);
         if (_stmt.step()) {
            long count = _stmt.getLong(0);
            result = (int)count;
         } else {
            result = 0;
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Uses the same count pattern for the track table.
    */
   private static final int runCountTracksByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      int result;
      try {
         _stmt.bindText(1, serverId);
         if (_stmt.step()) {
            long count = _stmt.getLong(0);
            result = (int)count;
         } else {
            result = 0;
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Only the server id is bound. The join and the NOT EXISTS filter in the count query take no
    * parameters.
    */
   private static final int runCountStagingNotSynced(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      int result;
      try {
         _stmt.bindText(1, serverId);
         if (_stmt.step()) {
            long count = _stmt.getLong(0);
            result = (int)count;
         } else {
            result = 0;
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Binds the op id as a long and steps once. No change count is read.
    */
   private static final Unit runDeletePendingOpById(String sql, long opId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      Unit result;
      try {
         _stmt.bindLong(1, opId);
         _stmt.step();
         result = Unit.INSTANCE;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * getTotalChangedRows reads the connection's change count, so it has to run right after step
    * and before any other write on this connection. A delete that removes three rows returns 3.
    */
   private static final int runDeletePendingOpsByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      int changedRows;
      try {
         _stmt.bindText(1, serverId);
         _stmt.step();
         changedRows = androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
         _stmt.close();
      }

      return changedRows;
   }

   /**
    * Binds each id in iteration order starting at 1, the same order in which deleteBatch appended
    * the placeholders. The list must keep its size between building the SQL and binding it.
    */
   private static final Unit runDeleteReadyByIds(String _sql, List ids, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);

      try {
         Iterator iterator = ids.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String id = (String)iterator.next();
            _stmt.bindText(index, id);
            ++index;
         }

         _stmt.step();
      } finally {
         _stmt.close();
      }

      return Unit.INSTANCE;
   }

   /**
    * Binds now and limit, then looks up every pending_op column by name because the query is
    * SELECT *. It builds one PendingOpEntity per row, in the query's order.
    */
   private static final List runSelectDuePendingOps(String sql, long now, int limit, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List result;
      try {
         _stmt.bindLong(1, now);
         _stmt.bindLong(2, (long)limit);
         int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int serverIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
         int kindIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
         int remoteIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
         int payloadIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
         int createdAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
         int attemptsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attempts");
         int nextAttemptAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_attempt_at");
         int lastErrorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_error");
         int replaceKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replace_key");
         ArrayList rows = new ArrayList();

         while(_stmt.step()) {
            long id = _stmt.getLong(idIndex);
            String serverId = _stmt.getText(serverIdIndex);
            String kind = _stmt.getText(kindIndex);
            String remoteId = _stmt.getText(remoteIdIndex);
            String payload;
            // payload, last_error and replace_key are checked with isNull first, so a NULL column
            // becomes null rather than being read as text.
            if (_stmt.isNull(payloadIndex)) {
               payload = null;
            } else {
               payload = _stmt.getText(payloadIndex);
            }

            long createdAt = _stmt.getLong(createdAtIndex);
            // attempts is read as a long and narrowed to int.
            int attempts = (int)_stmt.getLong(attemptsIndex);
            long nextAttemptAt = _stmt.getLong(nextAttemptAtIndex);
            String lastError;
            if (_stmt.isNull(lastErrorIndex)) {
               lastError = null;
            } else {
               lastError = _stmt.getText(lastErrorIndex);
            }

            String replaceKey;
            if (_stmt.isNull(replaceKeyIndex)) {
               replaceKey = null;
            } else {
               replaceKey = _stmt.getText(replaceKeyIndex);
            }

            PendingOpEntity op = new PendingOpEntity(id, serverId, kind, remoteId, payload, createdAt, attempts, nextAttemptAt, lastError, replaceKey);
            rows.add(op);
         }

         result = (List)rows;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Binds the server ids at 1 to _argsCount, then now and limit at the two positions after them.
    * _argsCount must equal the list size that was used when the SQL was built.
    */
   private static final List runSelectDuePendingOpsForServers(String _sql, List serverIds, int _argsCount, long now, int limit, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);

      List result;
      try {
         Iterator iterator = serverIds.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String boundServerId = (String)iterator.next();
            _stmt.bindText(index, boundServerId);
            ++index;
         }

         _stmt.bindLong(_argsCount + 1, now);
         _stmt.bindLong(_argsCount + 2, (long)limit);
         int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int serverIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
         int kindIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
         int remoteIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
         int payloadIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
         int createdAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
         int attemptsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attempts");
         int nextAttemptAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_attempt_at");
         int lastErrorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_error");
         int replaceKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replace_key");
         ArrayList rows = new ArrayList();

         // Each row is decoded exactly as in runSelectDuePendingOps, with the same null handling
         // for the three optional columns.
         while(_stmt.step()) {
            long id = _stmt.getLong(idIndex);
            String serverId = _stmt.getText(serverIdIndex);
            String kind = _stmt.getText(kindIndex);
            String remoteId = _stmt.getText(remoteIdIndex);
            String payload;
            if (_stmt.isNull(payloadIndex)) {
               payload = null;
            } else {
               payload = _stmt.getText(payloadIndex);
            }

            long createdAt = _stmt.getLong(createdAtIndex);
            int attempts = (int)_stmt.getLong(attemptsIndex);
            long nextAttemptAt = _stmt.getLong(nextAttemptAtIndex);
            String lastError;
            if (_stmt.isNull(lastErrorIndex)) {
               lastError = null;
            } else {
               lastError = _stmt.getText(lastErrorIndex);
            }

            String replaceKey;
            if (_stmt.isNull(replaceKeyIndex)) {
               replaceKey = null;
            } else {
               replaceKey = _stmt.getText(replaceKeyIndex);
            }

            PendingOpEntity op = new PendingOpEntity(id, serverId, kind, remoteId, payload, createdAt, attempts, nextAttemptAt, lastError, replaceKey);
            rows.add(op);
         }

         result = (List)rows;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Reads column 0 of each row, the track id. No matching rows give an empty list.
    */
   private static final List runSelectTrackIdsByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List result;
      try {
         _stmt.bindText(1, serverId);
         ArrayList ids = new ArrayList();

         while(_stmt.step()) {
            String id = _stmt.getText(0);
            ids.add(id);
         }

         result = (List)ids;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final List runSelectTrackMatchRows(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List result;
      try {
         // serverId fills both placeholders: one for the outer track filter and one inside NOT
         // EXISTS.
         _stmt.bindText(1, serverId);
         _stmt.bindText(2, serverId);
         ArrayList rows = new ArrayList();

         // Columns are read by position in SELECT order: id, album_title_key, artist_key,
         // genre_key, user_key, match_key. id, album_title_key and user_key are read without a
         // NULL check, and the other three map NULL to null.
         while(_stmt.step()) {
            String id = _stmt.getText(0);
            String albumTitleKey = _stmt.getText(1);
            boolean artistKeyIsNull = _stmt.isNull(2);
            String matchKey = null;
            String artistKey;
            if (artistKeyIsNull) {
               artistKey = null;
            } else {
               artistKey = _stmt.getText(2);
            }

            String genreKey;
            if (_stmt.isNull(3)) {
               genreKey = null;
            } else {
               genreKey = _stmt.getText(3);
            }

            String userKey = _stmt.getText(4);
            if (!_stmt.isNull(5)) {
               matchKey = _stmt.getText(5);
            }

            TrackMatchRow row = new TrackMatchRow(id, albumTitleKey, artistKey, genreKey, userKey, matchKey);
            rows.add(row);
         }

         result = (List)rows;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Delegates to the pending-op adapter and returns the id of the row it inserted.
    */
   private static final long runInsertPendingOp(SyncDaoImpl dao, PendingOpEntity op, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      return dao.pendingOpAdapter.insertAndReturnId(_connection, op);
   }

   private static final Unit runUpdatePendingOpRetry(String sql, long nextAttemptAt, String error, long opId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      Unit result;
      try {
         // Parameters follow the SQL order: next_attempt_at, then last_error, then the op id in
         // the WHERE clause.
         _stmt.bindLong(1, nextAttemptAt);
         if (error == null) {
            _stmt.bindNull(2);
         } else {
            _stmt.bindText(2, error);
         }

         _stmt.bindLong(3, opId);
         _stmt.step();
         result = Unit.INSTANCE;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final Long runSelectEarliestNextAttempt(String _sql, List serverIds, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);

      Long result;
      try {
         Iterator iterator = serverIds.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String serverId = (String)iterator.next();
            _stmt.bindText(index, serverId);
            ++index;
         }

         // MIN over zero rows still returns one row holding NULL. The isNull check turns "no
         // pending ops for these servers" into a null result rather than 0.
         if (_stmt.step() && !_stmt.isNull(0)) {
            result = Long.valueOf(_stmt.getLong(0));
         } else {
            result = null;
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final PendingOpEntity runSelectPendingOpById(String sql, long opId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      // result stays null unless step finds a row, and only the first row is read.
      PendingOpEntity result = null;
      try {
         _stmt.bindLong(1, opId);
         int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int serverIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
         int kindIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
         int remoteIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
         int payloadIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
         int createdAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
         int attemptsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attempts");
         int nextAttemptAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_attempt_at");
         int lastErrorIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_error");
         int replaceKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replace_key");
         if (_stmt.step()) {
            long id = _stmt.getLong(idIndex);
            String serverId = _stmt.getText(serverIdIndex);
            String kind = _stmt.getText(kindIndex);
            String remoteId = _stmt.getText(remoteIdIndex);
            String payload;
            if (_stmt.isNull(payloadIndex)) {
               payload = null;
            } else {
               payload = _stmt.getText(payloadIndex);
            }

            long createdAt = _stmt.getLong(createdAtIndex);
            int attempts = (int)_stmt.getLong(attemptsIndex);
            long nextAttemptAt = _stmt.getLong(nextAttemptAtIndex);
            String lastError;
            if (_stmt.isNull(lastErrorIndex)) {
               lastError = null;
            } else {
               lastError = _stmt.getText(lastErrorIndex);
            }

            String replaceKey;
            if (_stmt.isNull(replaceKeyIndex)) {
               replaceKey = null;
            } else {
               replaceKey = _stmt.getText(replaceKeyIndex);
            }

            result = new PendingOpEntity(id, serverId, kind, remoteId, payload, createdAt, attempts, nextAttemptAt, lastError, replaceKey);
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Binds the server id and then the kind, in the order they appear in the WHERE clause.
    */
   private static final List runSelectRemoteIdsByServerAndKind(String sql, String serverId, String kind, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List result;
      try {
         _stmt.bindText(1, serverId);
         _stmt.bindText(2, kind);
         ArrayList remoteIds = new ArrayList();

         while(_stmt.step()) {
            String remoteId = _stmt.getText(0);
            remoteIds.add(remoteId);
         }

         result = (List)remoteIds;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final List runSelectStageProbesByIds(String _sql, List ids, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(_sql);

      List result;
      try {
         Iterator iterator = ids.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String boundId = (String)iterator.next();
            _stmt.bindText(index, boundId);
            ++index;
         }

         ArrayList rows = new ArrayList();

         // content_hash may be NULL; id, album_canon and album_key are read as text directly.
         while(_stmt.step()) {
            String id = _stmt.getText(0);
            String contentHash;
            if (_stmt.isNull(1)) {
               contentHash = null;
            } else {
               contentHash = _stmt.getText(1);
            }

            String albumCanon = _stmt.getText(2);
            String albumKey = _stmt.getText(3);
            StageProbe row = new StageProbe(id, contentHash, albumCanon, albumKey);
            rows.add(row);
         }

         result = (List)rows;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * Passes the whole list to the playlist staging adapter, which writes each element with its
    * INSERT OR REPLACE on this connection.
    */
   private static final Unit runInsertPlaylistStaging(SyncDaoImpl dao, List rows, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      dao.playlistStagingAdapter.insert(_connection, (Iterable)rows);
      return Unit.INSTANCE;
   }

   /**
    * Passes the whole list to the track staging adapter on the same connection.
    */
   private static final Unit runInsertTrackStaging(SyncDaoImpl dao, List rows, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      dao.trackStagingAdapter.insert(_connection, (Iterable)rows);
      return Unit.INSTANCE;
   }

   /**
    * Maps server_id, id and payload by name into RemotePlaylistStagingEntity. All three are read
    * as text with no NULL check.
    */
   private static final List runSelectPlaylistStagingByServerId(String sql, String serverId, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List result;
      try {
         _stmt.bindText(1, serverId);
         int serverIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
         int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int payloadIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
         ArrayList rows = new ArrayList();

         while(_stmt.step()) {
            String rowServerId = _stmt.getText(serverIdIndex);
            String id = _stmt.getText(idIndex);
            String payload = _stmt.getText(payloadIndex);
            RemotePlaylistStagingEntity row = new RemotePlaylistStagingEntity(rowServerId, id, payload);
            rows.add(row);
         }

         result = (List)rows;
      } finally {
         _stmt.close();
      }

      return result;
   }

   /**
    * upsert handles each entity in turn, falling back from insert to update on a uniqueness
    * conflict. Because deleteOps runs this inside a transaction, an error that escapes rolls back
    * the whole batch.
    */
   private static final Unit runUpsertReadyTracks(SyncDaoImpl dao, List rows, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      dao.readyUpsertAdapter.upsert(_connection, (Iterable)rows);
      return Unit.INSTANCE;
   }

   /**
    * Holds emptyList, which returns Kotlin's shared empty list.
    */
   public static final class Companion {
      private Companion() {
      }

      /**
       * The public constructor ignores its marker argument and calls the private one.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final List emptyList() {
         return kotlin.collections.CollectionsKt.emptyList();
      }
   }
}
