package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import q3.d_2;

import t8.l_2;

/**
 * Binds PendingOpEntity into pending_op. A clashing row is replaced rather than rejected.
 */
public final class PendingOpInsertAdapter extends EntityInsertAdapter {
   PendingOpInsertAdapter() {
   }

   @Override
   public void a(d_2 statement, Object entity) {
      this.bindPendingOp(statement, (PendingOpEntity)entity);
   }

   @Override
   protected String b() {
      // An id of 0 is sent through nullif as NULL instead of 0, so 0 marks an op not yet stored.
      // Any other id is written as given.
      return "INSERT OR REPLACE INTO `pending_op` (`id`,`server_id`,`kind`,`remote_id`,`payload`,`created_at`,`attempts`,`next_attempt_at`,`last_error`,`replace_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
   }

   protected void bindPendingOp(d_2 statement, PendingOpEntity entity) {
      l_2.h(statement, "statement");
      l_2.h(entity, "entity");
      // Bound as a raw long. The nullif in the SQL does the 0 test, not Java code.
      statement.c(1, entity.getId());
      statement.H(2, entity.getServerId());
      statement.H(3, entity.getKind());
      statement.H(4, entity.getRemoteId());
      String text = entity.getPayload();
      if (text == null) {
         statement.d(5);
      } else {
         statement.H(5, text);
      }

      statement.c(6, entity.getCreatedAt());
      statement.c(7, (long)entity.getAttempts());
      statement.c(8, entity.getNextAttemptAt());
      text = entity.getLastError();
      if (text == null) {
         statement.d(9);
      } else {
         statement.H(9, text);
      }

      text = entity.getReplaceKey();
      if (text == null) {
         statement.d(10);
      } else {
         statement.H(10, text);
      }
   }
}
