/*
 * Holds two public static byte tables, assigned once in the static initializer, plus a shared
 * singleton whose constructor is private.
 */
package app.keys;

public final class KeyTables {
   public static final KeyTables instance = new KeyTables();
   public static final byte[] keyOne;
   public static final byte[] keyTwo;

   private KeyTables() {
   }

   static {
      keyOne = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      keyTwo = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   }
}
