/*
 * Implements SourceDao over a RoomDatabase for four tables (server, sync_state, artwork and
 * external_library), each with an upsert, a keyed lookup and a keyed delete, plus ordered lists
 * for server and external_library. Writes go through DBUtil.performBlocking on a writable
 * connection inside a transaction, and upserts delegate to an EntityUpsertAdapter pairing that
 * table's insert and update adapters. Reads run read-only without a transaction: they prepare the
 * SQL, bind the key at index 1 for keyed lookups, resolve column indexes by name, step through
 * rows and build entities. Each prepared statement is closed in a finally block, and keyed lookups
 * return null when no row matches.
 */
package com.jalvirix.librarydb.db;

import androidx.annotation.NonNull;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LibraryDaoImpl2 implements SourceDao {
   // Exposes getRequiredConverters without needing a DAO instance.
   public static final Companion Companion = new Companion();

   // Database that every method runs its work against through DBUtil.performBlocking.
   private final RoomDatabase __db;

   // One upsert adapter per table, each pairing that table's insert adapter with its update
   // adapter. They are built once in the constructor and reused on every call.
   private final EntityUpsertAdapter<ServerEntity> __upsertServerAdapterOfServerEntity;

   private final EntityUpsertAdapter<SyncStateEntity> __upsertSyncStateAdapterOfSyncStateEntity;

   private final EntityUpsertAdapter<ArtworkEntity> __upsertArtworkAdapterOfArtworkEntity;

   private final EntityUpsertAdapter<ExternalLibraryEntity> __upsertExternalLibraryAdapterOfExternalLibraryEntity;

   // Builds all four upsert adapters up front, so a DAO instance needs only the database to serve
   // any method.
   public LibraryDaoImpl2(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__upsertServerAdapterOfServerEntity = new EntityUpsertAdapter<ServerEntity>(new ServerInsertAdapter(), new ServerUpdateAdapter());
      this.__upsertSyncStateAdapterOfSyncStateEntity = new EntityUpsertAdapter<SyncStateEntity>(new SyncStateInsertAdapter(), new SyncStateUpdateAdapter());
      this.__upsertArtworkAdapterOfArtworkEntity = new EntityUpsertAdapter<ArtworkEntity>(new ArtworkInsertAdapter(), new ArtworkUpdateAdapter());
      this.__upsertExternalLibraryAdapterOfExternalLibraryEntity = new EntityUpsertAdapter<ExternalLibraryEntity>(new ExternalLibraryInsertAdapter(), new ExternalLibraryUpdateAdapter());
   }

   // Upserts a server row. Room's EntityUpsertAdapter tries the INSERT first; if it fails on a
   // primary-key or unique conflict, it runs the UPDATE matched on id instead.
   @Override
   public void upsertServer(@NonNull final ServerEntity row) {
      // The second and third arguments ask for a writable connection and a transaction, so the
      // insert-then-update pair commits or rolls back together.
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         __upsertServerAdapterOfServerEntity.upsert(_connection, row);
         // The block must return a value, and Unit.INSTANCE stands for no result.
         return Unit.INSTANCE;
      });
   }

   // Returns the server with this id, or null when none matches.
   @Override
   public ServerEntity server(@NonNull final String id) {
      final String _sql = "SELECT * FROM server WHERE id = ?";
      // Read-only connection and no transaction, since a single SELECT needs neither.
      return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, id);
            // Indexes are looked up by name rather than assumed from the SELECT * column order.
            // getColumnIndexOrThrow fails at once if a column is missing from the result.
            final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfProvider = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
            final int _columnIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfBaseUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "base_url");
            final int _columnIndexOfConfigJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config_json");
            final int _columnIndexOfCreatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
            final ServerEntity _result;
            // step() moves to the first row and returns false when the query matched nothing. Only
            // that first row is read.
            if (_stmt.step()) {
               final String _lId;
               _lId = _stmt.getText(_columnIndexOfId);
               final String _lProvider;
               _lProvider = _stmt.getText(_columnIndexOfProvider);
               final String _lName;
               // Nullable text columns check isNull before getText so that a SQL NULL becomes a
               // Java null. id and provider are read without that check.
               if (_stmt.isNull(_columnIndexOfName)) {
                  _lName = null;
               } else {
                  _lName = _stmt.getText(_columnIndexOfName);
               }
               final String _lBaseUrl;
               if (_stmt.isNull(_columnIndexOfBaseUrl)) {
                  _lBaseUrl = null;
               } else {
                  _lBaseUrl = _stmt.getText(_columnIndexOfBaseUrl);
               }
               final String _lConfigJson;
               if (_stmt.isNull(_columnIndexOfConfigJson)) {
                  _lConfigJson = null;
               } else {
                  _lConfigJson = _stmt.getText(_columnIndexOfConfigJson);
               }
               final long _lCreatedAt;
               _lCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
               _result = new ServerEntity(_lId,_lProvider,_lName,_lBaseUrl,_lConfigJson,_lCreatedAt);
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   // Lists every server ordered by created_at, with id breaking ties so that rows sharing a
   // timestamp come back in a fixed order. For example, two servers at created_at 5 with ids "b"
   // and "a" return "a" first.
   @Override
   public List<ServerEntity> servers() {
      final String _sql = "SELECT * FROM server ORDER BY created_at, id";
      return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfProvider = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
            final int _columnIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfBaseUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "base_url");
            final int _columnIndexOfConfigJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config_json");
            final int _columnIndexOfCreatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
            // An empty table yields an empty list, not null.
            final List<ServerEntity> _result = new ArrayList<ServerEntity>();
            // The column indexes resolved above are reused for every row of the loop.
            while (_stmt.step()) {
               final ServerEntity _item;
               final String _lId;
               _lId = _stmt.getText(_columnIndexOfId);
               final String _lProvider;
               _lProvider = _stmt.getText(_columnIndexOfProvider);
               final String _lName;
               if (_stmt.isNull(_columnIndexOfName)) {
                  _lName = null;
               } else {
                  _lName = _stmt.getText(_columnIndexOfName);
               }
               final String _lBaseUrl;
               if (_stmt.isNull(_columnIndexOfBaseUrl)) {
                  _lBaseUrl = null;
               } else {
                  _lBaseUrl = _stmt.getText(_columnIndexOfBaseUrl);
               }
               final String _lConfigJson;
               if (_stmt.isNull(_columnIndexOfConfigJson)) {
                  _lConfigJson = null;
               } else {
                  _lConfigJson = _stmt.getText(_columnIndexOfConfigJson);
               }
               final long _lCreatedAt;
               _lCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
               _item = new ServerEntity(_lId,_lProvider,_lName,_lBaseUrl,_lConfigJson,_lCreatedAt);
               _result.add(_item);
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   // Deletes the server with this id. A missing id deletes nothing and raises no error.
   @Override
   public void deleteServer(@NonNull final String id) {
      final String _sql = "DELETE FROM server WHERE id = ?";
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, id);
            // A single step() runs the DELETE; there are no rows to read.
            _stmt.step();
         } finally {
            _stmt.close();
         }
         return Unit.INSTANCE;
      });
   }

   // Upserts the sync state for a server, keyed by server_id, using the same insert-first,
   // update-on-conflict flow as upsertServer.
   @Override
   public void upsertSyncState(@NonNull final SyncStateEntity row) {
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         __upsertSyncStateAdapterOfSyncStateEntity.upsert(_connection, row);
         return Unit.INSTANCE;
      });
   }

   // Returns the sync state stored for this server id, or null if none has been stored.
   @Override
   public SyncStateEntity syncState(@NonNull final String serverId) {
      final String _sql = "SELECT * FROM sync_state WHERE server_id = ?";
      return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, serverId);
            final int _columnIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            final int _columnIndexOfLastSyncAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_at");
            final int _columnIndexOfLastError = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_error");
            final int _columnIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            final int _columnIndexOfTrackCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            final int _columnIndexOfPlaylistCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlist_count");
            final SyncStateEntity _result;
            if (_stmt.step()) {
               final String _lServerId;
               _lServerId = _stmt.getText(_columnIndexOfServerId);
               final long _lLastSyncAt;
               _lLastSyncAt = _stmt.getLong(_columnIndexOfLastSyncAt);
               final String _lLastError;
               if (_stmt.isNull(_columnIndexOfLastError)) {
                  _lLastError = null;
               } else {
                  _lLastError = _stmt.getText(_columnIndexOfLastError);
               }
               final String _lFingerprint;
               if (_stmt.isNull(_columnIndexOfFingerprint)) {
                  _lFingerprint = null;
               } else {
                  _lFingerprint = _stmt.getText(_columnIndexOfFingerprint);
               }
               final int _lTrackCount;
               // Counts come back from SQLite as 64-bit integers and are narrowed with an int
               // cast, which keeps only the low 32 bits of a larger value.
               _lTrackCount = (int) (_stmt.getLong(_columnIndexOfTrackCount));
               final int _lPlaylistCount;
               _lPlaylistCount = (int) (_stmt.getLong(_columnIndexOfPlaylistCount));
               _result = new SyncStateEntity(_lServerId,_lLastSyncAt,_lLastError,_lFingerprint,_lTrackCount,_lPlaylistCount);
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   // Removes only the sync_state row for this server id; the server row itself is not touched
   // here.
   @Override
   public void deleteSyncState(@NonNull final String serverId) {
      final String _sql = "DELETE FROM sync_state WHERE server_id = ?";
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, serverId);
            _stmt.step();
         } finally {
            _stmt.close();
         }
         return Unit.INSTANCE;
      });
   }

   // Upserts artwork keyed by hash. Inserting a hash that already exists turns into an update of
   // its path, mime, width and height.
   @Override
   public void upsertArtwork(@NonNull final ArtworkEntity row) {
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         __upsertArtworkAdapterOfArtworkEntity.upsert(_connection, row);
         return Unit.INSTANCE;
      });
   }

   // Returns the artwork with this hash, or null when none is stored.
   @Override
   public ArtworkEntity artwork(@NonNull final String hash) {
      final String _sql = "SELECT * FROM artwork WHERE hash = ?";
      return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, hash);
            final int _columnIndexOfHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hash");
            final int _columnIndexOfPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
            final int _columnIndexOfMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mime");
            final int _columnIndexOfWidth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
            final int _columnIndexOfHeight = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
            final ArtworkEntity _result;
            if (_stmt.step()) {
               final String _lHash;
               _lHash = _stmt.getText(_columnIndexOfHash);
               final String _lPath;
               _lPath = _stmt.getText(_columnIndexOfPath);
               final String _lMime;
               if (_stmt.isNull(_columnIndexOfMime)) {
                  _lMime = null;
               } else {
                  _lMime = _stmt.getText(_columnIndexOfMime);
               }
               // width and height map to a nullable Integer, so a missing dimension stays null
               // instead of reading as 0.
               final Integer _lWidth;
               if (_stmt.isNull(_columnIndexOfWidth)) {
                  _lWidth = null;
               } else {
                  _lWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
               }
               final Integer _lHeight;
               if (_stmt.isNull(_columnIndexOfHeight)) {
                  _lHeight = null;
               } else {
                  _lHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
               }
               _result = new ArtworkEntity(_lHash,_lPath,_lMime,_lWidth,_lHeight)
               ;
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   // Deletes the artwork row with this hash. An unknown hash changes nothing.
   @Override
   public void deleteArtwork(@NonNull final String hash) {
      final String _sql = "DELETE FROM artwork WHERE hash = ?";
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, hash);
            _stmt.step();
         } finally {
            _stmt.close();
         }
         return Unit.INSTANCE;
      });
   }

   // Upserts an external library keyed by id, using the same insert-then-update fallback as the
   // other upserts.
   @Override
   public void upsertExternalLibrary(@NonNull final ExternalLibraryEntity row) {
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         __upsertExternalLibraryAdapterOfExternalLibraryEntity.upsert(_connection, row);
         return Unit.INSTANCE;
      });
   }

   // Lists every external library sorted by name ignoring case, then by id when names are equal.
   @Override
   public List<ExternalLibraryEntity> externalLibraries() {
      // NOCASE folds only ASCII letters, so "alpha" sorts before "Beta" even though 'B' comes
      // before 'a' in plain binary order.
      final String _sql = "SELECT * FROM external_library ORDER BY name COLLATE NOCASE, id";
      return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfTreeUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tree_uri");
            final int _columnIndexOfLastScanAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_scan_at");
            final int _columnIndexOfTrackCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            final int _columnIndexOfStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _columnIndexOfAllowDelete = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_delete");
            final int _columnIndexOfAutoRescan = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "auto_rescan");
            final int _columnIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            final List<ExternalLibraryEntity> _result = new ArrayList<ExternalLibraryEntity>();
            while (_stmt.step()) {
               final ExternalLibraryEntity _item;
               final String _lId;
               _lId = _stmt.getText(_columnIndexOfId);
               final String _lName;
               _lName = _stmt.getText(_columnIndexOfName);
               final String _lTreeUri;
               _lTreeUri = _stmt.getText(_columnIndexOfTreeUri);
               final long _lLastScanAt;
               _lLastScanAt = _stmt.getLong(_columnIndexOfLastScanAt);
               final int _lTrackCount;
               _lTrackCount = (int) (_stmt.getLong(_columnIndexOfTrackCount));
               final String _lStatus;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  _lStatus = null;
               } else {
                  _lStatus = _stmt.getText(_columnIndexOfStatus);
               }
               // Booleans are stored as integers and read back as true for any nonzero value: 1 or
               // 2 both give true, and 0 gives false.
               final boolean _lAllowDelete;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_columnIndexOfAllowDelete));
               _lAllowDelete = _tmp != 0;
               final boolean _lAutoRescan;
               final int _tmp_1;
               _tmp_1 = (int) (_stmt.getLong(_columnIndexOfAutoRescan));
               _lAutoRescan = _tmp_1 != 0;
               final String _lExtraJson;
               if (_stmt.isNull(_columnIndexOfExtraJson)) {
                  _lExtraJson = null;
               } else {
                  _lExtraJson = _stmt.getText(_columnIndexOfExtraJson);
               }
               _item = new ExternalLibraryEntity(_lId,_lName,_lTreeUri,_lLastScanAt,_lTrackCount,_lStatus,_lAllowDelete,_lAutoRescan,_lExtraJson);
               _result.add(_item);
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   // Returns the external library with this id, or null. Its row mapping is the same as in
   // externalLibraries().
   @Override
   public ExternalLibraryEntity externalLibrary(@NonNull final String id) {
      final String _sql = "SELECT * FROM external_library WHERE id = ?";
      return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, id);
            final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfTreeUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tree_uri");
            final int _columnIndexOfLastScanAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_scan_at");
            final int _columnIndexOfTrackCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            final int _columnIndexOfStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _columnIndexOfAllowDelete = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_delete");
            final int _columnIndexOfAutoRescan = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "auto_rescan");
            final int _columnIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            final ExternalLibraryEntity _result;
            if (_stmt.step()) {
               final String _lId;
               _lId = _stmt.getText(_columnIndexOfId);
               final String _lName;
               _lName = _stmt.getText(_columnIndexOfName);
               final String _lTreeUri;
               _lTreeUri = _stmt.getText(_columnIndexOfTreeUri);
               final long _lLastScanAt;
               _lLastScanAt = _stmt.getLong(_columnIndexOfLastScanAt);
               final int _lTrackCount;
               _lTrackCount = (int) (_stmt.getLong(_columnIndexOfTrackCount));
               final String _lStatus;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  _lStatus = null;
               } else {
                  _lStatus = _stmt.getText(_columnIndexOfStatus);
               }
               final boolean _lAllowDelete;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_columnIndexOfAllowDelete));
               _lAllowDelete = _tmp != 0;
               final boolean _lAutoRescan;
               final int _tmp_1;
               _tmp_1 = (int) (_stmt.getLong(_columnIndexOfAutoRescan));
               _lAutoRescan = _tmp_1 != 0;
               final String _lExtraJson;
               if (_stmt.isNull(_columnIndexOfExtraJson)) {
                  _lExtraJson = null;
               } else {
                  _lExtraJson = _stmt.getText(_columnIndexOfExtraJson);
               }
               _result = new ExternalLibraryEntity(_lId,_lName,_lTreeUri,_lLastScanAt,_lTrackCount,_lStatus,_lAllowDelete,_lAutoRescan,_lExtraJson)
               ;
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   // Deletes the external library with this id. An unknown id deletes nothing.
   @Override
   public void deleteExternalLibrary(@NonNull final String id) {
      final String _sql = "DELETE FROM external_library WHERE id = ?";
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
         final SQLiteStatement _stmt = _connection.prepare(_sql);
         try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, id);
            _stmt.step();
         } finally {
            _stmt.close();
         }
         return Unit.INSTANCE;
      });
   }

   // Holds the DAO's static-side member. The private constructor leaves the Companion field as its
   // only instance.
   public static final class Companion {
      private Companion() {}

      /**
       * Returns an empty list because every column maps directly to text, a long, an int or a
       * boolean stored as an integer, so no type converters are needed.
       */
      @NonNull
      public final List<Class<?>> getRequiredConverters() {
         return CollectionsKt.emptyList();
      }
   }
}
