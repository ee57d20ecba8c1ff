package com.apple.android.music.playback;

import android.util.Pair;

import java.util.Objects;

/**
 * Maintains a queue of {@link MediaPeriodHolder}s.
 */
public final class MediaPeriodQueue {

  public final AdPlaybackCursor period;
  public final Window2 window;
  public Timeline timeline;
  public int repeatMode;
  public boolean shuffleModeEnabled;
  public MediaPeriodHolder playing;
  public MediaPeriodHolder loading;
  public MediaPeriodHolder reading;
  /**
   * Number of holders chained from playing. advanceLoadingPeriod and removeAfter decrement it, and
   * clear resets it to 0.
   */
  public int length;
  /**
   * Kept after the queue empties so resolvePeriodId can reuse it. oldFrontPeriodPositionUs stores
   * that period's window sequence number.
   */
  public Object oldFrontPeriodUid;
  public long oldFrontPeriodPositionUs;
  /**
   * Next unused window sequence number. It is handed out and incremented only when no holder
   * matches.
   */
  public long nextWindowSequenceNumber;
  public MediaPeriodHolder cached;

  /** Creates a new media period queue. */
  public MediaPeriodQueue() {
    period = new AdPlaybackCursor();
    window = new Window2();
    timeline = Timeline.EMPTY_TIMELINE;
  }

  /**
   * Releases the period holders that no longer follow the period order of the timeline for the
   * current repeat and shuffle modes, and updates the info of the last kept holder.
   *
   * @return False if the reading period holder was removed, true otherwise.
   */
  public boolean updateForPlaybackModeChange() {
    // Find the last existing period holder that matches the new period order.
    MediaPeriodHolder lastValidPeriodHolder = playing;
    if (lastValidPeriodHolder == null) {
      return true;
    }

    // Each pass skips to the holder that ends the current period. It then accepts the following
    // holder only if its period is the one the timeline now puts next.
    while (true) {
      int currentPeriodIndex = timeline.getIndexOfPeriod(lastValidPeriodHolder.uid);
      int nextPeriodIndex =
          timeline.getNextWindowIndex(
              currentPeriodIndex, period, window, repeatMode, shuffleModeEnabled);
      while (lastValidPeriodHolder.next != null
          && !lastValidPeriodHolder.info.isLastInPeriod) {
        lastValidPeriodHolder = lastValidPeriodHolder.next;
      }
      MediaPeriodHolder nextMediaPeriodHolder = lastValidPeriodHolder.next;
      // The walk stops at the end of the timeline, the end of the queue, or the first holder out
      // of order.
      if (nextPeriodIndex == -1
          || nextMediaPeriodHolder == null
          || timeline.getIndexOfPeriod(nextMediaPeriodHolder.uid) != nextPeriodIndex) {
        break;
      }
      lastValidPeriodHolder = nextMediaPeriodHolder;
    }

    // Release any period holders that don't match the new period order.
    boolean readingMediaPeriodRemoved = removeAfter(lastValidPeriodHolder);

    // Update the period info for the last holder, as it may now be the last period in the timeline.
    lastValidPeriodHolder.info = getUpdatedMediaPeriodInfo(lastValidPeriodHolder.info);

    return !readingMediaPeriodRemoved;
  }

  /**
   * Releases the playing period holder and makes the next holder the playing one.
   *
   * @return The new playing period holder, or null if the queue was empty.
   */
  public MediaPeriodHolder advanceLoadingPeriod() {
    if (playing != null) {
      // Moves reading off the holder being released so it never points at a released holder.
      if (playing == reading) {
        reading = playing.next;
      }
      playing.release();
      // When the last holder goes, its uid and window sequence number are kept so resolvePeriodId
      // can reuse them.
      if (--length == 0) {
        loading = null;
        oldFrontPeriodUid = playing.uid;
        oldFrontPeriodPositionUs = playing.info.id.windowSequenceNumber;
      }
      playing = playing.next;
      if (reading != null) {
        Objects.toString(playing.uid);
        Objects.toString(reading.uid);
      }
      return playing;
    }

    return null;
  }

  /**
   * Releases the cached {@link MediaPeriodHolder}, if any.
   */
  public void releaseCachedHolder() {
    if (cached != null) {
      cached.release();
      cached = null;
    }
  }

  /**
   * Clears the period holder chain.
   *
   * @param keepFrontPeriodUid Whether the uid of the playing period holder should be kept for
   *     later retrieval by {@link #resolvePeriodId(long, Object)}.
   */
  public void clear(boolean keepFrontPeriodUid) {
    // removeAfter releases every follower; the front is released afterwards.
    MediaPeriodHolder front = playing;
    if (front != null) {
      oldFrontPeriodUid = keepFrontPeriodUid ? front.uid : null;
      oldFrontPeriodPositionUs = front.info.id.windowSequenceNumber;
      removeAfter(front);
      front.release();
    } else if (!keepFrontPeriodUid) {
      oldFrontPeriodUid = null;
    }
    playing = null;
    loading = null;
    reading = null;
    length = 0;
    // Releasing the cached holder too leaves no holder alive after clear.
    releaseCachedHolder();
  }

  /**
   * Resolves the {@link MediaPeriodId} for a period uid and position, reusing the window sequence
   * number of a matching period in the queue where possible.
   *
   * @param periodPositionUs The position in the period.
   * @param periodUid The uid of the period.
   * @return The resolved {@link MediaPeriodId}.
   */
  public MediaPeriodId resolvePeriodId(long periodPositionUs,
                                       Object periodUid) {
    Timeline timeline = this.timeline;
    AdPlaybackCursor period = this.period;
    // getPeriod with setIds true fills the shared period object. Later lookups overwrite it, so
    // each value is read straight away.
    int windowIndexOfNewPeriod =
        timeline.getPeriod(
                timeline.getIndexOfPeriod(periodUid), period, /* setIds= */ true)
            .windowIndex;
    Object oldFrontPeriodUid = this.oldFrontPeriodUid;
    long windowSequenceNumber;
    int oldFrontPeriodIndex;
    // Priority: old front period in the same window, then an exact uid match in the queue, then
    // any holder in the same window, else a fresh number.
    if (oldFrontPeriodUid != null
        && (oldFrontPeriodIndex = timeline.getIndexOfPeriod(oldFrontPeriodUid)) != -1
        && timeline.getPeriod(oldFrontPeriodIndex, period, false).windowIndex
            == windowIndexOfNewPeriod) {
      // Reuse the old front period's window sequence number if it is in the same window.
      windowSequenceNumber = oldFrontPeriodPositionUs;
    } else {
      findHolder: {
        MediaPeriodHolder mediaPeriodHolder = playing;
        while (mediaPeriodHolder != null) {
          if (mediaPeriodHolder.uid.equals(periodUid)) {
            // Reuse window sequence number of first exact period match.
            windowSequenceNumber = mediaPeriodHolder.info.id.windowSequenceNumber;
            break findHolder;
          }
          mediaPeriodHolder = mediaPeriodHolder.next;
        }
        mediaPeriodHolder = playing;
        while (mediaPeriodHolder != null) {
          int indexOfHolderInTimeline = timeline.getIndexOfPeriod(mediaPeriodHolder.uid);
          if (indexOfHolderInTimeline != -1
              && timeline.getPeriod(indexOfHolderInTimeline, period, false).windowIndex
                  == windowIndexOfNewPeriod) {
            // As an alternative, match other periods of the same window index.
            windowSequenceNumber = mediaPeriodHolder.info.id.windowSequenceNumber;
            break findHolder;
          }
          mediaPeriodHolder = mediaPeriodHolder.next;
        }
        // The holder queue doesn't contain the old or a matching period.
        windowSequenceNumber = nextWindowSequenceNumber;
        // For example, if nextWindowSequenceNumber is 7, this id gets 7 and the counter becomes 8.
        nextWindowSequenceNumber++;
        if (playing == null) {
          // With an empty queue, remember the new period so that it is matched later.
          this.oldFrontPeriodUid = periodUid;
          this.oldFrontPeriodPositionUs = windowSequenceNumber;
        }
      }
    }

    // Refills period for periodUid, because the lookups above may have left another period's data
    // in it.
    timeline.getPeriod(timeline.getIndexOfPeriod(periodUid), period, /* setIds= */ true);
    int adGroupIndex = period.getAdGroupIndexForPositionUs(periodPositionUs);
    // -1 means the position is outside every ad group. The id then records the next ad group
    // index, or -1 if none follows.
    if (adGroupIndex == -1) {
      int nextAdGroupIndex = period.getAdGroupIndexAfterPositionUs(periodPositionUs);
      return new MediaPeriodId(periodUid, -1, -1, windowSequenceNumber, nextAdGroupIndex);
    } else {
      int adIndexInAdGroup =
          period.periodState.adGroups[adGroupIndex].getNextAdIndex(-1);
      return new MediaPeriodId(
          periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, -1);
    }
  }

  /**
   * Returns the media period info that follows the given holder's info in the current timeline.
   *
   * @param mediaPeriodHolder The media period holder.
   * @param rendererPositionUs The current renderer position.
   * @return The following media period info, or null if none could be determined.
   */
  public MediaPeriodInfo getFollowingMediaPeriodInfo(
      MediaPeriodHolder mediaPeriodHolder, long rendererPositionUs) {
    MediaPeriodInfo info = mediaPeriodHolder.info;
    // Buffered time still ahead of the renderer. For example, 1_000_000 + 5_000_000 - 2_000_000 =
    // 4_000_000 us. Negative values are clamped to 0 where used.
    long bufferedDurationUs =
        mediaPeriodHolder.rendererOffset + info.durationUs - rendererPositionUs;

    // At a period's end the timeline decides what comes next. Otherwise the next ad or content
    // piece of the same period follows.
    if (info.isLastInPeriod) {
      int currentPeriodIndex = timeline.getIndexOfPeriod(info.id.periodUid);
      int nextPeriodIndex =
          timeline.getNextWindowIndex(
              currentPeriodIndex, period, window, repeatMode, shuffleModeEnabled);
      if (nextPeriodIndex == -1) {
        return null;
      }
      int nextWindowIndex = timeline.getPeriod(nextPeriodIndex, period,
              /* setIds= */ true)
          .windowIndex;

      Object nextPeriodUid = period.periodUid;
      long windowSequenceNumber = info.id.windowSequenceNumber;
      long startPositionUs;
      long contentPositionUs;
      // A new window starts only when the next period is that window's first period.
      if (timeline.getWindow(nextWindowIndex, window, 0L).firstPeriodIndex
          == nextPeriodIndex) {
        // The next period starts a new window: start at the window's default position.
        contentPositionUs = -9223372036854775807L;
        Pair defaultPositionUs =
            timeline.getPeriodPositionUs(
                window, period, nextWindowIndex, -9223372036854775807L, Math.max(0L, bufferedDurationUs));
        if (defaultPositionUs == null) {
          return null;
        }
        nextPeriodUid = defaultPositionUs.first;
        startPositionUs = (Long) defaultPositionUs.second;
        // Reuses the following holder's number when it already holds this period, so the queue
        // still matches. Otherwise a new number is taken.
        MediaPeriodHolder next = mediaPeriodHolder.next;
        if (next != null && next.uid.equals(nextPeriodUid)) {
          windowSequenceNumber = next.info.id.windowSequenceNumber;
        } else {
          windowSequenceNumber = nextWindowSequenceNumber++;
        }
      } else {
        // The next period is in the same window.
        contentPositionUs = 0;
        startPositionUs = 0;
      }

      timeline.getPeriod(timeline.getIndexOfPeriod(nextPeriodUid), period,
              /* setIds= */ true);
      int adGroupIndex = period.getAdGroupIndexForPositionUs(startPositionUs);
      MediaPeriodId periodId;
      if (adGroupIndex == -1) {
        int nextAdGroupIndex = period.getAdGroupIndexAfterPositionUs(startPositionUs);
        periodId = new MediaPeriodId(nextPeriodUid, -1, -1, windowSequenceNumber, nextAdGroupIndex);
      } else {
        int adIndexInAdGroup =
            period.periodState.adGroups[adGroupIndex].getNextAdIndex(-1);
        periodId = new MediaPeriodId(
            nextPeriodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, -1);
      }
      // Reloads period for the chosen id before checking ad availability.
      timeline.getPeriod(timeline.getIndexOfPeriod(periodId.periodUid), period,
              /* setIds= */ true);
      if (periodId.isAd()) {
        boolean available =
            period.isAdAvailable(periodId.adGroupIndex, periodId.adIndexInAdGroup);
        return available
            ? getMediaPeriodInfoForAd(
                periodId.periodUid,
                periodId.adGroupIndex,
                periodId.adIndexInAdGroup,
                contentPositionUs,
                periodId.windowSequenceNumber)
            : null;
      } else {
        return getMediaPeriodInfoForContent(
            periodId.periodUid, startPositionUs, periodId.windowSequenceNumber);
      }
    } else {
      MediaPeriodId currentPeriodId = info.id;
      timeline.getPeriod(timeline.getIndexOfPeriod(currentPeriodId.periodUid), period,
              /* setIds= */ true);
      if (currentPeriodId.isAd()) {
        int adGroupIndex = currentPeriodId.adGroupIndex;
        int adCountInCurrentAdGroup =
                period.periodState.adGroups[adGroupIndex].count;
        // With a count of -1, no following ad or content is chosen and null is returned.
        if (adCountInCurrentAdGroup == -1) {
          return null;
        }
        int nextAdIndexInAdGroup =
                period.periodState.adGroups[adGroupIndex].getNextAdIndex(
                        currentPeriodId.adIndexInAdGroup);
        // Another ad of the group follows. After the last one, content resumes at the requested
        // content position.
        if (nextAdIndexInAdGroup < adCountInCurrentAdGroup) {
          boolean isAvailable =
              period.isAdAvailable(adGroupIndex, nextAdIndexInAdGroup);
          return isAvailable
              ? getMediaPeriodInfoForAd(
                  currentPeriodId.periodUid,
                  adGroupIndex,
                  nextAdIndexInAdGroup,
                  info.requestedContentPositionUs,
                  currentPeriodId.windowSequenceNumber)
              : null;
        } else {
          long startPositionUs = info.requestedContentPositionUs;
          if (startPositionUs == -9223372036854775807L) {
            // No requested content position: use the default position of the period's window.
            Pair defaultPositionUs =
                timeline.getPeriodPositionUs(
                    window,
                    period,
                    period.windowIndex,
                    -9223372036854775807L,
                    Math.max(0L, bufferedDurationUs));

            if (defaultPositionUs == null) {
              return null;
            }
            startPositionUs = (Long) defaultPositionUs.second;
          }
          return getMediaPeriodInfoForContent(
              currentPeriodId.periodUid, startPositionUs, currentPeriodId.windowSequenceNumber);
        }
      } else {
        // If an ad group sits at the content's end position, it plays next. Otherwise content
        // continues from durationUs.
        int adGroupIndex = period.getAdGroupIndexForPositionUs(info.endPositionUs);
        if (adGroupIndex == -1) {
          // Play content from the end of the current period's duration.
          return getMediaPeriodInfoForContent(
              info.id.periodUid, info.durationUs, info.id.windowSequenceNumber);
        } else {
          // Start playing the ad group at its next ad.
          int adIndexInAdGroup =
              period.periodState.adGroups[adGroupIndex].getNextAdIndex(-1);
          boolean available = period.isAdAvailable(adGroupIndex, adIndexInAdGroup);
          return available
              ? getMediaPeriodInfoForAd(
                  info.id.periodUid,
                  adGroupIndex,
                  adIndexInAdGroup,
                  info.durationUs,
                  info.id.windowSequenceNumber)
              : null;
        }
      }
    }
  }

  /**
   * Updates media period info for the specified {@code mediaPeriodInfo}, taking into account the
   * current timeline.
   *
   * @param info The media period info to update.
   * @return The updated media period info.
   */
  public MediaPeriodInfo getUpdatedMediaPeriodInfo(MediaPeriodInfo info) {
    MediaPeriodId startPosition = info.id;

    // Content is last in its period only when no ad group follows it. An ad never is.
    boolean isLastInPeriod = !startPosition.isAd() && startPosition.nextAdGroupIndex == -1;
    boolean isLastInWindow =  isLastInTimeline(startPosition,
        isLastInPeriod);
    timeline.getPeriod(timeline.getIndexOfPeriod(info.id.periodUid), period,
        /* setIds= */ true);
    long durationUs;
    if (startPosition.isAd()) {
      AdPlaybackCursor adPlaybackCursor = period;
      int adGroupIndex = startPosition.adGroupIndex;
      int adIndexInAdGroup = startPosition.adIndexInAdGroup;
      durationUs =
              adPlaybackCursor.periodState.adGroups[adGroupIndex].count == -1
                      ? -9223372036854775807L
                      : adPlaybackCursor.periodState.adGroups[adGroupIndex].positionsUs[
                      adIndexInAdGroup];
    } else {
      durationUs = info.endPositionUs;
      // An unset or Long.MIN_VALUE end falls back to the period duration.
      if (durationUs == -9223372036854775807L || durationUs == Long.MIN_VALUE) {
        durationUs = period.durationUs;
      }
    }
    return new MediaPeriodInfo(
        startPosition,
        info.startPositionUs,
        info.requestedContentPositionUs,
        info.endPositionUs,
        durationUs,
        isLastInPeriod,
        isLastInWindow);
  }

  /**
   * Creates the media period info for an ad.
   *
   * @param periodUid The uid of the period.
   * @param adGroupIndex The index of the ad group.
   * @param adIndexInAdGroup The index of the ad in its group.
   * @param contentPositionUs The requested content position.
   * @param windowSequenceNumber The window sequence number.
   * @return The media period info.
   */
  public MediaPeriodInfo getMediaPeriodInfoForAd(Object periodUid,
                                           int adGroupIndex,
                                           int adIndexInAdGroup,
                                           long contentPositionUs,
                                           long windowSequenceNumber) {
    MediaPeriodId mediaPeriodId = new MediaPeriodId(periodUid, adGroupIndex,
        adIndexInAdGroup, windowSequenceNumber, -1);
    timeline.getPeriod(timeline.getIndexOfPeriod(periodUid), period,
        /* setIds= */ true);
    long durationUs =
            period.periodState.adGroups[adGroupIndex].count == -1
            ? -9223372036854775807L
            : period.periodState.adGroups[adGroupIndex].positionsUs[adIndexInAdGroup
            ];
    long startPositionUs = adIndexInAdGroup ==
            period.periodState.adGroups[adGroupIndex].getNextAdIndex(-1) ?
            0
            : 0;
    return new MediaPeriodInfo(
        mediaPeriodId,
        startPositionUs,
        contentPositionUs,
        -9223372036854775807L,
        durationUs,
        /* isLastInPeriod= */ false,
        /* isLastInTimeline= */ false);
  }

  /**
   * Content from startPositionUs runs to the next ad group's time or, with none, to the period
   * duration. For example, an ad group at 30_000_000 after a start of 10_000_000 gives endUs and
   * durationUs of 30_000_000.
   */
  public MediaPeriodInfo getMediaPeriodInfoForContent(Object periodUid, long startPositionUs,
                                                long windowSequenceNumber) {
    int nextAdGroupIndex = period.getAdGroupIndexAfterPositionUs(startPositionUs);
    MediaPeriodId id = new MediaPeriodId(periodUid, -1, -1,
        windowSequenceNumber, nextAdGroupIndex);
    boolean isLastInPeriod = !id.isAd() && nextAdGroupIndex == -1;
    boolean isLastInWindow = isLastInTimeline(id, isLastInPeriod);
    long endUs =
        nextAdGroupIndex != -1
            ? period.periodState.adGroupTimesUs[nextAdGroupIndex]
            : -9223372036854775807L;
    long durationUs =
        endUs == -9223372036854775807L || endUs == Long.MIN_VALUE
            ? period.durationUs
            : endUs;
    return new MediaPeriodInfo(
        id,
        startPositionUs,
        /* requestedContentPositionUs= */ -9223372036854775807L,
        endUs,
        durationUs,
        /* isLastInPeriod= */ isLastInPeriod,
        isLastInWindow);
  }

  /**
   * True only for the final content piece of a non-dynamic window that has no following window
   * under the current repeat and shuffle modes.
   */
  public boolean isLastInTimeline(MediaPeriodId startPosition, boolean isLastInPeriod) {
    int periodIndex = timeline.getIndexOfPeriod(startPosition.periodUid);
    int windowIndex = timeline.getPeriod(periodIndex, period, false).windowIndex;
    return !timeline.getWindow(windowIndex, window, 0L).isDynamic
        && timeline.getNextWindowIndex(periodIndex, period, window, repeatMode, shuffleModeEnabled)
            == -1
        && isLastInPeriod;
  }

  /**
   * Removes all period holders after the given period holder. This process may also remove the
   * currently reading period holder. If that is the case, the reading period holder is set to be
   * the same as the playing period holder at the front of the queue.
   *
   * @param mediaPeriodHolder The media period holder that shall be the new end of the queue.
   * @return Whether the reading period has been removed.
   */
  public boolean removeAfter(MediaPeriodHolder mediaPeriodHolder) {
    // A null end is a caller error.
    if (mediaPeriodHolder == null) {
      throw new IllegalStateException();
    }
    boolean removedReading = false;
    // The given holder becomes the loading end of the queue.
    loading = mediaPeriodHolder;
    while (mediaPeriodHolder.next != null) {
      mediaPeriodHolder = mediaPeriodHolder.next;
      // If reading is dropped, it falls back to playing, the queue front.
      if (mediaPeriodHolder == reading) {
        reading = playing;
        removedReading = true;
      }
      mediaPeriodHolder.release();
      length--;
    }
    // loading.next still points at the released chain. The end holder's track selections are
    // disabled before the link is cut.
    if (loading.next != null) {
      loading.disableTrackSelections();
      loading.next = null;
      // Once it is cut, the selections of the end holder's enabled renderers are enabled again.
      for (int i = 0; i < loading.trackSelectorResult.length; i++) {
        loading.trackSelectorResult.isRendererEnabled(i);
        PlaybackRenderer trackSelection = loading.trackSelectorResult.selections.all[i];
        if (loading.trackSelectorResult.isRendererEnabled(i) && trackSelection != null) {
          trackSelection.enable();
        }
      }
    }
    return removedReading;
  }

}
