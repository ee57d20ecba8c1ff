/*
 * Writes one PendingOpEntity into pending_op through a ten-column INSERT OR REPLACE that Room's
 * insert machinery runs. Room calls bind with an untyped entity, bind casts it, and bindPendingOp
 * fills the placeholders in the same order as the column list in createQuery.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PendingOpInsertAdapter extends EntityInsertAdapter {
   PendingOpInsertAdapter() {
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      this.bindPendingOp(statement, (PendingOpEntity)entity);
   }

   @Override
   protected String createQuery() {
      // nullif turns an id of 0 into NULL, so for an integer primary key SQLite picks a fresh
      // rowid instead of storing 0. OR REPLACE deletes any existing row that clashes on a unique
      // key before the new row goes in.
      return "INSERT OR REPLACE INTO `pending_op` (`id`,`server_id`,`kind`,`remote_id`,`payload`,`created_at`,`attempts`,`next_attempt_at`,`last_error`,`replace_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
   }

   protected void bindPendingOp(SQLiteStatement statement, PendingOpEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindLong(1, entity.getId());
      statement.bindText(2, entity.getServerId());
      statement.bindText(3, entity.getKind());
      statement.bindText(4, entity.getRemoteId());
      // payload, last_error and replace_key are the only nullable fields and are written as SQL
      // NULL when absent. The id, text and numeric fields before them are bound directly.
      String text = entity.getPayload();
      if (text == null) {
         statement.bindNull(5);
      } else {
         statement.bindText(5, text);
      }

      statement.bindLong(6, entity.getCreatedAt());
      statement.bindLong(7, (long)entity.getAttempts());
      statement.bindLong(8, entity.getNextAttemptAt());
      text = entity.getLastError();
      if (text == null) {
         statement.bindNull(9);
      } else {
         statement.bindText(9, text);
      }

      text = entity.getReplaceKey();
      if (text == null) {
         statement.bindNull(10);
      } else {
         statement.bindText(10, text);
      }
   }
}
