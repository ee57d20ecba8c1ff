package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

import e8.q_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o3.p_2;

import q3.d_2;

import t8.g_2;
import t8.l_2;

@SuppressWarnings("unchecked")
public final class SyncDaoImpl extends SyncDao {
   public static final Companion Companion = new Companion((g_2)null);
   private final RoomDatabase __db;
   private final EntityInsertAdapter trackStagingAdapter;
   private final EntityInsertAdapter playlistStagingAdapter;
   private final EntityInsertAdapter pendingOpAdapter;
   private final EntityUpsertAdapter readyUpsertAdapter;

   public SyncDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.trackStagingAdapter = new TrackStagingInsertAdapter();
      this.playlistStagingAdapter = new PlaylistStagingInsertAdapter();
      this.pendingOpAdapter = new PendingOpInsertAdapter();
      // Room's EntityUpsertAdapter tries the plain INSERT first and, on a unique-key conflict,
      // falls back to the UPDATE by id. That works only because ReadyInsertAdapter uses INSERT
      // without OR REPLACE.
      this.readyUpsertAdapter = new EntityUpsertAdapter(new ReadyInsertAdapter(), new ReadyUpdateAdapter());
   }

   @Override
   public void deleteServerItems(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "DELETE FROM remote_track_ready WHERE server_id = ?";
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteReadyByServerId(sql, serverId, (q3.b_2)connection);
      });
   }

   @Override
   protected void deleteServerPlaylists(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "DELETE FROM remote_playlist_staging WHERE server_id = ?";
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteStagingPlaylistsByServerId(sql, serverId, (q3.b_2)connection);
      });
   }

   @Override
   protected void deletePlaylistItemsForServer(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "DELETE FROM remote_track_staging WHERE server_id = ?";
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteTrackStagingByServerId(sql, serverId, (q3.b_2)connection);
      });
   }

   @Override
   public int countServerItems(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "SELECT COUNT(*) FROM remote_track_ready WHERE server_id = ?";
      return ((Number)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountReadyByServerId(sql, serverId, (q3.b_2)connection);
      })).intValue();
   }

   @Override
   public int countServerPlaylists(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "SELECT COUNT(*) FROM remote_track_staging WHERE server_id = ?";
      return ((Number)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountStagingByServerId(sql, serverId, (q3.b_2)connection);
      })).intValue();
   }

   @Override
   public int countServerAudiobooks(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "SELECT COUNT(*) FROM track WHERE server_id = ?";
      return ((Number)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountTracksByServerId(sql, serverId, (q3.b_2)connection);
      })).intValue();
   }

   @Override
   public int countServerAlbums(final String serverId) {
      l_2.h(serverId, "serverId");
      // IS NOT treats two NULL hashes as equal, so a track with no hash on either side counts as
      // unchanged. A NULL on one side only counts as changed. Rows already in remote_track_ready
      // are excluded even when their hash differs.
      final String sql = "SELECT COUNT(*) FROM remote_track_staging s LEFT JOIN track t ON t.id = s.id WHERE s.server_id = ? AND (t.id IS NULL OR t.content_hash IS NOT s.content_hash) AND NOT EXISTS (SELECT 1 FROM remote_track_ready r WHERE r.id = s.id)";
      return ((Number)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runCountStagingNotSynced(sql, serverId, (q3.b_2)connection);
      })).intValue();
   }

   @Override
   public void deleteOlderThan(final long opId) {
      final String sql = "DELETE FROM pending_op WHERE id = ?";
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeletePendingOpById(sql, opId, (q3.b_2)connection);
      });
   }

   @Override
   public int countServerPlaylistItems(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "DELETE FROM pending_op WHERE server_id = ?";
      return ((Number)o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeletePendingOpsByServerId(sql, serverId, (q3.b_2)connection);
      })).intValue();
   }

   @Override
   protected void deleteBatch(final List ids) {
      l_2.h(ids, "ids");
      StringBuilder builder = new StringBuilder();
      builder.append("DELETE FROM remote_track_ready WHERE id IN (");
      p_2.a(builder, ids.size());
      builder.append(")");
      String built = builder.toString();
      l_2.g(built, "toString(...)");
      final String _sql = built;
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runDeleteReadyByIds(_sql, ids, (q3.b_2)connection);
      });
   }

   @Override
   public List getOpsByKindAndServer(final String serverId, final String kind) {
      l_2.h(serverId, "serverId");
      l_2.h(kind, "kind");
      final String sql = "SELECT remote_id FROM pending_op WHERE server_id = ? AND kind = ?";
      return (List)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectRemoteIdsByServerAndKind(sql, serverId, kind, (q3.b_2)connection);
      });
   }

   @Override
   public List getPendingOpsPage(final long now, final int limit) {
      // Only ops whose next_attempt_at is at or before now are due. The id tiebreak keeps the page
      // order fixed among ops created at the same instant.
      final String sql = "SELECT * FROM pending_op WHERE next_attempt_at <= ? ORDER BY created_at, id LIMIT ?";
      return (List)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectDuePendingOps(sql, now, limit, (q3.b_2)connection);
      });
   }

   @Override
   public List getOpsForIdsPage(final List serverIds, final long now, final int limit) {
      l_2.h(serverIds, "serverIds");
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT * FROM pending_op WHERE server_id IN (");
      int _argsCount = serverIds.size();
      p_2.a(builder, _argsCount);
      builder.append(") AND next_attempt_at <= ");
      builder.append("?");
      builder.append(" ORDER BY created_at, id LIMIT ");
      builder.append("?");
      String built = builder.toString();
      l_2.g(built, "toString(...)");
      final String _sql = built;
      return (List)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectDuePendingOpsForServers(_sql, serverIds, _argsCount, now, limit, (q3.b_2)connection);
      });
   }

   @Override
   public List getOpsByServerPrefix(final String serverId) {
      l_2.h(serverId, "serverId");
      final String sql = "SELECT id FROM track WHERE server_id = ?";
      return (List)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectTrackIdsByServerId(sql, serverId, (q3.b_2)connection);
      });
   }

   @Override
   public List getOpsForServer(final String serverId) {
      l_2.h(serverId, "serverId");
      // Both placeholders take the same serverId. The result is the server's tracks that have no
      // staging row for that same server.
      final String sql = "SELECT id, album_title_key, artist_key, genre_key, user_key, match_key FROM track t WHERE t.server_id = ? AND NOT EXISTS (SELECT 1 FROM remote_track_staging s WHERE s.server_id = ? AND s.id = t.id)";
      return (List)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectTrackMatchRows(sql, serverId, (q3.b_2)connection);
      });
   }

   @Override
   public void deleteOps(final List rows) {
      l_2.h(rows, "rows");
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runUpsertReadyTracks(this, rows, (q3.b_2)connection);
      });
   }

   @Override
   protected long insertOp(final PendingOpEntity op) {
      l_2.h(op, "op");
      return ((Number)o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runInsertPendingOp(this, op, (q3.b_2)connection);
      })).longValue();
   }

   @Override
   public void updateOpStatus(final long opId, final long nextAttemptAt, final String error) {
      // attempts is incremented from the stored value inside SQL, not from the caller's copy of
      // the entity.
      final String sql = "UPDATE pending_op SET attempts = attempts + 1, next_attempt_at = ?, last_error = ? WHERE id = ?";
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runUpdatePendingOpRetry(sql, nextAttemptAt, error, opId, (q3.b_2)connection);
      });
   }

   @Override
   protected Long queryLastRemoteId(final List serverIds) {
      l_2.h(serverIds, "serverIds");
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT MIN(next_attempt_at) FROM pending_op WHERE server_id IN (");
      p_2.a(builder, serverIds.size());
      builder.append(")");
      String built = builder.toString();
      l_2.g(built, "toString(...)");
      final String _sql = built;
      return (Long)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectEarliestNextAttempt(_sql, serverIds, (q3.b_2)connection);
      });
   }

   @Override
   public PendingOpEntity getOpById(final long id) {
      final String sql = "SELECT * FROM pending_op WHERE id = ?";
      return (PendingOpEntity)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectPendingOpById(sql, id, (q3.b_2)connection);
      });
   }

   @Override
   public void markOpsSynced(final List rows) {
      l_2.h(rows, "rows");
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runInsertPlaylistStaging(this, rows, (q3.b_2)connection);
      });
   }

   @Override
   public void markOpsFailed(final List rows) {
      l_2.h(rows, "rows");
      o3.b_2.d((RoomDatabase)this.__db, false, true, (connection) -> {
         return runInsertTrackStaging(this, rows, (q3.b_2)connection);
      });
   }

   @Override
   protected List queryOpsByIds(final List ids) {
      l_2.h(ids, "ids");
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT id, content_hash, album_canon, album_key FROM track WHERE id IN (");
      p_2.a(builder, ids.size());
      builder.append(")");
      String built = builder.toString();
      l_2.g(built, "toString(...)");
      final String _sql = built;
      return (List)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectTrackSyncRowsByIds(_sql, ids, (q3.b_2)connection);
      });
   }

   @Override
   public List getPendingOps(final String serverId) {
      l_2.h(serverId, "serverId");
      // Ordered by id, which gives callers a repeatable order.
      final String sql = "SELECT * FROM remote_playlist_staging WHERE server_id = ? ORDER BY id";
      return (List)o3.b_2.d((RoomDatabase)this.__db, true, false, (connection) -> {
         return runSelectPlaylistStagingByServerId(sql, serverId, (q3.b_2)connection);
      });
   }

   private static final q_2 runDeleteReadyByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      q_2 result;
      try {
         _stmt.H(1, serverId);
         _stmt.A0();
         result = q_2.a;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final q_2 runDeleteStagingPlaylistsByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      q_2 result;
      try {
         _stmt.H(1, serverId);
         _stmt.A0();
         result = q_2.a;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final q_2 runDeleteTrackStagingByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      q_2 result;
      try {
         _stmt.H(1, serverId);
         _stmt.A0();
         result = q_2.a;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final int runCountReadyByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      int result;
      try {
         _stmt.H(1, serverId);
         // COUNT(*) always yields one row, so the 0 branch is a fallback. A count above
         // Integer.MAX_VALUE would wrap in the int cast.
         if (_stmt.A0()) {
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

   private static final int runCountStagingByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      int result;
      try {
         _stmt.H(1, serverId);
         if (_stmt.A0()) {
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

   private static final int runCountTracksByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      int result;
      try {
         _stmt.H(1, serverId);
         if (_stmt.A0()) {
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

   private static final int runCountStagingNotSynced(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      int result;
      try {
         _stmt.H(1, serverId);
         if (_stmt.A0()) {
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

   private static final q_2 runDeletePendingOpById(String sql, long opId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      q_2 result;
      try {
         _stmt.c(1, opId);
         _stmt.A0();
         result = q_2.a;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final int runDeletePendingOpsByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      int changedRows;
      try {
         _stmt.H(1, serverId);
         _stmt.A0();
         changedRows = o3.k_2.b(_connection);
      } finally {
         _stmt.close();
      }

      return changedRows;
   }

   private static final q_2 runDeleteReadyByIds(String _sql, List ids, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(_sql);

      try {
         Iterator iterator = ids.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String id = (String)iterator.next();
            _stmt.H(index, id);
            ++index;
         }

         _stmt.A0();
      } finally {
         _stmt.close();
      }

      return q_2.a;
   }

   private static final List runSelectDuePendingOps(String sql, long now, int limit, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      List result;
      try {
         _stmt.c(1, now);
         _stmt.c(2, (long)limit);
         // SELECT * leaves the column order to the table definition, so columns are looked up by
         // name rather than position.
         int idIndex = o3.l_2.c(_stmt, "id");
         int serverIdIndex = o3.l_2.c(_stmt, "server_id");
         int kindIndex = o3.l_2.c(_stmt, "kind");
         int remoteIdIndex = o3.l_2.c(_stmt, "remote_id");
         int payloadIndex = o3.l_2.c(_stmt, "payload");
         int createdAtIndex = o3.l_2.c(_stmt, "created_at");
         int attemptsIndex = o3.l_2.c(_stmt, "attempts");
         int nextAttemptAtIndex = o3.l_2.c(_stmt, "next_attempt_at");
         int lastErrorIndex = o3.l_2.c(_stmt, "last_error");
         int replaceKeyIndex = o3.l_2.c(_stmt, "replace_key");
         ArrayList rows = new ArrayList();

         while(_stmt.A0()) {
            long id = _stmt.getLong(idIndex);
            String serverId = _stmt.c0(serverIdIndex);
            String kind = _stmt.c0(kindIndex);
            String remoteId = _stmt.c0(remoteIdIndex);
            String payload;
            // payload, last_error and replace_key are the only nullable columns read here. The
            // other columns are read without a null check.
            if (_stmt.isNull(payloadIndex)) {
               payload = null;
            } else {
               payload = _stmt.c0(payloadIndex);
            }

            long createdAt = _stmt.getLong(createdAtIndex);
            int attempts = (int)_stmt.getLong(attemptsIndex);
            long nextAttemptAt = _stmt.getLong(nextAttemptAtIndex);
            String lastError;
            if (_stmt.isNull(lastErrorIndex)) {
               lastError = null;
            } else {
               lastError = _stmt.c0(lastErrorIndex);
            }

            String replaceKey;
            if (_stmt.isNull(replaceKeyIndex)) {
               replaceKey = null;
            } else {
               replaceKey = _stmt.c0(replaceKeyIndex);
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

   private static final List runSelectDuePendingOpsForServers(String _sql, List serverIds, int _argsCount, long now, int limit, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(_sql);

      List result;
      try {
         Iterator iterator = serverIds.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String boundServerId = (String)iterator.next();
            _stmt.H(index, boundServerId);
            ++index;
         }

         // now and limit sit right after the last server id placeholder, at positions n+1 and n+2.
         _stmt.c(_argsCount + 1, now);
         _stmt.c(_argsCount + 2, (long)limit);
         // Columns are looked up by name because of SELECT *.
         int idIndex = o3.l_2.c(_stmt, "id");
         int serverIdIndex = o3.l_2.c(_stmt, "server_id");
         int kindIndex = o3.l_2.c(_stmt, "kind");
         int remoteIdIndex = o3.l_2.c(_stmt, "remote_id");
         int payloadIndex = o3.l_2.c(_stmt, "payload");
         int createdAtIndex = o3.l_2.c(_stmt, "created_at");
         int attemptsIndex = o3.l_2.c(_stmt, "attempts");
         int nextAttemptAtIndex = o3.l_2.c(_stmt, "next_attempt_at");
         int lastErrorIndex = o3.l_2.c(_stmt, "last_error");
         int replaceKeyIndex = o3.l_2.c(_stmt, "replace_key");
         ArrayList rows = new ArrayList();

         while(_stmt.A0()) {
            long id = _stmt.getLong(idIndex);
            String serverId = _stmt.c0(serverIdIndex);
            String kind = _stmt.c0(kindIndex);
            String remoteId = _stmt.c0(remoteIdIndex);
            String payload;
            if (_stmt.isNull(payloadIndex)) {
               payload = null;
            } else {
               payload = _stmt.c0(payloadIndex);
            }

            long createdAt = _stmt.getLong(createdAtIndex);
            int attempts = (int)_stmt.getLong(attemptsIndex);
            long nextAttemptAt = _stmt.getLong(nextAttemptAtIndex);
            String lastError;
            if (_stmt.isNull(lastErrorIndex)) {
               lastError = null;
            } else {
               lastError = _stmt.c0(lastErrorIndex);
            }

            String replaceKey;
            if (_stmt.isNull(replaceKeyIndex)) {
               replaceKey = null;
            } else {
               replaceKey = _stmt.c0(replaceKeyIndex);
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

   private static final List runSelectTrackIdsByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      List result;
      try {
         _stmt.H(1, serverId);
         ArrayList ids = new ArrayList();

         while(_stmt.A0()) {
            String id = _stmt.c0(0);
            ids.add(id);
         }

         result = (List)ids;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final List runSelectTrackMatchRows(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      List result;
      try {
         // The query has two placeholders, and both take serverId: the outer track filter and the
         // NOT EXISTS subquery.
         _stmt.H(1, serverId);
         _stmt.H(2, serverId);
         ArrayList rows = new ArrayList();

         while(_stmt.A0()) {
            // Positions 0 to 5 follow the SELECT list: id, album_title_key, artist_key, genre_key,
            // user_key, match_key. Reordering that list breaks these reads.
            String id = _stmt.c0(0);
            String albumTitleKey = _stmt.c0(1);
            boolean artistKeyIsNull = _stmt.isNull(2);
            // matchKey stays null when column 5 is NULL.
            String matchKey = null;
            String artistKey;
            if (artistKeyIsNull) {
               artistKey = null;
            } else {
               artistKey = _stmt.c0(2);
            }

            String genreKey;
            if (_stmt.isNull(3)) {
               genreKey = null;
            } else {
               genreKey = _stmt.c0(3);
            }

            String userKey = _stmt.c0(4);
            if (!_stmt.isNull(5)) {
               matchKey = _stmt.c0(5);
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

   private static final long runInsertPendingOp(SyncDaoImpl dao, PendingOpEntity op, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      return dao.pendingOpAdapter.e(_connection, op);
   }

   private static final q_2 runUpdatePendingOpRetry(String sql, long nextAttemptAt, String error, long opId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      q_2 result;
      try {
         // Placeholder order follows the SQL: next_attempt_at, last_error, id.
         _stmt.c(1, nextAttemptAt);
         // A null error takes the separate branch, so last_error is cleared rather than kept from
         // the last attempt.
         if (error == null) {
            _stmt.d(2);
         } else {
            _stmt.H(2, error);
         }

         _stmt.c(3, opId);
         _stmt.A0();
         result = q_2.a;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final Long runSelectEarliestNextAttempt(String _sql, List serverIds, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(_sql);

      Long result;
      try {
         Iterator iterator = serverIds.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String serverId = (String)iterator.next();
            _stmt.H(index, serverId);
            ++index;
         }

         // The MIN row is present even when nothing matches, but its value is then NULL, which
         // maps to a null Long.
         if (_stmt.A0() && !_stmt.isNull(0)) {
            result = Long.valueOf(_stmt.getLong(0));
         } else {
            result = null;
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final PendingOpEntity runSelectPendingOpById(String sql, long opId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      PendingOpEntity result = null;
      try {
         _stmt.c(1, opId);
         int idIndex = o3.l_2.c(_stmt, "id");
         int serverIdIndex = o3.l_2.c(_stmt, "server_id");
         int kindIndex = o3.l_2.c(_stmt, "kind");
         int remoteIdIndex = o3.l_2.c(_stmt, "remote_id");
         int payloadIndex = o3.l_2.c(_stmt, "payload");
         int createdAtIndex = o3.l_2.c(_stmt, "created_at");
         int attemptsIndex = o3.l_2.c(_stmt, "attempts");
         int nextAttemptAtIndex = o3.l_2.c(_stmt, "next_attempt_at");
         int lastErrorIndex = o3.l_2.c(_stmt, "last_error");
         int replaceKeyIndex = o3.l_2.c(_stmt, "replace_key");
         // At most one row is read. The result stays null when the id is not found.
         if (_stmt.A0()) {
            long id = _stmt.getLong(idIndex);
            String serverId = _stmt.c0(serverIdIndex);
            String kind = _stmt.c0(kindIndex);
            String remoteId = _stmt.c0(remoteIdIndex);
            String payload;
            if (_stmt.isNull(payloadIndex)) {
               payload = null;
            } else {
               payload = _stmt.c0(payloadIndex);
            }

            long createdAt = _stmt.getLong(createdAtIndex);
            int attempts = (int)_stmt.getLong(attemptsIndex);
            long nextAttemptAt = _stmt.getLong(nextAttemptAtIndex);
            String lastError;
            if (_stmt.isNull(lastErrorIndex)) {
               lastError = null;
            } else {
               lastError = _stmt.c0(lastErrorIndex);
            }

            String replaceKey;
            if (_stmt.isNull(replaceKeyIndex)) {
               replaceKey = null;
            } else {
               replaceKey = _stmt.c0(replaceKeyIndex);
            }

            result = new PendingOpEntity(id, serverId, kind, remoteId, payload, createdAt, attempts, nextAttemptAt, lastError, replaceKey);
         }
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final List runSelectRemoteIdsByServerAndKind(String sql, String serverId, String kind, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      List result;
      try {
         _stmt.H(1, serverId);
         _stmt.H(2, kind);
         ArrayList remoteIds = new ArrayList();

         while(_stmt.A0()) {
            String remoteId = _stmt.c0(0);
            remoteIds.add(remoteId);
         }

         result = (List)remoteIds;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final List runSelectTrackSyncRowsByIds(String _sql, List ids, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(_sql);

      List result;
      try {
         Iterator iterator = ids.iterator();
         int index = 1;

         while(iterator.hasNext()) {
            String boundId = (String)iterator.next();
            _stmt.H(index, boundId);
            ++index;
         }

         ArrayList rows = new ArrayList();

         while(_stmt.A0()) {
            // Positions 0 to 3 follow the SELECT list: id, content_hash, album_canon, album_key.
            // Only content_hash is allowed to be NULL.
            String id = _stmt.c0(0);
            String contentHash;
            if (_stmt.isNull(1)) {
               contentHash = null;
            } else {
               contentHash = _stmt.c0(1);
            }

            String albumCanon = _stmt.c0(2);
            String albumKey = _stmt.c0(3);
            TrackSyncRow row = new TrackSyncRow(id, contentHash, albumCanon, albumKey);
            rows.add(row);
         }

         result = (List)rows;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final q_2 runInsertPlaylistStaging(SyncDaoImpl dao, List rows, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      dao.playlistStagingAdapter.c(_connection, (Iterable)rows);
      return q_2.a;
   }

   private static final q_2 runInsertTrackStaging(SyncDaoImpl dao, List rows, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      dao.trackStagingAdapter.c(_connection, (Iterable)rows);
      return q_2.a;
   }

   private static final List runSelectPlaylistStagingByServerId(String sql, String serverId, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      List result;
      try {
         _stmt.H(1, serverId);
         // Columns are looked up by name because of SELECT *. payload is read with no null check.
         int serverIdIndex = o3.l_2.c(_stmt, "server_id");
         int idIndex = o3.l_2.c(_stmt, "id");
         int payloadIndex = o3.l_2.c(_stmt, "payload");
         ArrayList rows = new ArrayList();

         while(_stmt.A0()) {
            String rowServerId = _stmt.c0(serverIdIndex);
            String id = _stmt.c0(idIndex);
            String payload = _stmt.c0(payloadIndex);
            RemotePlaylistStagingEntity row = new RemotePlaylistStagingEntity(rowServerId, id, payload);
            rows.add(row);
         }

         result = (List)rows;
      } finally {
         _stmt.close();
      }

      return result;
   }

   private static final q_2 runUpsertReadyTracks(SyncDaoImpl dao, List rows, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      dao.readyUpsertAdapter.b(_connection, (Iterable)rows);
      return q_2.a;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(g_2 marker) {
         this();
      }

      public final List emptyList() {
         return f8.p_2.j();
      }
   }
}
