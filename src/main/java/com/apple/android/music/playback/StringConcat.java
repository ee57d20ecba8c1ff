/*
 * Joins two strings; a null second argument is appended as "null", while a null first argument
 * throws NullPointerException.
 */
package com.apple.android.music.playback;

public abstract class StringConcat {
   public static String concat(String first, String second) {
      return  new StringBuilder(first)
              .append(second)
              .toString();
   }
}
