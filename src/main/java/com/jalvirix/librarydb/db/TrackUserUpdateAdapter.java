/*
 * Builds the UPDATE that rewrites every column of one track_user row, found by its user key, from
 * a TrackUserEntity. Placeholders 1 to 21 repeat the binding order of TrackUserInsertAdapter, and
 * placeholder 22 selects the row. UserDataDao pairs it with that insert adapter in an upsert
 * adapter, so this runs when a row with the key already exists.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class TrackUserUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    TrackUserUpdateAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (TrackUserEntity) entity);
    }

    @Override
    protected String createQuery() {
        // The SET list has the same 21 columns in the same order as the insert, followed by one
        // WHERE placeholder. Changing one adapter's column order without the other would make an
        // upsert write fields into the wrong columns.
        return "UPDATE `track_user` SET `user_key` = ?,`rating` = ?,`favorite` = ?,`play_count` = ?,`last_played_at` = ?,`position` = ?,`skip_count` = ?,`last_skipped_at` = ?,`updated_at` = ?,`origin_kind` = ?,`match_key` = ?,`duration_ms` = ?,`title_override` = ?,`artist_override` = ?,`album_artist_override` = ?,`album_override` = ?,`genre_override` = ?,`year_override` = ?,`track_no_override` = ?,`disc_no_override` = ?,`composer_override` = ? WHERE `user_key` = ?";
    }

    protected void bindEntity(SQLiteStatement statement, TrackUserEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The key is bound both as the first SET value and as the WHERE value, so an update never
        // moves a row to another key. Moving keys is done by the key-update queries in
        // UserDataDao.
        statement.bindText((int)1, entity.getUserKey());
        // The int fields are widened to long and favorite becomes 1 or 0, the same encoding as the
        // insert adapter, so a row looks the same whichever path wrote it.
        statement.bindLong((int)2, (long)entity.getRating());
        statement.bindLong((int)3, (long)(entity.getFavorite() ? 1 : 0));
        statement.bindLong((int)4, (long)entity.getPlayCount());
        statement.bindLong((int)5, entity.getLastPlayedAt());
        statement.bindLong((int)6, entity.getPosition());
        statement.bindLong((int)7, (long)entity.getSkipCount());
        statement.bindLong((int)8, entity.getLastSkippedAt());
        statement.bindLong((int)9, entity.getUpdatedAt());
        // A null field in the entity clears the column to NULL. Nothing here keeps the old stored
        // value, so callers must pass the complete row they want stored.
        String _tmpOriginKind = entity.getOriginKind();
        if (_tmpOriginKind == null) {
            statement.bindNull((int)10);
        } else {
            statement.bindText((int)10, _tmpOriginKind);
        }

        String _tmpMatchKey = entity.getMatchKey();
        if (_tmpMatchKey == null) {
            statement.bindNull((int)11);
        } else {
            statement.bindText((int)11, _tmpMatchKey);
        }

        // A missing duration writes NULL rather than 0.
        Long _tmpDurationMs = entity.getDurationMs();
        if (_tmpDurationMs == null) {
            statement.bindNull((int)12);
        } else {
            statement.bindLong((int)12, _tmpDurationMs);
        }

        String _tmpTitleOverride = entity.getTitleOverride();
        if (_tmpTitleOverride == null) {
            statement.bindNull((int)13);
        } else {
            statement.bindText((int)13, _tmpTitleOverride);
        }

        String _tmpArtistOverride = entity.getArtistOverride();
        if (_tmpArtistOverride == null) {
            statement.bindNull((int)14);
        } else {
            statement.bindText((int)14, _tmpArtistOverride);
        }

        String _tmpAlbumArtistOverride = entity.getAlbumArtistOverride();
        if (_tmpAlbumArtistOverride == null) {
            statement.bindNull((int)15);
        } else {
            statement.bindText((int)15, _tmpAlbumArtistOverride);
        }

        String _tmpAlbumOverride = entity.getAlbumOverride();
        if (_tmpAlbumOverride == null) {
            statement.bindNull((int)16);
        } else {
            statement.bindText((int)16, _tmpAlbumOverride);
        }

        String _tmpGenreOverride = entity.getGenreOverride();
        if (_tmpGenreOverride == null) {
            statement.bindNull((int)17);
        } else {
            statement.bindText((int)17, _tmpGenreOverride);
        }

        // The numeric overrides are unboxed only in the non-null branch. Unboxing a null Integer
        // would throw, so the check must stay ahead of the bind.
        Integer _tmpYearOverride = entity.getYearOverride();
        if (_tmpYearOverride == null) {
            statement.bindNull((int)18);
        } else {
            statement.bindLong((int)18, (long)_tmpYearOverride);
        }

        Integer _tmpTrackNoOverride = entity.getTrackNoOverride();
        if (_tmpTrackNoOverride == null) {
            statement.bindNull((int)19);
        } else {
            statement.bindLong((int)19, (long)_tmpTrackNoOverride);
        }

        Integer _tmpDiscNoOverride = entity.getDiscNoOverride();
        if (_tmpDiscNoOverride == null) {
            statement.bindNull((int)20);
        } else {
            statement.bindLong((int)20, (long)_tmpDiscNoOverride);
        }

        String _tmpComposerOverride = entity.getComposerOverride();
        if (_tmpComposerOverride == null) {
            statement.bindNull((int)21);
        } else {
            statement.bindText((int)21, _tmpComposerOverride);
        }

        // The WHERE key comes from the same getter as placeholder 1. For the key "r:12", both SET
        // user_key and WHERE user_key get "r:12", and the update touches at most that one row.
        statement.bindText((int)22, entity.getUserKey());
    }
}
