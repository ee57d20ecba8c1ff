package com.apple.android.music.playback;

import android.os.Parcel;

import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;

/**
 * Stand-in for the emsg (event message) decoder of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): handed on to media3's decoder of the same box; the message is
 * the one entry of the result.
 */
public final class EventMessageParser implements SectionParser {
    private final EventMessageDecoder decoder = new EventMessageDecoder();

    @Override
    public ParseResult decode(SectionInput input) {
        byte[] bytes = input.bytes();
        EventMessage message = decoder.decode(new androidx.media3.common.util.ParsableByteArray(bytes));
        return new ParseResult(new Entry(message));
    }

    /** An event message as a metadata entry, parcelled field by field. */
    public static final class Entry implements MetadataEntry {
        public final EventMessage message;

        public Entry(EventMessage message) {
            this.message = message;
        }

        @Override
        public byte[] getPayload() {
            return message.messageData;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message.schemeIdUri);
            dest.writeString(message.value);
            dest.writeLong(message.durationMs);
            dest.writeLong(message.id);
            dest.writeByteArray(message.messageData);
        }
    }
}
