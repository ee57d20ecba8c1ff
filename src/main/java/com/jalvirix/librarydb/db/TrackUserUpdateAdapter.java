package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

import t8.l_2;

/**
 * Update half of the track_user upsert. It replaces every column of the row whose user_key equals
 * the entity's key.
 */
public final class TrackUserUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    TrackUserUpdateAdapter() {
    }

    @Override
    public void bind(d_2 statement, Object entity) {
        bindEntity(statement, (TrackUserEntity) entity);
    }

    @Override
    protected String createQuery() {
        // The SET list rewrites user_key with the same value it matches on, so this adapter cannot
        // rename a row; renames go through updateTrackUserKey. A key with no row updates nothing.
        return "UPDATE `track_user` SET `user_key` = ?,`rating` = ?,`favorite` = ?,`play_count` = ?,`last_played_at` = ?,`position` = ?,`skip_count` = ?,`last_skipped_at` = ?,`updated_at` = ?,`origin_kind` = ?,`match_key` = ?,`duration_ms` = ?,`title_override` = ?,`artist_override` = ?,`album_artist_override` = ?,`album_override` = ?,`genre_override` = ?,`year_override` = ?,`track_no_override` = ?,`disc_no_override` = ?,`composer_override` = ? WHERE `user_key` = ?";
    }

    protected void bindEntity(d_2 statement, TrackUserEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        // Positions 1 to 21 mirror TrackUserInsertAdapter exactly, so keep both adapters in step
        // when a column changes.
        statement.H((int)1, entity.getUserKey());
        statement.c((int)2, (long)entity.getRating());
        statement.c((int)3, (long)(entity.getFavorite() ? 1 : 0));
        statement.c((int)4, (long)entity.getPlayCount());
        statement.c((int)5, entity.getLastPlayedAt());
        statement.c((int)6, entity.getPosition());
        statement.c((int)7, (long)entity.getSkipCount());
        statement.c((int)8, entity.getLastSkippedAt());
        statement.c((int)9, entity.getUpdatedAt());
        // A null field is written as NULL, so an update clears any override the entity leaves
        // unset.
        String _tmpOriginKind = entity.getOriginKind();
        if (_tmpOriginKind == null) {
            statement.d((int)10);
        } else {
            statement.H((int)10, _tmpOriginKind);
        }

        String _tmpMatchKey = entity.getMatchKey();
        if (_tmpMatchKey == null) {
            statement.d((int)11);
        } else {
            statement.H((int)11, _tmpMatchKey);
        }

        Long _tmpDurationMs = entity.getDurationMs();
        if (_tmpDurationMs == null) {
            statement.d((int)12);
        } else {
            statement.c((int)12, _tmpDurationMs);
        }

        String _tmpTitleOverride = entity.getTitleOverride();
        if (_tmpTitleOverride == null) {
            statement.d((int)13);
        } else {
            statement.H((int)13, _tmpTitleOverride);
        }

        String _tmpArtistOverride = entity.getArtistOverride();
        if (_tmpArtistOverride == null) {
            statement.d((int)14);
        } else {
            statement.H((int)14, _tmpArtistOverride);
        }

        String _tmpAlbumArtistOverride = entity.getAlbumArtistOverride();
        if (_tmpAlbumArtistOverride == null) {
            statement.d((int)15);
        } else {
            statement.H((int)15, _tmpAlbumArtistOverride);
        }

        String _tmpAlbumOverride = entity.getAlbumOverride();
        if (_tmpAlbumOverride == null) {
            statement.d((int)16);
        } else {
            statement.H((int)16, _tmpAlbumOverride);
        }

        String _tmpGenreOverride = entity.getGenreOverride();
        if (_tmpGenreOverride == null) {
            statement.d((int)17);
        } else {
            statement.H((int)17, _tmpGenreOverride);
        }

        Integer _tmpYearOverride = entity.getYearOverride();
        if (_tmpYearOverride == null) {
            statement.d((int)18);
        } else {
            statement.c((int)18, (long)_tmpYearOverride);
        }

        Integer _tmpTrackNoOverride = entity.getTrackNoOverride();
        if (_tmpTrackNoOverride == null) {
            statement.d((int)19);
        } else {
            statement.c((int)19, (long)_tmpTrackNoOverride);
        }

        Integer _tmpDiscNoOverride = entity.getDiscNoOverride();
        if (_tmpDiscNoOverride == null) {
            statement.d((int)20);
        } else {
            statement.c((int)20, (long)_tmpDiscNoOverride);
        }

        String _tmpComposerOverride = entity.getComposerOverride();
        if (_tmpComposerOverride == null) {
            statement.d((int)21);
        } else {
            statement.H((int)21, _tmpComposerOverride);
        }

        // Position 22 is the WHERE key. It takes the same value as position 1, so the row is found
        // by its current key.
        statement.H((int)22, entity.getUserKey());
    }
}
