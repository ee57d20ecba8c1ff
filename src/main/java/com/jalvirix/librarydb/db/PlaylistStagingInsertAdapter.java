package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import q3.d_2;

import t8.l_2;

/**
 * Binds RemotePlaylistStagingEntity into remote_playlist_staging. A row clashing on a unique key
 * is replaced, and all three fields are bound without a null branch.
 */
public final class PlaylistStagingInsertAdapter extends EntityInsertAdapter {
   PlaylistStagingInsertAdapter() {
   }

   @Override
   public void a(d_2 statement, Object entity) {
      this.bindRemotePlaylistStaging(statement, (RemotePlaylistStagingEntity)entity);
   }

   @Override
   protected String b() {
      return "INSERT OR REPLACE INTO `remote_playlist_staging` (`server_id`,`id`,`payload`) VALUES (?,?,?)";
   }

   protected void bindRemotePlaylistStaging(d_2 statement, RemotePlaylistStagingEntity entity) {
      l_2.h(statement, "statement");
      l_2.h(entity, "entity");
      statement.H(1, entity.getServerId());
      statement.H(2, entity.getId());
      statement.H(3, entity.getPayload());
   }
}
