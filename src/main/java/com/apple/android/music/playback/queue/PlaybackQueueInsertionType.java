/*
 * Int constants, kept only in the source, naming the ways items can enter the playback queue;
 * getInsertionType is annotated with this type.
 */
package com.apple.android.music.playback.queue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Options for inserting items into the playback queue.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PlaybackQueueInsertionType {

    /**
     * Also the value PlaybackQueueUpdate returns when an update carries no insertion.
     */
    int INSERTION_TYPE_NONE = 0;

    int INSERTION_TYPE_REPLACE = 1;

    int INSERTION_TYPE_AT_END = 2;

    int INSERTION_TYPE_AFTER_CURRENT_ITEM = 3;

    int INSERTION_TYPE_BEFORE_CURRENT_ITEM = 4;

    int INSERTION_TYPE_CLEAR_AND_REPLACE = 5;

    int INSERTION_TYPE_KEEP_AND_REPLACE = 6;

    int INSERTION_TYPE_CREATE_STATION = 7;

    int INSERTION_TYPE_NEXT_INVALIDATED = 8;

    int INSERTION_TYPE_MOVE_ITEM = 9;

    int INSERTION_TYPE_AT_END_OF_QUEUE_SECTION = 10;

}
