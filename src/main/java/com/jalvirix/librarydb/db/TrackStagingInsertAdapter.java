package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import q3.d_2;

import t8.l_2;

/**
 * Binds RemoteTrackStagingEntity into remote_track_staging. INSERT OR REPLACE overwrites any row
 * that clashes on a unique key instead of failing.
 */
public final class TrackStagingInsertAdapter extends EntityInsertAdapter {
   TrackStagingInsertAdapter() {
   }

   @Override
   public void a(d_2 statement, Object entity) {
      this.bindRemoteTrackStaging(statement, (RemoteTrackStagingEntity)entity);
   }

   @Override
   protected String b() {
      return "INSERT OR REPLACE INTO `remote_track_staging` (`server_id`,`id`,`content_hash`,`payload`,`server_rating`,`user_key`) VALUES (?,?,?,?,?,?)";
   }

   protected void bindRemoteTrackStaging(d_2 statement, RemoteTrackStagingEntity entity) {
      l_2.h(statement, "statement");
      l_2.h(entity, "entity");
      statement.H(1, entity.getServerId());
      statement.H(2, entity.getId());
      statement.H(3, entity.getContentHash());
      statement.H(4, entity.getPayload());
      // server_rating and user_key are the only optional columns. An Integer rating is widened to
      // long.
      Integer serverRating = entity.getServerRating();
      if (serverRating == null) {
         statement.d(5);
      } else {
         statement.c(5, (long)serverRating);
      }

      String userKey = entity.getUserKey();
      if (userKey == null) {
         statement.d(6);
      } else {
         statement.H(6, userKey);
      }
   }
}
