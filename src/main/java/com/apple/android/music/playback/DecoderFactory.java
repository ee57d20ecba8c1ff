/*
 * Chooses a metadata section parser from a Format's sample MIME type, with one parser for each
 * supported type.
 */
package com.apple.android.music.playback;

/**
 * Creates {@link SectionParser}s for sample mime types.
 */
public final class DecoderFactory implements SectionParserFactory {

  @Override
  public final SectionParser createDecoder(Format format) {
    String mimeType = format.sampleMimeType;
    if (mimeType != null) {
      switch (mimeType) {
        case "application/x-emsg":
          return new EventMessageParser();
        case "application/x-scte35":
          return new SpliceInfoParser();
        case "application/id3":
          return new Id3MetadataParser(null);
        case "application/x-icy":
          return new IcyMetadataParser();
        default:
          break;
      }
    }
    // A null MIME type, or any type not listed above, ends here with an IllegalArgumentException.
    throw new IllegalArgumentException("Attempted to create decoder for unsupported MIME type: "
            + mimeType);
  }
}
