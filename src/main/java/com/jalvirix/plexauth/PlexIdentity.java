/*
 * Pairs an ok flag with a machine identifier as an immutable value; the identifier must be
 * non-null even when ok is false.
 */
package com.jalvirix.plexauth;

import kotlin.jvm.internal.Intrinsics;

public final class PlexIdentity {
   private final boolean ok;
   private final String machineIdentifier;

   public PlexIdentity(boolean ok, String machineIdentifier) {
      super();
      Intrinsics.checkNotNullParameter(machineIdentifier, "machineIdentifier");
      this.ok = ok;
      this.machineIdentifier = machineIdentifier;
   }

   public final String getMachineIdentifier() {
      return this.machineIdentifier;
   }

   public final boolean isOk() {
      return this.ok;
   }

   public String toString() {
      return "PlexIdentity(ok=" + this.ok + ", machineIdentifier=" + this.machineIdentifier + ')';
   }

   /**
    * hashCode and equals both use the flag and the identifier, so the same identifier with
    * different ok flags gives unequal objects.
    */
   public int hashCode() {
      int result = Boolean.hashCode(this.ok) * 31 + this.machineIdentifier.hashCode();
      return result;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlexIdentity)) {
         return false;
      } else {
         PlexIdentity that = (PlexIdentity)other;
         if (this.ok != that.ok) {
            return false;
         } else {
            return Intrinsics.areEqual(this.machineIdentifier, that.machineIdentifier);
         }
      }
   }
}
