/*
 * Parses an AMF0 script-data tag whose first value is the string "onMetaData" followed by an ECMA
 * array, and stores a positive "duration" entry, converted from seconds to microseconds, in the
 * public duration field. readMetadata checks the leading type bytes, then readAmf0Object and
 * readAmf0Value call each other to decode nested values into maps, lists, strings, doubles,
 * booleans and dates. Every read advances the position of the shared ParsableByteArray, so each
 * decode step starts where the previous one ended.
 */
package com.apple.android.music.playback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Parses AMF0 Data tags from Flash audio and video streams.
 */
public final class Amf0MetadataReader extends BaseStreamReader {

    // Stream duration in microseconds, unset until parsed.
    public long duration = -9223372036854775807L;

    public Amf0MetadataReader() {
        // The base reader's output is a NoOpTrackOutput, and this class writes nothing to it; it
        // only records the duration.
        super(new NoOpTrackOutput());
    }

    public final boolean readMetadata(long timeUs, ParsableByteArray buffer)
            throws PlaybackIoException {
        // Type byte 2 is the string type, the same value as AMF_TYPE_STRING; any other first value
        // is rejected with an exception instead of being skipped.
        if (buffer.readUnsignedByte() != 2) {
            throw new PlaybackIoException();
        }
        // AMF String
        int length = buffer.readUnsignedShort();
        int position = buffer.position;
        buffer.setPosition(position + length);
        // The position was already moved past the name bytes on the line above, so building the
        // string from the backing array does not move it again; decoding uses the platform default
        // charset.
        String metaDataString = new String(buffer.data, position, length);

        if (!"onMetaData".equals(metaDataString)) {
          return false;
        }

        // AMF metadata
        if (buffer.readUnsignedByte() != 8) {
          return false;
        }

        HashMap<String, Object> metadata = readAmf0Object(buffer);

        if (metadata.containsKey("duration")) {
            double value = (Double) metadata.get("duration");
            if (value > 0) {
                // Seconds become microseconds by multiplying by one million and truncating, e.g.
                // 213.5 gives 213500000; a zero or negative duration leaves the field as it was.
                duration = (long) (value * 1E06);
            }
        }

        return false;
    }

    private static int readAmf0Type(ParsableByteArray buffer) {
        return buffer.readUnsignedByte();
    }

    public static Serializable readAmf0Value(int type, ParsableByteArray buffer) {
        switch (type) {
            case AMF_TYPE_OBJECT:
                HashMap<String, Object> object = new HashMap<>();
                // Entries run until the end marker type.
                while (true) {
                    // Object keys have no type byte, only a two-byte length and the bytes; in AMF0
                    // the end of an object is an empty key followed by type 9.
                    int keyLength = buffer.readUnsignedShort();
                    int keyPosition = buffer.position;
                    buffer.setPosition(keyPosition + keyLength);
                    String key = new String(buffer.data, keyPosition, keyLength);
                    int valueType = readAmf0Type(buffer);
                    if (valueType == AMF_TYPE_END_MARKER) {
                        return object;
                    }
                    Serializable value = readAmf0Value(valueType, buffer);
                    // Unsupported types decode to null, and their key is then left out of the map.
                    if (value != null) {
                        object.put(key, value);
                    }
                }

            case AMF_TYPE_BOOLEAN:
                return buffer.readUnsignedByte() == 1;

            case AMF_TYPE_NUMBER:
                return Double.longBitsToDouble(buffer.readLong());

            case AMF_TYPE_STRING:
                int length = buffer.readUnsignedShort();
                int position = buffer.position;
                buffer.setPosition(position + length);
                return new String(buffer.data, position, length);

            case AMF_TYPE_ECMA_ARRAY:
                return readAmf0Object(buffer);

            case AMF_TYPE_STRICT_ARRAY:
                // The 32-bit unsigned count is cast to int, so counts above Integer.MAX_VALUE
                // become negative and the loop below reads no elements.
                int count = (int) buffer.readUnsignedInt();
                ArrayList<Object> list = new ArrayList<>(initialCapacity(count, buffer));
                for (int i = 0; i < count; i++) {
                    int valueType = readAmf0Type(buffer);
                    Serializable value = readAmf0Value(valueType, buffer);
                    if (value != null) {
                        list.add(value);
                    }
                }
                return list;

            case AMF_TYPE_DATE:
                // The date is a double holding milliseconds since the epoch, truncated toward zero
                // by the cast to long.
                long time = (long) Double.longBitsToDouble(buffer.readLong());
                buffer.setPosition(buffer.position + 2); // skip reserved and unsigned time zone
                return new Date(time);

            default:
                break;
        }
        return null;
    }

    public static HashMap<String, Object> readAmf0Object(ParsableByteArray buffer) {
        // Exactly count key-value pairs are read, each key in the same length-prefixed form as an
        // object key.
        int count = (int) buffer.readUnsignedInt();
        HashMap<String, Object> result = new HashMap<>(initialCapacity(count, buffer));
        for (int i = 0; i < count; i++) {
            int length = buffer.readUnsignedShort();
            int position = buffer.position;
            buffer.setPosition(position + length);
            String key = new String(buffer.data, position, length);
            int valueType = readAmf0Type(buffer);
            Serializable value = readAmf0Value(valueType, buffer);
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }

    // Each entry takes at least one byte, so the remaining data caps the capacity.
    private static int initialCapacity(int count, ParsableByteArray buffer) {
        int remaining = buffer.limit - buffer.position;
        // Example: a claimed count of 1000000 with 40 bytes left gives a capacity of 40, and a
        // negative count from the cast gives 0, so a bad header cannot cause a huge allocation.
        return Math.max(0, Math.min(count, remaining));
    }

    private static final int AMF_TYPE_NUMBER = 0;
    private static final int AMF_TYPE_BOOLEAN = 1;
    private static final int AMF_TYPE_STRING = 2;
    private static final int AMF_TYPE_OBJECT = 3;
    private static final int AMF_TYPE_ECMA_ARRAY = 8;
    private static final int AMF_TYPE_END_MARKER = 9;
    private static final int AMF_TYPE_STRICT_ARRAY = 10;
    private static final int AMF_TYPE_DATE = 11;
}
