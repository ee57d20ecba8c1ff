package com.apple.android.music.playback;

/**
 * Stand-in for the default payload reader factory of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): the tree's readers for the audio and metadata streams of a
 * transport stream: MPEG audio, ID3 and SCTE-35; other streams are left unread.
 */
public final class DefaultPayloadReaderFactory implements PayloadReaderFactory {
    @Override
    public TsPayloadReader createPayloadReader(int streamType, String language) {
        switch (streamType) {
            case 0x03:
            case 0x04:
                return new PesReader(new AudioFrameReader(language));
            case 0x15:
                return new PesReader(new Id3Reader());
            case 0x86:
                return new PsiSectionReader(new Scte35SampleWriter());
            default:
                return null;
        }
    }
}
