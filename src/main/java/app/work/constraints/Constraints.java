/*
 * Models the two outcomes of a constraints check: a shared "met" instance, or a "not met" value
 * that carries an int reason. The base constructor is private, and the nested subclasses reach it
 * through the marker constructor.
 */
package app.work.constraints;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Constraints {
   private Constraints() {
   }

   public Constraints(DefaultConstructorMarker marker) {
      this();
   }

   /**
    * A single shared instance. It does not override equals, so it is compared by reference or with
    * instanceof.
    */
   public static final class ConstraintsMet extends Constraints {
      public static final Constraints.ConstraintsMet INSTANCE = new Constraints.ConstraintsMet();

      private ConstraintsMet() {
         super(null);
      }
   }

   public static final class ConstraintsNotMet extends Constraints {
      private final int reason;

      public ConstraintsNotMet(int reason) {
         super(null);
         this.reason = reason;
      }

      public final int getReason() {
         return this.reason;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Constraints.ConstraintsNotMet)) {
            return false;
         } else {
            // Two not-met values are equal exactly when their reason codes match.
            return this.reason == ((Constraints.ConstraintsNotMet)other).reason;
         }
      }

      @Override
      public int hashCode() {
         return Integer.hashCode(this.reason);
      }

      @Override
      public String toString() {
         return "ConstraintsNotMet(reason=" + this.reason + ")";
      }
   }
}
