/*
 * Reads a BMP image stream as one sample by forwarding sniff, init, read and seek to a
 * SingleSampleExtractor built with the BMP signature and the "image/bmp" MIME type.
 */
package image.bmp;

import java.io.IOException;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

/**
 * Extracts a Bitmap Image File (BMP) stream using {@link SingleSampleExtractor}.
 */
public final class BmpExtractor implements Extractor {

    // File signature "BM" (0x424D), two bytes long.
    private final SingleSampleExtractor delegate = new SingleSampleExtractor(16973, 2, "image/bmp");

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        // The delegate's result code and any position request in positionHolder pass back
        // unchanged.
        return delegate.read(input, positionHolder);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // True only when the stream starts with the two-byte signature given to the delegate.
        return delegate.sniff(input);
    }

    @Override
    public void release() {
        // Nothing to do.
    }
}
