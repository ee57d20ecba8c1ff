/*
 * Implements the audiobook data-access methods over three tables: audiobook, audiobook_chapter and
 * audiobook_bookmark. Every method passes a lambda to DBUtil.performBlocking, which supplies a
 * connection from the shared RoomDatabase. Writes run with isReadOnly false inside a transaction,
 * and reads run read-only without one. Upserts delegate to EntityUpsertAdapter instances that the
 * constructor builds once, each from one insert adapter and one update adapter. Every other method
 * prepares its statement, binds from index 1, steps it, maps the columns by name into entities,
 * and closes the statement in a finally block.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * The only per-instance state is the database handle and three upsert adapters, all final and
 * assigned once in the constructor. No method keeps a statement or a result between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AudiobookDao_Impl implements AudiobookDao {
  public static final Companion Companion = new Companion();

  // Every method reaches SQLite through this database via DBUtil.performBlocking, and none holds a
  // connection of its own.
  private final RoomDatabase __db;

  // Upsert adapter for audiobook rows. It runs the plain INSERT and, when that fails on a unique
  // constraint, runs the UPDATE keyed by id.
  private final EntityUpsertAdapter<AudiobookEntity> __upsertionAdapterOfAudiobookEntity;

  // Does the same insert-then-update pairing for audiobook_chapter rows, keyed by the chapter id.
  private final EntityUpsertAdapter<AudiobookChapterEntity> __upsertionAdapterOfAudiobookChapterEntity;

  // Does the same insert-then-update pairing for audiobook_bookmark rows, keyed by the bookmark
  // id.
  private final EntityUpsertAdapter<AudiobookBookmarkEntity> __upsertionAdapterOfAudiobookBookmarkEntity;

  @SuppressWarnings("this-escape")
  public AudiobookDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The insert adapters use a plain INSERT with no conflict clause, so a duplicate id raises the
    // constraint error that makes the upsert switch to the update. The existing row is rewritten
    // in place rather than replaced.
    this.__upsertionAdapterOfAudiobookEntity = new EntityUpsertAdapter<AudiobookEntity>(new AudiobookEntityInsertAdapter(), new AudiobookEntityUpdateAdapter());
    this.__upsertionAdapterOfAudiobookChapterEntity = new EntityUpsertAdapter<AudiobookChapterEntity>(new AudiobookChapterInsertAdapter(), new AudiobookChapterUpdateAdapter());
    this.__upsertionAdapterOfAudiobookBookmarkEntity = new EntityUpsertAdapter<AudiobookBookmarkEntity>(new AudiobookBookmarkInsertAdapter(), new AudiobookBookmarkUpdateAdapter());
  }

  // Inserts the book or, if its id already exists, overwrites all 23 columns with the entity's
  // values, including the playback-state fields. A caller that wants to change one field must pass
  // a complete entity.
  @Override
  public void upsertBook(final AudiobookEntity book) {
    // The flags request a writable connection (isReadOnly false) inside a transaction
    // (inTransaction true). The lambda returns Unit.INSTANCE because the block must produce a
    // value even though this method returns nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertionAdapterOfAudiobookEntity.upsert(_connection, book);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void upsertBookmark(final AudiobookBookmarkEntity bookmark) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Uses the same write path as upsertBook. If the bookmark id already exists, every column of
      // that bookmark is overwritten.
      __upsertionAdapterOfAudiobookBookmarkEntity.upsert(_connection, bookmark);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void upsertBookmarks(final List<AudiobookBookmarkEntity> bookmarks) {
    // The whole list goes through one upsert call within a single transaction, and each element is
    // inserted or updated on its own. An empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertionAdapterOfAudiobookBookmarkEntity.upsert(_connection, bookmarks);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void upsertChapter(final AudiobookChapterEntity chapter) {
    // A chapter is upserted by its own id, and its book_id is written as given; this method does
    // not look at the audiobook table.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertionAdapterOfAudiobookChapterEntity.upsert(_connection, chapter);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void upsertChapters(final List<AudiobookChapterEntity> chapters) {
    // As in upsertBookmarks, every chapter in the list is written under one transaction rather
    // than one transaction per chapter.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertionAdapterOfAudiobookChapterEntity.upsert(_connection, chapters);
      return Unit.INSTANCE;
    });
  }

  // Returns the number of deleted rows: 1 when a book has this id and 0 when none does.
  @Override
  public int deleteBook(final String id) {
    final String _sql = "DELETE FROM audiobook WHERE id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The statement is prepared on the connection that performBlocking supplies and is closed
      // before the block returns, so it never outlives that connection.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        // A DELETE yields no result rows, so the boolean from step is ignored; the call only runs
        // the statement.
        _stmt.step();
        // getTotalChangedRows asks the same connection how many rows the statement just stepped
        // changed. It is called right after step, before any other write on this connection, so
        // the count belongs to this DELETE.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close();
      }
    });
  }

  // Removes one bookmark by id and returns 1 if it existed, otherwise 0.
  @Override
  public int deleteBookmark(final String id) {
    final String _sql = "DELETE FROM audiobook_bookmark WHERE id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every bookmark of one book in a single statement and returns how many were removed.
  // For example, it returns 3 for a book with three bookmarks and 0 for a book with none or for an
  // unknown book id.
  @Override
  public int deleteBookmarks(final String bookId) {
    final String _sql = "DELETE FROM audiobook_bookmark WHERE book_id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, bookId);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes one chapter by its id and returns the number of rows removed.
  @Override
  public int deleteChapter(final String id) {
    final String _sql = "DELETE FROM audiobook_chapter WHERE id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes all chapters whose book_id matches in one statement. The returned count equals the
  // number of chapters that book had.
  @Override
  public int deleteChapters(final String bookId) {
    final String _sql = "DELETE FROM audiobook_chapter WHERE book_id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, bookId);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads at most one book. The statement is stepped once, so an id with no row yields null rather
  // than an exception.
  @Override
  public AudiobookEntity book(final String id) {
    final String _sql = "SELECT * FROM audiobook WHERE id = ?";
    // This is a read path, so the flags are reversed from the write methods: isReadOnly true and
    // no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        // Column positions are looked up by name, so SELECT * works whatever order the table's
        // columns are in. A missing column throws here instead of letting a value be read from the
        // wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfSourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_id");
        final int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
        final int _columnIndexOfSourceTreeUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_tree_uri");
        final int _columnIndexOfRemoteScope = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_scope");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfNumSections = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "num_sections");
        final int _columnIndexOfTotalDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_duration_ms");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
        final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfLastChapterId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_chapter_id");
        final int _columnIndexOfLastPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_position_ms");
        final int _columnIndexOfLastPlayedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_played_at");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfPlaybackSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playback_speed");
        final int _columnIndexOfUnavailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unavailable");
        final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
        // _result is assigned in both branches. Because step runs only once, at most the first
        // matching row is mapped.
        final AudiobookEntity _result;
        if (_stmt.step()) {
          final String _tmpId;
          // id, source and title are read with no null check. The other text columns are checked
          // with isNull first and become null when the stored value is NULL.
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSource;
          _tmpSource = _stmt.getText(_columnIndexOfSource);
          final String _tmpSourceId;
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId);
          }
          final String _tmpSourceUri;
          if (_stmt.isNull(_columnIndexOfSourceUri)) {
            _tmpSourceUri = null;
          } else {
            _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
          }
          final String _tmpSourceTreeUri;
          if (_stmt.isNull(_columnIndexOfSourceTreeUri)) {
            _tmpSourceTreeUri = null;
          } else {
            _tmpSourceTreeUri = _stmt.getText(_columnIndexOfSourceTreeUri);
          }
          final String _tmpRemoteScope;
          if (_stmt.isNull(_columnIndexOfRemoteScope)) {
            _tmpRemoteScope = null;
          } else {
            _tmpRemoteScope = _stmt.getText(_columnIndexOfRemoteScope);
          }
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpLanguage;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
          }
          // year is held as text both in the table and in the entity, not as a number.
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final long _tmpNumSections;
          // num_sections, total_duration_ms and the timestamp columns are read with getLong and no
          // null check, because the entity takes them as primitive longs.
          _tmpNumSections = _stmt.getLong(_columnIndexOfNumSections);
          final long _tmpTotalDurationMs;
          _tmpTotalDurationMs = _stmt.getLong(_columnIndexOfTotalDurationMs);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          final long _tmpAddedAt;
          _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpLastChapterId;
          if (_stmt.isNull(_columnIndexOfLastChapterId)) {
            _tmpLastChapterId = null;
          } else {
            _tmpLastChapterId = _stmt.getText(_columnIndexOfLastChapterId);
          }
          final long _tmpLastPositionMs;
          _tmpLastPositionMs = _stmt.getLong(_columnIndexOfLastPositionMs);
          final long _tmpLastPlayedAt;
          _tmpLastPlayedAt = _stmt.getLong(_columnIndexOfLastPlayedAt);
          final boolean _tmpCompleted;
          final int _tmp;
          // completed is read as a long, narrowed to int, and treated as true when non-zero. For
          // example, a stored 1 gives true and a stored 0 gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _tmpCompleted = _tmp != 0;
          final Double _tmpPlaybackSpeed;
          if (_stmt.isNull(_columnIndexOfPlaybackSpeed)) {
            _tmpPlaybackSpeed = null;
          } else {
            // playback_speed is read with getDouble, and a stored NULL stays null. This keeps a
            // book with no speed distinct from one set to 1.0.
            _tmpPlaybackSpeed = _stmt.getDouble(_columnIndexOfPlaybackSpeed);
          }
          final Boolean _tmpUnavailable;
          final Integer _tmp_1;
          // unavailable keeps three states: NULL gives null, 0 gives false, and any other integer
          // gives true. This mirrors how the audiobook adapters write the flag.
          if (_stmt.isNull(_columnIndexOfUnavailable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUnavailable));
          }
          _tmpUnavailable = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpExtraJson;
          if (_stmt.isNull(_columnIndexOfExtraJson)) {
            _tmpExtraJson = null;
          } else {
            _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
          }
          // The arguments follow the entity constructor's positional order. The name-based index
          // lookup above is what ties each value to its column.
          _result = new AudiobookEntity(_tmpId,_tmpSource,_tmpSourceId,_tmpSourceUri,_tmpSourceTreeUri,_tmpRemoteScope,_tmpTitle,_tmpAuthor,_tmpDescription,_tmpLanguage,_tmpYear,_tmpNumSections,_tmpTotalDurationMs,_tmpCoverUrl,_tmpAddedAt,_tmpUpdatedAt,_tmpLastChapterId,_tmpLastPositionMs,_tmpLastPlayedAt,_tmpCompleted,_tmpPlaybackSpeed,_tmpUnavailable,_tmpExtraJson);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<AudiobookEntity> books() {
    // The most recently played book comes first. Among books with the same last_played_at, the
    // later added_at comes first, and id breaks any remaining tie so the order is the same on
    // every call. For example, two books with last_played_at 0 come out newest-added first.
    final String _sql = "SELECT * FROM audiobook ORDER BY last_played_at DESC, added_at DESC, id";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfSourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_id");
        final int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
        final int _columnIndexOfSourceTreeUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_tree_uri");
        final int _columnIndexOfRemoteScope = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_scope");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfNumSections = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "num_sections");
        final int _columnIndexOfTotalDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_duration_ms");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
        final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfLastChapterId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_chapter_id");
        final int _columnIndexOfLastPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_position_ms");
        final int _columnIndexOfLastPlayedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_played_at");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfPlaybackSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playback_speed");
        final int _columnIndexOfUnavailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unavailable");
        final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
        // The list is created before stepping, so an empty table yields an empty list, never null.
        final List<AudiobookEntity> _result = new ArrayList<AudiobookEntity>();
        while (_stmt.step()) {
          // Each row is mapped exactly as in book(id). A new column has to be added to all three
          // audiobook readers and to both audiobook adapters.
          final AudiobookEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSource;
          _tmpSource = _stmt.getText(_columnIndexOfSource);
          final String _tmpSourceId;
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId);
          }
          final String _tmpSourceUri;
          if (_stmt.isNull(_columnIndexOfSourceUri)) {
            _tmpSourceUri = null;
          } else {
            _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
          }
          final String _tmpSourceTreeUri;
          if (_stmt.isNull(_columnIndexOfSourceTreeUri)) {
            _tmpSourceTreeUri = null;
          } else {
            _tmpSourceTreeUri = _stmt.getText(_columnIndexOfSourceTreeUri);
          }
          final String _tmpRemoteScope;
          if (_stmt.isNull(_columnIndexOfRemoteScope)) {
            _tmpRemoteScope = null;
          } else {
            _tmpRemoteScope = _stmt.getText(_columnIndexOfRemoteScope);
          }
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpLanguage;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
          }
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final long _tmpNumSections;
          _tmpNumSections = _stmt.getLong(_columnIndexOfNumSections);
          final long _tmpTotalDurationMs;
          _tmpTotalDurationMs = _stmt.getLong(_columnIndexOfTotalDurationMs);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          final long _tmpAddedAt;
          _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpLastChapterId;
          if (_stmt.isNull(_columnIndexOfLastChapterId)) {
            _tmpLastChapterId = null;
          } else {
            _tmpLastChapterId = _stmt.getText(_columnIndexOfLastChapterId);
          }
          final long _tmpLastPositionMs;
          _tmpLastPositionMs = _stmt.getLong(_columnIndexOfLastPositionMs);
          final long _tmpLastPlayedAt;
          _tmpLastPlayedAt = _stmt.getLong(_columnIndexOfLastPlayedAt);
          final boolean _tmpCompleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _tmpCompleted = _tmp != 0;
          final Double _tmpPlaybackSpeed;
          if (_stmt.isNull(_columnIndexOfPlaybackSpeed)) {
            _tmpPlaybackSpeed = null;
          } else {
            _tmpPlaybackSpeed = _stmt.getDouble(_columnIndexOfPlaybackSpeed);
          }
          final Boolean _tmpUnavailable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfUnavailable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUnavailable));
          }
          _tmpUnavailable = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpExtraJson;
          if (_stmt.isNull(_columnIndexOfExtraJson)) {
            _tmpExtraJson = null;
          } else {
            _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
          }
          _item = new AudiobookEntity(_tmpId,_tmpSource,_tmpSourceId,_tmpSourceUri,_tmpSourceTreeUri,_tmpRemoteScope,_tmpTitle,_tmpAuthor,_tmpDescription,_tmpLanguage,_tmpYear,_tmpNumSections,_tmpTotalDurationMs,_tmpCoverUrl,_tmpAddedAt,_tmpUpdatedAt,_tmpLastChapterId,_tmpLastPositionMs,_tmpLastPlayedAt,_tmpCompleted,_tmpPlaybackSpeed,_tmpUnavailable,_tmpExtraJson);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<AudiobookEntity> booksBySource(final String source) {
    // There is no ORDER BY, so the order of the returned books is not specified; callers that need
    // a stable order must sort the list themselves.
    final String _sql = "SELECT * FROM audiobook WHERE source = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // source is compared with =, so matching is exact and case-sensitive under SQLite's
        // default collation. A source with no books gives an empty list.
        _stmt.bindText(_argIndex, source);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfSourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_id");
        final int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
        final int _columnIndexOfSourceTreeUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_tree_uri");
        final int _columnIndexOfRemoteScope = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_scope");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfNumSections = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "num_sections");
        final int _columnIndexOfTotalDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_duration_ms");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
        final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfLastChapterId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_chapter_id");
        final int _columnIndexOfLastPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_position_ms");
        final int _columnIndexOfLastPlayedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_played_at");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfPlaybackSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playback_speed");
        final int _columnIndexOfUnavailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unavailable");
        final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
        final List<AudiobookEntity> _result = new ArrayList<AudiobookEntity>();
        while (_stmt.step()) {
          final AudiobookEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpSource;
          _tmpSource = _stmt.getText(_columnIndexOfSource);
          final String _tmpSourceId;
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId);
          }
          final String _tmpSourceUri;
          if (_stmt.isNull(_columnIndexOfSourceUri)) {
            _tmpSourceUri = null;
          } else {
            _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
          }
          final String _tmpSourceTreeUri;
          if (_stmt.isNull(_columnIndexOfSourceTreeUri)) {
            _tmpSourceTreeUri = null;
          } else {
            _tmpSourceTreeUri = _stmt.getText(_columnIndexOfSourceTreeUri);
          }
          final String _tmpRemoteScope;
          if (_stmt.isNull(_columnIndexOfRemoteScope)) {
            _tmpRemoteScope = null;
          } else {
            _tmpRemoteScope = _stmt.getText(_columnIndexOfRemoteScope);
          }
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpLanguage;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfLanguage);
          }
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final long _tmpNumSections;
          _tmpNumSections = _stmt.getLong(_columnIndexOfNumSections);
          final long _tmpTotalDurationMs;
          _tmpTotalDurationMs = _stmt.getLong(_columnIndexOfTotalDurationMs);
          final String _tmpCoverUrl;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
          }
          final long _tmpAddedAt;
          _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpLastChapterId;
          if (_stmt.isNull(_columnIndexOfLastChapterId)) {
            _tmpLastChapterId = null;
          } else {
            _tmpLastChapterId = _stmt.getText(_columnIndexOfLastChapterId);
          }
          final long _tmpLastPositionMs;
          _tmpLastPositionMs = _stmt.getLong(_columnIndexOfLastPositionMs);
          final long _tmpLastPlayedAt;
          _tmpLastPlayedAt = _stmt.getLong(_columnIndexOfLastPlayedAt);
          final boolean _tmpCompleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _tmpCompleted = _tmp != 0;
          final Double _tmpPlaybackSpeed;
          if (_stmt.isNull(_columnIndexOfPlaybackSpeed)) {
            _tmpPlaybackSpeed = null;
          } else {
            _tmpPlaybackSpeed = _stmt.getDouble(_columnIndexOfPlaybackSpeed);
          }
          final Boolean _tmpUnavailable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfUnavailable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfUnavailable));
          }
          _tmpUnavailable = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpExtraJson;
          if (_stmt.isNull(_columnIndexOfExtraJson)) {
            _tmpExtraJson = null;
          } else {
            _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
          }
          _item = new AudiobookEntity(_tmpId,_tmpSource,_tmpSourceId,_tmpSourceUri,_tmpSourceTreeUri,_tmpRemoteScope,_tmpTitle,_tmpAuthor,_tmpDescription,_tmpLanguage,_tmpYear,_tmpNumSections,_tmpTotalDurationMs,_tmpCoverUrl,_tmpAddedAt,_tmpUpdatedAt,_tmpLastChapterId,_tmpLastPositionMs,_tmpLastPlayedAt,_tmpCompleted,_tmpPlaybackSpeed,_tmpUnavailable,_tmpExtraJson);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int countBooks() {
    // COUNT(*) returns exactly one row even for an empty table, so the 0 branch below only covers
    // a statement that yields no row at all.
    final String _sql = "SELECT COUNT(*) FROM audiobook";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          final int _tmp;
          // getLong(0) reads the single result column, and the cast narrows the count to int.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the chapter with this id, or null when no row matches; only the first row stepped is
  // mapped.
  @Override
  public AudiobookChapterEntity chapter(final String id) {
    final String _sql = "SELECT * FROM audiobook_chapter WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        // The fifteen columns resolved here by name are the same ones the chapter adapters bind.
        // Any column added to the table needs a matching lookup in both chapter readers.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "book_id");
        final int _columnIndexOfSourceChapterId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_chapter_id");
        final int _columnIndexOfChapterNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chapter_number");
        final int _columnIndexOfSourceOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_order");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfSourceUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_url");
        final int _columnIndexOfStartMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_ms");
        final int _columnIndexOfEndMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_ms");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
        final int _columnIndexOfPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_ms");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfReaders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readers");
        final int _columnIndexOfLocalDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "local_document_id");
        final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
        final AudiobookChapterEntity _result;
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpBookId;
          _tmpBookId = _stmt.getText(_columnIndexOfBookId);
          final String _tmpSourceChapterId;
          if (_stmt.isNull(_columnIndexOfSourceChapterId)) {
            _tmpSourceChapterId = null;
          } else {
            _tmpSourceChapterId = _stmt.getText(_columnIndexOfSourceChapterId);
          }
          final long _tmpChapterNumber;
          // chapter_number and source_order are non-null columns read directly as longs.
          _tmpChapterNumber = _stmt.getLong(_columnIndexOfChapterNumber);
          final long _tmpSourceOrder;
          _tmpSourceOrder = _stmt.getLong(_columnIndexOfSourceOrder);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpSourceUrl;
          if (_stmt.isNull(_columnIndexOfSourceUrl)) {
            _tmpSourceUrl = null;
          } else {
            _tmpSourceUrl = _stmt.getText(_columnIndexOfSourceUrl);
          }
          // start_ms and end_ms come back as boxed Longs, so a stored NULL stays null instead of
          // becoming 0.
          final Long _tmpStartMs;
          if (_stmt.isNull(_columnIndexOfStartMs)) {
            _tmpStartMs = null;
          } else {
            _tmpStartMs = _stmt.getLong(_columnIndexOfStartMs);
          }
          final Long _tmpEndMs;
          if (_stmt.isNull(_columnIndexOfEndMs)) {
            _tmpEndMs = null;
          } else {
            _tmpEndMs = _stmt.getLong(_columnIndexOfEndMs);
          }
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          final long _tmpPositionMs;
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs);
          final boolean _tmpCompleted;
          final int _tmp;
          // This applies the same non-zero test as the audiobook completed flag.
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _tmpCompleted = _tmp != 0;
          final String _tmpReaders;
          if (_stmt.isNull(_columnIndexOfReaders)) {
            _tmpReaders = null;
          } else {
            _tmpReaders = _stmt.getText(_columnIndexOfReaders);
          }
          final String _tmpLocalDocumentId;
          if (_stmt.isNull(_columnIndexOfLocalDocumentId)) {
            _tmpLocalDocumentId = null;
          } else {
            _tmpLocalDocumentId = _stmt.getText(_columnIndexOfLocalDocumentId);
          }
          final String _tmpExtraJson;
          if (_stmt.isNull(_columnIndexOfExtraJson)) {
            _tmpExtraJson = null;
          } else {
            _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
          }
          _result = new AudiobookChapterEntity(_tmpId,_tmpBookId,_tmpSourceChapterId,_tmpChapterNumber,_tmpSourceOrder,_tmpTitle,_tmpSourceUrl,_tmpStartMs,_tmpEndMs,_tmpDurationMs,_tmpPositionMs,_tmpCompleted,_tmpReaders,_tmpLocalDocumentId,_tmpExtraJson);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // There is no ORDER BY, so chapters come back in no specified order. Callers that present a
  // sequence must sort, for example by chapter_number or source_order.
  @Override
  public List<AudiobookChapterEntity> chapters(final String bookId) {
    final String _sql = "SELECT * FROM audiobook_chapter WHERE book_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, bookId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "book_id");
        final int _columnIndexOfSourceChapterId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_chapter_id");
        final int _columnIndexOfChapterNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chapter_number");
        final int _columnIndexOfSourceOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_order");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfSourceUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_url");
        final int _columnIndexOfStartMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_ms");
        final int _columnIndexOfEndMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_ms");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
        final int _columnIndexOfPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_ms");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfReaders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readers");
        final int _columnIndexOfLocalDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "local_document_id");
        final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
        // An unknown book id gives an empty list, not null.
        final List<AudiobookChapterEntity> _result = new ArrayList<AudiobookChapterEntity>();
        while (_stmt.step()) {
          final AudiobookChapterEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpBookId;
          _tmpBookId = _stmt.getText(_columnIndexOfBookId);
          final String _tmpSourceChapterId;
          if (_stmt.isNull(_columnIndexOfSourceChapterId)) {
            _tmpSourceChapterId = null;
          } else {
            _tmpSourceChapterId = _stmt.getText(_columnIndexOfSourceChapterId);
          }
          final long _tmpChapterNumber;
          _tmpChapterNumber = _stmt.getLong(_columnIndexOfChapterNumber);
          final long _tmpSourceOrder;
          _tmpSourceOrder = _stmt.getLong(_columnIndexOfSourceOrder);
          final String _tmpTitle;
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          final String _tmpSourceUrl;
          if (_stmt.isNull(_columnIndexOfSourceUrl)) {
            _tmpSourceUrl = null;
          } else {
            _tmpSourceUrl = _stmt.getText(_columnIndexOfSourceUrl);
          }
          final Long _tmpStartMs;
          if (_stmt.isNull(_columnIndexOfStartMs)) {
            _tmpStartMs = null;
          } else {
            _tmpStartMs = _stmt.getLong(_columnIndexOfStartMs);
          }
          final Long _tmpEndMs;
          if (_stmt.isNull(_columnIndexOfEndMs)) {
            _tmpEndMs = null;
          } else {
            _tmpEndMs = _stmt.getLong(_columnIndexOfEndMs);
          }
          final long _tmpDurationMs;
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          final long _tmpPositionMs;
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs);
          final boolean _tmpCompleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _tmpCompleted = _tmp != 0;
          final String _tmpReaders;
          if (_stmt.isNull(_columnIndexOfReaders)) {
            _tmpReaders = null;
          } else {
            _tmpReaders = _stmt.getText(_columnIndexOfReaders);
          }
          final String _tmpLocalDocumentId;
          if (_stmt.isNull(_columnIndexOfLocalDocumentId)) {
            _tmpLocalDocumentId = null;
          } else {
            _tmpLocalDocumentId = _stmt.getText(_columnIndexOfLocalDocumentId);
          }
          final String _tmpExtraJson;
          if (_stmt.isNull(_columnIndexOfExtraJson)) {
            _tmpExtraJson = null;
          } else {
            _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
          }
          _item = new AudiobookChapterEntity(_tmpId,_tmpBookId,_tmpSourceChapterId,_tmpChapterNumber,_tmpSourceOrder,_tmpTitle,_tmpSourceUrl,_tmpStartMs,_tmpEndMs,_tmpDurationMs,_tmpPositionMs,_tmpCompleted,_tmpReaders,_tmpLocalDocumentId,_tmpExtraJson);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the bookmark with this id, or null when none exists.
  @Override
  public AudiobookBookmarkEntity bookmark(final String id) {
    final String _sql = "SELECT * FROM audiobook_bookmark WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "book_id");
        final int _columnIndexOfChapterId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chapter_id");
        final int _columnIndexOfPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_ms");
        final int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
        final AudiobookBookmarkEntity _result;
        if (_stmt.step()) {
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpBookId;
          _tmpBookId = _stmt.getText(_columnIndexOfBookId);
          final String _tmpChapterId;
          // chapter_id and note are read with no null check, matching the adapters, which bind
          // them with bindText and never with bindNull.
          _tmpChapterId = _stmt.getText(_columnIndexOfChapterId);
          final long _tmpPositionMs;
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs);
          final String _tmpNote;
          _tmpNote = _stmt.getText(_columnIndexOfNote);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpExtraJson;
          if (_stmt.isNull(_columnIndexOfExtraJson)) {
            _tmpExtraJson = null;
          } else {
            _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
          }
          _result = new AudiobookBookmarkEntity(_tmpId,_tmpBookId,_tmpChapterId,_tmpPositionMs,_tmpNote,_tmpCreatedAt,_tmpUpdatedAt,_tmpExtraJson);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The oldest bookmark comes first by created_at. Bookmarks with the same created_at are ordered
  // by id, so the sequence is repeatable.
  @Override
  public List<AudiobookBookmarkEntity> bookmarks(final String bookId) {
    final String _sql = "SELECT * FROM audiobook_bookmark WHERE book_id = ? ORDER BY created_at, id";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, bookId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "book_id");
        final int _columnIndexOfChapterId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chapter_id");
        final int _columnIndexOfPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_ms");
        final int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
        final List<AudiobookBookmarkEntity> _result = new ArrayList<AudiobookBookmarkEntity>();
        // Each row becomes a new AudiobookBookmarkEntity, appended in the order the SQL returns.
        while (_stmt.step()) {
          final AudiobookBookmarkEntity _item;
          final String _tmpId;
          _tmpId = _stmt.getText(_columnIndexOfId);
          final String _tmpBookId;
          _tmpBookId = _stmt.getText(_columnIndexOfBookId);
          final String _tmpChapterId;
          _tmpChapterId = _stmt.getText(_columnIndexOfChapterId);
          final long _tmpPositionMs;
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs);
          final String _tmpNote;
          _tmpNote = _stmt.getText(_columnIndexOfNote);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpExtraJson;
          if (_stmt.isNull(_columnIndexOfExtraJson)) {
            _tmpExtraJson = null;
          } else {
            _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
          }
          _item = new AudiobookBookmarkEntity(_tmpId,_tmpBookId,_tmpChapterId,_tmpPositionMs,_tmpNote,_tmpCreatedAt,_tmpUpdatedAt,_tmpExtraJson);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<String> existingIds(final List<String> ids) {
    // The SQL text is built before performBlocking because the number of placeholders depends on
    // the input size. For example, ids [a, b, c] give SELECT id FROM audiobook WHERE id IN
    // (?,?,?). An empty list gives IN (), which SQLite accepts and which matches nothing.
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT id FROM audiobook WHERE id IN (");
    // _inputSize sets the placeholder count, and the bind loop later walks the same list. The list
    // must not change size in between, or the bound values and placeholders would stop lining up.
    final int _inputSize = ids.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Values are bound in list order starting at index 1, one per placeholder.
        for (String _item : ids) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final List<String> _result = new ArrayList<String>();
        // Only ids present in audiobook are returned, one per matching row. An id repeated in the
        // input appears once, ids with no row are absent, and the result order is not specified.
        while (_stmt.step()) {
          final String _item_1;
          // Column 0 is the only selected column, id.
          _item_1 = _stmt.getText(0);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reached through the static Companion field. It has no state and a private constructor, so that
  // field holds its only instance.
  public static final class Companion {
    private Companion() {
    }

    // This DAO needs no type converters.
    public final List<Class<?>> getRequiredConverters() {
      return kotlin.collections.CollectionsKt.emptyList();
    }
  }
}
