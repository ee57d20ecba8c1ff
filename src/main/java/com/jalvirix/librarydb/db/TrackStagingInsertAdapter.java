/*
 * Writes RemoteTrackStagingEntity rows into remote_track_staging through INSERT OR REPLACE, so
 * staging the same key again overwrites the earlier row. bind casts the entity, and
 * bindRemoteTrackStaging fills the six placeholders in column order.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class TrackStagingInsertAdapter extends EntityInsertAdapter {
   TrackStagingInsertAdapter() {
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindRemoteTrackStaging(statement, (RemoteTrackStagingEntity)entity);
   }

   @Override
   protected String createQuery() {
      return "INSERT OR REPLACE INTO `remote_track_staging` (`server_id`,`id`,`content_hash`,`payload`,`server_rating`,`user_key`) VALUES (?,?,?,?,?,?)";
   }

   protected void bindRemoteTrackStaging(SQLiteStatement statement, RemoteTrackStagingEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      // server_id, id, content_hash and payload are bound as text with no null branch. Only the
      // rating and user key below may be absent.
      statement.bindText(1, entity.getServerId());
      statement.bindText(2, entity.getId());
      statement.bindText(3, entity.getContentHash());
      statement.bindText(4, entity.getPayload());
      // A null rating is stored as SQL NULL rather than 0, which keeps a missing rating distinct
      // from a rating of zero.
      Integer serverRating = entity.getServerRating();
      if (serverRating == null) {
         statement.bindNull(5);
      } else {
         statement.bindLong(5, (long)serverRating);
      }

      String userKey = entity.getUserKey();
      if (userKey == null) {
         statement.bindNull(6);
      } else {
         statement.bindText(6, userKey);
      }
   }
}
