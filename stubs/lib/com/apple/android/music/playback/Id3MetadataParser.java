package com.apple.android.music.playback;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ID3 decoder of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it): the tag is handed on to media3's ID3 decoder (with the frame filter given, null for
 * all), and its text, URL, comment, object and internal frames become the tree's frames; others are
 * left out.
 */
public final class Id3MetadataParser implements SectionParser {
    private final Id3Decoder decoder;

    public Id3MetadataParser(Id3Decoder.FramePredicate framePredicate) {
        this.decoder = new Id3Decoder(framePredicate);
    }

    @Override
    public ParseResult decode(SectionInput input) {
        byte[] bytes = input.bytes();
        Metadata metadata = decoder.decode(bytes, bytes.length);
        List<PlaybackPayload> frames = new ArrayList<>();
        for (int i = 0; metadata != null && i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame frame = (TextInformationFrame) entry;
                frames.add(new TextInfoFrame(frame.id, frame.description, frame.values.get(0)));
            } else if (entry instanceof androidx.media3.extractor.metadata.id3.UrlLinkFrame) {
                androidx.media3.extractor.metadata.id3.UrlLinkFrame frame = (androidx.media3.extractor.metadata.id3.UrlLinkFrame) entry;
                frames.add(new UrlLinkFrame(frame.id, frame.description, frame.url));
            } else if (entry instanceof androidx.media3.extractor.metadata.id3.CommentFrame) {
                androidx.media3.extractor.metadata.id3.CommentFrame frame = (androidx.media3.extractor.metadata.id3.CommentFrame) entry;
                frames.add(new CommentFrame(frame.language, frame.description, frame.text));
            } else if (entry instanceof androidx.media3.extractor.metadata.id3.GeobFrame) {
                androidx.media3.extractor.metadata.id3.GeobFrame frame = (androidx.media3.extractor.metadata.id3.GeobFrame) entry;
                frames.add(new GeobFrame(frame.mimeType, frame.filename, frame.description, frame.data));
            } else if (entry instanceof androidx.media3.extractor.metadata.id3.InternalFrame) {
                androidx.media3.extractor.metadata.id3.InternalFrame frame = (androidx.media3.extractor.metadata.id3.InternalFrame) entry;
                frames.add(new InternalFrame(frame.domain, frame.description, frame.text));
            }
        }
        return new ParseResult(frames.toArray(new PlaybackPayload[0]));
    }
}
