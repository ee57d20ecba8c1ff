/*
 * Decodes a raw ICY metadata block into one IcyStreamInfo carrying the raw bytes plus any
 * StreamTitle and StreamUrl values. It tries UTF-8 first, then Latin-1. If neither decodes, only
 * the bytes are returned with null title and URL. The two decoders are fields reused across calls,
 * so each is reset after use.
 */
package com.apple.android.music.playback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataParser implements SectionParser {
    /**
     * Matches key='value'; pairs lazily. DOTALL lets values span line breaks. For example,
     * StreamTitle='A - B';StreamUrl='x'; gives two matches.
     */
    public static final Pattern STREAM_TITLE_PATTERN = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

    public final CharsetDecoder utf8Decoder;
    public final CharsetDecoder latin1Decoder;

    public IcyMetadataParser() {
        utf8Decoder = Charset.forName("UTF-8").newDecoder();
        latin1Decoder = Charset.forName("ISO-8859-1").newDecoder();
    }

    @Override
    public final ParseResult decode(SectionInput sectionInput) {
        ByteBuffer input = sectionInput.data;
        Objects.requireNonNull(input);

        String icyMetadata;
        try {
            icyMetadata = utf8Decoder.decode(input).toString();
        } catch (final CharacterCodingException e) {
            icyMetadata = null;
        } finally {
            // Decoding moves the position to the limit. Rewinding lets the fallback decode see the
            // data again and lets the copy below read it, which would otherwise throw
            // BufferUnderflowException.
            utf8Decoder.reset();
            ((Buffer) input).rewind();
        }

        // Fall back to Latin-1 when the data is not valid UTF-8
        if (icyMetadata == null) {
            try {
                icyMetadata = latin1Decoder.decode(input).toString();
            } catch (final CharacterCodingException e) {
                icyMetadata = null;
            } finally {
                latin1Decoder.reset();
                ((Buffer) input).rewind();
            }
        }

        // The copy takes every byte from position 0 up to the limit, whichever decoding succeeded.
        final byte[] metadata = new byte[input.limit()];
        input.get(metadata);

        if (icyMetadata == null) {
            MetadataEntry[] entries = {new IcyStreamInfo(metadata, null, null)};
            return new ParseResult(entries);
        }

        String streamTitle = null;
        String streamUrl = null;

        Matcher matcher = STREAM_TITLE_PATTERN.matcher(icyMetadata);

        // Each search resumes at the end of the previous match. Keys are lowercased, so
        // StreamTitle and STREAMTITLE both match. Other keys are ignored, and a repeated key keeps
        // its last value.
        for (int position = 0; matcher.find(position); position = matcher.end()) {
            String key = PlaybackUtil.toLowerInvariant(matcher.group(1));
            String value = matcher.group(2);

            switch (key) {
                case "streamtitle": {

                    streamTitle = value;
                    break;
                }
                case "streamurl":
                    streamUrl = value;
                    break;
            }
        }

        MetadataEntry[] entries = {new IcyStreamInfo(metadata, streamTitle, streamUrl)};
        return new ParseResult(entries);
    }
}
