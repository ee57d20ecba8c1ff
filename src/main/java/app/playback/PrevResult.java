/*
 * Immutable pair returned for a "previous" step: an optional target id and a flag saying whether
 * to restart. Equality and hashing cover both fields.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;

public final class PrevResult {
   private final String id;
   private final boolean restart;

   public PrevResult(String id, boolean restart) {
      this.id = id;
      this.restart = restart;
   }

   public final String getId() {
      return this.id;
   }

   public final boolean getRestart() {
      return this.restart;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PrevResult)) {
         return false;
      }

      PrevResult that = (PrevResult) other;
      if (!Intrinsics.areEqual(this.id, that.id)) {
         return false;
      } else {
         return this.restart == that.restart;
      }
   }

   @Override
   public int hashCode() {
      int idHash;
      if (this.id == null) {
         idHash = 0;
      } else {
         idHash = this.id.hashCode();
      }

      // A null id hashes as 0, matching equals, which treats two null ids as equal.
      return idHash * 31 + Boolean.hashCode(this.restart);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("PrevResult(id=");
      builder.append(this.id);
      builder.append(", restart=");
      builder.append(this.restart);
      builder.append(')');
      return builder.toString();
   }
}
