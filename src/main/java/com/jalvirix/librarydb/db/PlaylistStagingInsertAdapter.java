/*
 * Writes RemotePlaylistStagingEntity rows into remote_playlist_staging, replacing any row that
 * collides on a unique key. server_id, id and payload go to indexes 1 to 3 in column order.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistStagingInsertAdapter extends EntityInsertAdapter {
   PlaylistStagingInsertAdapter() {
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindRemotePlaylistStaging(statement, (RemotePlaylistStagingEntity)entity);
   }

   @Override
   protected String createQuery() {
      return "INSERT OR REPLACE INTO `remote_playlist_staging` (`server_id`,`id`,`payload`) VALUES (?,?,?)";
   }

   protected void bindRemotePlaylistStaging(SQLiteStatement statement, RemotePlaylistStagingEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      // All three values are bound as text with no null branch, so each entity must carry a server
      // id, an id and a payload.
      statement.bindText(1, entity.getServerId());
      statement.bindText(2, entity.getId());
      statement.bindText(3, entity.getPayload());
   }
}
