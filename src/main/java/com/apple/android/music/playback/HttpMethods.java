/*
 * Maps method code 1 to "GET" and 2 to "POST"; any other code throws NullPointerException.
 */
package com.apple.android.music.playback;

public abstract class HttpMethods {
  public static String httpMethodName(int paramInt) {
    if (paramInt != 1) {
      if (paramInt == 2)
        return "POST"; 
      throw null;
    }
    return "GET";
  }
}
