/*
 * Checked exception carrying a DRM error code and component code, both also written into its
 * message text.
 */
package com.apple.android.music.playback;

public final class DrmException extends Exception {
  public final int errorCode;
  
  public final int componentCode;
  
  public DrmException(int paramInt1, int paramInt2, String paramString) {
    super(StringBuilderHelper.concat("DRM ErrorCode: ", paramInt1, " componentCode ", paramInt2, " message ").append(paramString).toString());
    this.errorCode = paramInt1;
    this.componentCode = paramInt2;
  }
}
