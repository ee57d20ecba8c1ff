/*
 * Locates ad groups around a playback position in microseconds, reading adPlaybackState and
 * durationUs, which callers set directly as public fields before querying.
 */
package com.apple.android.music.playback;

public final class AdPlaybackCursor {
  public AdPlaybackState adPlaybackState;
  public long durationUs;
  public Object periodUid;
  public long positionUs;
  public int windowIndex;
  public Object windowUid;
  
  public AdPlaybackCursor() {
    // Starting from AdPlaybackState.NONE lets the queries run before any state is assigned.
    adPlaybackState = AdPlaybackState.NONE;
  }
  
  /**
   * Scans groups forward, skipping those at or before the position and those whose
   * getFirstUnavailableIndex(-1) reaches count; a group timed at Long.MIN_VALUE ends the scan and
   * is returned. Example: times [0, 30s, MIN], position 10s, group 1 exhausted, result 2.
   */
  public final int getAdGroupIndexForPositionUs(long paramLong) {
    AdPlaybackState adPlaybackState = this.adPlaybackState;
    long l = durationUs;
    int i = -1;
    if (paramLong == Long.MIN_VALUE)
      return -1; 
    // A duration one above Long.MIN_VALUE turns this end check off.
    if (l != -9223372036854775807L && paramLong >= l)
      return -1; 
    int b = 0;
    while (true) {
      long[] arrayOfLong = adPlaybackState.adGroupTimesUs;
      if (b < arrayOfLong.length) {
        long l1 = arrayOfLong[b];
        if (l1 == Long.MIN_VALUE)
          break; 
        if (paramLong < l1) {
          AdGroup adGroup = adPlaybackState.adGroups[b];
          if (adGroup.count == -1 || adGroup.getFirstUnavailableIndex(-1) < adGroup.count)
            break; 
        } 
        b++;
        continue;
      } 
      break;
    } 
    if (b < adPlaybackState.adGroupTimesUs.length)
      i = b; 
    return i;
  }
  
  /**
   * Scans backward for the last group timed at or before the position, or the Long.MIN_VALUE group
   * once contentDurationUs is known and reached, returning it only if ads remain.
   */
  public final int getAdGroupIndexAfterPositionUs(long paramLong) {
    AdPlaybackState adPlaybackState = this.adPlaybackState;
    int i = adPlaybackState.adGroupTimesUs.length - 1;
    while (i >= 0 && paramLong != Long.MIN_VALUE) {
      long l = adPlaybackState.adGroupTimesUs[i];
      if (l == Long.MIN_VALUE) {
        long l1 = adPlaybackState.contentDurationUs;
        if (l1 != -9223372036854775807L && paramLong >= l1)
          break; 
      } else if (paramLong >= l) {
        break;
      } 
      i--;
    } 
    if (i >= 0) {
      AdGroup adGroup = adPlaybackState.adGroups[i];
      if (adGroup.count == -1 || adGroup.getFirstUnavailableIndex(-1) < adGroup.count)
        return i; 
    } 
    return -1;
  }
  
  public final boolean isAdAvailable(int paramInt1, int paramInt2) {
    AdGroup adGroup = adPlaybackState.adGroups[paramInt1];
    boolean bool = true;
    if (adGroup.count == -1 || adGroup.states[paramInt2] == 0)
      bool = false; 
    return bool;
  }
}
