package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Row-mapping helpers that run caller-supplied SQL on a given connection and turn each result row
 * into TrackEntity, LetterCount or KeyPair. Every helper closes its statement before returning or
 * throwing, so callers never own a statement.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    private static final List<TrackEntity> queryTracks2(String _sql_tag, String str, String str2, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        // The statement is prepared outside the try, so a failed prepare leaves nothing to close.
        // From the try onward, the finally block closes the statement on every path, including a
        // throwing column lookup or step.
        _stmt = _connection.prepare(_sql_tag);
        try {
            // Exactly two text parameters are bound, at positions 1 and 2, so the SQL must declare
            // two placeholders and expect them in this order.
            _stmt.bindText(1, str);
            _stmt.bindText(2, str2);
            // Each column is looked up by name once, before any row is stepped, and the lookup
            // throws if the name is absent from the result. The SQL passed in must therefore
            // select all 81 columns below. Their order in the SELECT does not matter, because rows
            // are read through these indexes and not by position.
            int _columnIndexOf = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOf2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _columnIndexOf3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOf4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _columnIndexOf5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _columnIndexOf6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _columnIndexOf7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _columnIndexOf8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _columnIndexOf9 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _columnIndexOf10 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _columnIndexOf11 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _columnIndexOf12 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _columnIndexOf13 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _columnIndexOf14 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _columnIndexOf15 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _columnIndexOf16 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _columnIndexOf17 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _columnIndexOf18 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _columnIndexOf19 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _columnIndexOf20 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _columnIndexOf21 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _columnIndexOf22 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _columnIndexOf23 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _columnIndexOf24 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _columnIndexOf25 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _columnIndexOf26 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _columnIndexOf27 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _columnIndexOf28 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _columnIndexOf29 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _columnIndexOf30 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _columnIndexOf31 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _columnIndexOf32 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _columnIndexOf33 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _columnIndexOf34 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _columnIndexOf35 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _columnIndexOf36 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _columnIndexOf37 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _columnIndexOf38 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _columnIndexOf39 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _columnIndexOf40 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _columnIndexOf41 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _columnIndexOf42 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _columnIndexOf43 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _columnIndexOf44 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _columnIndexOf45 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _columnIndexOf46 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _columnIndexOf47 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _columnIndexOf48 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _columnIndexOf49 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _columnIndexOf50 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _columnIndexOf51 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _columnIndexOf52 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _columnIndexOf53 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _columnIndexOf54 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _columnIndexOf55 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _columnIndexOf56 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _columnIndexOf57 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _columnIndexOf58 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _columnIndexOf59 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _columnIndexOf60 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _columnIndexOf61 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _columnIndexOf62 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _columnIndexOf63 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _columnIndexOf64 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _columnIndexOf65 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _columnIndexOf66 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _columnIndexOf67 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _columnIndexOf68 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _columnIndexOf69 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _columnIndexOf70 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _columnIndexOf71 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _columnIndexOf72 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _columnIndexOf73 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _columnIndexOf74 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _columnIndexOf75 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _columnIndexOf76 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _columnIndexOf77 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _columnIndexOf78 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _columnIndexOf79 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _columnIndexOf80 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _columnIndexOf81 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // When no row matches, the result is an empty list, never null.
            ArrayList<TrackEntity> arrayList = new ArrayList<>();
            while (_stmt.step()) {
                // id, origin and title are read without an isNull check. So are user_key,
                // album_canon, album_key, album_title_key, the title/artist/album sort columns,
                // title_letter, the search columns and display_title. The query must only yield
                // rows where all of these are set.
                String _tmpId = _stmt.getText(_columnIndexOf);
                String _tmpOrigin = _stmt.getText(_columnIndexOf2);
                String _tmpTitle = _stmt.getText(_columnIndexOf3);
                String _tmpArtist = _stmt.isNull(_columnIndexOf4) ? null : _stmt.getText(_columnIndexOf4);
                String _tmpAlbumArtist = _stmt.isNull(_columnIndexOf5) ? null : _stmt.getText(_columnIndexOf5);
                String _tmpAlbum = _stmt.isNull(_columnIndexOf6) ? null : _stmt.getText(_columnIndexOf6);
                String _tmpGenre = _stmt.isNull(_columnIndexOf7) ? null : _stmt.getText(_columnIndexOf7);
                // Integer fields are read as 64-bit values and narrowed with a cast that keeps
                // only the low 32 bits. An out-of-range value wraps instead of failing: 4294967297
                // becomes 1, and 2147483648 becomes -2147483648. The same applies to track_no,
                // disc_no, sample_rate, bit_depth, bitrate, channels and the display numbers.
                Integer _tmpYear = _stmt.isNull(_columnIndexOf8) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf8));
                Integer _tmpTrackNo = _stmt.isNull(_columnIndexOf9) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf9));
                Integer _tmpDiscNo = _stmt.isNull(_columnIndexOf10) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf10));
                Long _tmpDurationMs = _stmt.isNull(_columnIndexOf11) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf11));
                // This is a primitive long, so unlike duration_ms the entity has no null form for
                // added_at.
                long _tmpAddedAt = _stmt.getLong(_columnIndexOf12);
                String _tmpAudioPath = _stmt.isNull(_columnIndexOf13) ? null : _stmt.getText(_columnIndexOf13);
                String _tmpSourceUri = _stmt.isNull(_columnIndexOf14) ? null : _stmt.getText(_columnIndexOf14);
                String _tmpDocumentId = _stmt.isNull(_columnIndexOf15) ? null : _stmt.getText(_columnIndexOf15);
                String _tmpSourceName = _stmt.isNull(_columnIndexOf16) ? null : _stmt.getText(_columnIndexOf16);
                Long _tmpSourceSize = _stmt.isNull(_columnIndexOf17) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf17));
                Long _tmpSourceMtime = _stmt.isNull(_columnIndexOf18) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf18));
                String _tmpSourceMime = _stmt.isNull(_columnIndexOf19) ? null : _stmt.getText(_columnIndexOf19);
                String _tmpFingerprint = _stmt.isNull(_columnIndexOf20) ? null : _stmt.getText(_columnIndexOf20);
                String _tmpExternalLibraryId = _stmt.isNull(_columnIndexOf21) ? null : _stmt.getText(_columnIndexOf21);
                String _tmpExternalStatus = _stmt.isNull(_columnIndexOf22) ? null : _stmt.getText(_columnIndexOf22);
                String _tmpServerId = _stmt.isNull(_columnIndexOf23) ? null : _stmt.getText(_columnIndexOf23);
                String _tmpRemoteId = _stmt.isNull(_columnIndexOf24) ? null : _stmt.getText(_columnIndexOf24);
                String _tmpRemoteAlbumId = _stmt.isNull(_columnIndexOf25) ? null : _stmt.getText(_columnIndexOf25);
                String _tmpRemoteArtistId = _stmt.isNull(_columnIndexOf26) ? null : _stmt.getText(_columnIndexOf26);
                String _tmpRemotePath = _stmt.isNull(_columnIndexOf27) ? null : _stmt.getText(_columnIndexOf27);
                String _tmpProviderExtra = _stmt.isNull(_columnIndexOf28) ? null : _stmt.getText(_columnIndexOf28);
                String _tmpContentHash = _stmt.isNull(_columnIndexOf29) ? null : _stmt.getText(_columnIndexOf29);
                String _tmpCodec = _stmt.isNull(_columnIndexOf30) ? null : _stmt.getText(_columnIndexOf30);
                String _tmpContainer = _stmt.isNull(_columnIndexOf31) ? null : _stmt.getText(_columnIndexOf31);
                Integer _tmpSampleRate = _stmt.isNull(_columnIndexOf32) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf32));
                Integer _tmpBitDepth = _stmt.isNull(_columnIndexOf33) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf33));
                Integer _tmpBitrate = _stmt.isNull(_columnIndexOf34) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf34));
                Integer _tmpChannels = _stmt.isNull(_columnIndexOf35) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf35));
                Integer _tmpLosslessValue = _stmt.isNull(_columnIndexOf36) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf36));
                // This field has three states. NULL stays null, 0 is false, and any other stored
                // value, such as 2 or -1, is true.
                Boolean _tmpLossless = _tmpLosslessValue == null ? null : Boolean.valueOf(_tmpLosslessValue.intValue() != 0);
                String _tmpAudioMime = _stmt.isNull(_columnIndexOf37) ? null : _stmt.getText(_columnIndexOf37);
                String _tmpCoverHash = _stmt.isNull(_columnIndexOf38) ? null : _stmt.getText(_columnIndexOf38);
                String _tmpCoverUrl = _stmt.isNull(_columnIndexOf39) ? null : _stmt.getText(_columnIndexOf39);
                String _tmpSortTitle = _stmt.isNull(_columnIndexOf40) ? null : _stmt.getText(_columnIndexOf40);
                String _tmpSortArtist = _stmt.isNull(_columnIndexOf41) ? null : _stmt.getText(_columnIndexOf41);
                String _tmpSortAlbumArtist = _stmt.isNull(_columnIndexOf42) ? null : _stmt.getText(_columnIndexOf42);
                String _tmpSortAlbum = _stmt.isNull(_columnIndexOf43) ? null : _stmt.getText(_columnIndexOf43);
                // Unlike lossless, this column is read with no null check and ends up in a
                // primitive boolean, so the entity cannot hold "unknown" here. Any nonzero value
                // counts as true; playable is read the same way.
                boolean _tmpCompilation = ((int) _stmt.getLong(_columnIndexOf44)) != 0;
                String _tmpComposer = _stmt.isNull(_columnIndexOf45) ? null : _stmt.getText(_columnIndexOf45);
                Double _tmpRgTrackGain = _stmt.isNull(_columnIndexOf46) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf46));
                Double _tmpRgTrackPeak = _stmt.isNull(_columnIndexOf47) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf47));
                Double _tmpRgAlbumGain = _stmt.isNull(_columnIndexOf48) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf48));
                Double _tmpRgAlbumPeak = _stmt.isNull(_columnIndexOf49) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf49));
                String _tmpUserKey = _stmt.getText(_columnIndexOf50);
                String _tmpMatchKey = _stmt.isNull(_columnIndexOf51) ? null : _stmt.getText(_columnIndexOf51);
                String _tmpAlbumCanon = _stmt.getText(_columnIndexOf52);
                String _tmpAlbumKey = _stmt.getText(_columnIndexOf53);
                String _tmpAlbumTitleKey = _stmt.getText(_columnIndexOf54);
                String _tmpArtistKey = _stmt.isNull(_columnIndexOf55) ? null : _stmt.getText(_columnIndexOf55);
                String _tmpGenreKey = _stmt.isNull(_columnIndexOf56) ? null : _stmt.getText(_columnIndexOf56);
                String _tmpComposerKey = _stmt.isNull(_columnIndexOf57) ? null : _stmt.getText(_columnIndexOf57);
                String _tmpTitleSort = _stmt.getText(_columnIndexOf58);
                String _tmpArtistSort = _stmt.getText(_columnIndexOf59);
                String _tmpAlbumSort = _stmt.getText(_columnIndexOf60);
                String _tmpTitleLetter = _stmt.getText(_columnIndexOf61);
                String _tmpSearchText = _stmt.getText(_columnIndexOf62);
                boolean _tmpPlayable = ((int) _stmt.getLong(_columnIndexOf63)) != 0;
                String _tmpTitleSearch = _stmt.getText(_columnIndexOf64);
                String _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOf65);
                String _tmpDisplayTitle = _stmt.getText(_columnIndexOf66);
                String _tmpDisplayArtist = _stmt.isNull(_columnIndexOf67) ? null : _stmt.getText(_columnIndexOf67);
                String _tmpDisplayAlbumArtist = _stmt.isNull(_columnIndexOf68) ? null : _stmt.getText(_columnIndexOf68);
                String _tmpDisplayAlbum = _stmt.isNull(_columnIndexOf69) ? null : _stmt.getText(_columnIndexOf69);
                String _tmpDisplayGenre = _stmt.isNull(_columnIndexOf70) ? null : _stmt.getText(_columnIndexOf70);
                Integer _tmpDisplayYear = _stmt.isNull(_columnIndexOf71) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf71));
                Integer _tmpDisplayTrackNo = _stmt.isNull(_columnIndexOf72) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf72));
                Integer _tmpDisplayDiscNo = _stmt.isNull(_columnIndexOf73) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf73));
                String _tmpDisplayComposer = _stmt.isNull(_columnIndexOf74) ? null : _stmt.getText(_columnIndexOf74);
                String _tmpOverridesHash = _stmt.isNull(_columnIndexOf75) ? null : _stmt.getText(_columnIndexOf75);
                String _tmpExtraJson = _stmt.isNull(_columnIndexOf76) ? null : _stmt.getText(_columnIndexOf76);
                String _tmpVolumeId = _stmt.isNull(_columnIndexOf77) ? null : _stmt.getText(_columnIndexOf77);
                Long _tmpMediastoreId = _stmt.isNull(_columnIndexOf78) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf78));
                String _tmpMediaKind = _stmt.isNull(_columnIndexOf79) ? null : _stmt.getText(_columnIndexOf79);
                String _tmpFolderPath = _stmt.isNull(_columnIndexOf80) ? null : _stmt.getText(_columnIndexOf80);
                String _tmpFolderKey = _stmt.isNull(_columnIndexOf81) ? null : _stmt.getText(_columnIndexOf81);
                // The arguments are positional and must follow the TrackEntity constructor order
                // exactly. Many neighbours share a type (String, Integer, Double), so swapping two
                // of them still compiles and silently stores values in the wrong fields.
                arrayList.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre,
                        _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri,
                        _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint,
                        _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId,
                        _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer,
                        _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash,
                        _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation,
                        _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey,
                        _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey,
                        _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText,
                        _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist,
                        _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo,
                        _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId,
                        _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }
            return arrayList;
        } finally {
            _stmt.close();
        }
    }

    /**
     * This runs the statement with no bound parameters and reads each row by position rather than
     * by name. Column 0 is the text key and column 1 is the count, so the SQL must select them in
     * that order.
     */
    private static final List<LetterCount> loadKeyCounts(String str, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        _stmt = _connection.prepare(str);
        try {
            ArrayList<LetterCount> arrayList = new ArrayList<>();
            while (_stmt.step()) {
                String _tmp = _stmt.getText(0);
                // The count is narrowed from long to int, and the key is read without a null
                // check. A count above 2147483647 would wrap to a negative number.
                arrayList.add(new LetterCount(_tmp, (int) _stmt.getLong(1)));
            }
            return arrayList;
        } finally {
            _stmt.close();
        }
    }

    /**
     * This forwards both strings and the connection unchanged, in the same order, to queryByArg
     * and returns its result as a raw List.
     */
    public static List queryByArgCallback(String str, String str2, SQLiteConnection _connection) {
        return queryByArg(str, str2, _connection);
    }

    /**
     * Each list element is bound as text in iteration order, starting at parameter 1. A list of
     * three values fills ?1, ?2 and ?3, so the list size must match the placeholders the SQL
     * declares. An empty list binds nothing and runs the SQL as written.
     */
    private static final List<KeyPair> loadStringPairs(String str, List<String> list, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        _stmt = _connection.prepare(str);
        try {
            // SQLite parameter indexes start at 1, not 0.
            int _argIndex = 1;
            for (String _bindValue : list) {
                _stmt.bindText(_argIndex, _bindValue);
                _argIndex = _argIndex + 1;
            }
            ArrayList<KeyPair> arrayList = new ArrayList<>();
            while (_stmt.step()) {
                // Both columns are read by position and without null checks, so the SQL must
                // select the two text values in the order KeyPair expects them.
                arrayList.add(new KeyPair(_stmt.getText(0), _stmt.getText(1)));
            }
            return arrayList;
        } finally {
            _stmt.close();
        }
    }
}
