package com.apple.android.music.playback;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SCTE-35 splice schedule command of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): its scheduled events ({@link PlaybackRecord}s), parcelled as
 * their count and then each event's fields in the order {@link PlaybackRecord} reads them.
 */
public final class SegmentListParcel extends BaseParcelable {
    public static final Creator<SegmentListParcel> CREATOR = new ParcelCreator();

    public final List<PlaybackRecord> records;

    public SegmentListParcel(List<PlaybackRecord> records) {
        this.records = Collections.unmodifiableList(records);
    }

    public SegmentListParcel(Parcel in) {
        int count = in.readInt();
        List<PlaybackRecord> read = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            read.add(PlaybackRecord.fromParcel(in));
        }
        this.records = Collections.unmodifiableList(read);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(records.size());
        for (PlaybackRecord record : records) {
            dest.writeLong(record.id);
            dest.writeByte((byte) (record.cancelled ? 1 : 0));
            dest.writeByte((byte) (record.outOfBand ? 1 : 0));
            dest.writeByte((byte) (record.programWide ? 1 : 0));
            dest.writeInt(record.trackPositions.size());
            for (Object item : record.trackPositions) {
                ParcelableTrackPosition position = (ParcelableTrackPosition) item;
                dest.writeInt(position.index);
                dest.writeLong(position.offsetMs);
            }
            dest.writeLong(record.time);
            dest.writeByte((byte) (record.autoReturn ? 1 : 0));
            dest.writeLong(record.duration);
            dest.writeInt(record.programId);
            dest.writeInt(record.number);
            dest.writeInt(record.expectedCount);
        }
    }
}
