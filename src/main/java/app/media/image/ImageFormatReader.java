/*
 * Wraps one ReleasableHandle extractor and forwards read, sniff, seek and init to it. The
 * two-argument constructor picks a BMP or PNG SignatureExtractor by kind. The one-argument
 * constructor always sets kind 2 and uses a JPEG SignatureExtractor when bit 0 of its argument is
 * set, or an EmptyExtractor otherwise. The kind decides whether calls go through a
 * SignatureExtractor cast and whether release reaches the wrapped extractor.
 */
package app.media.image;

import seek.PositionHolder;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import extractor.ReleasableHandle;
import extractor.SignatureExtractor;
import imaging.EmptyExtractor;

import java.io.EOFException;
import java.io.IOException;

public final class ImageFormatReader implements ReleasableHandle
{
    public final ReleasableHandle decoder;
    
    public final int kind;
    
    /**
     * Only kind 1 selects BMP, and any other kind, including 2, gets PNG. Each SignatureExtractor
     * gets a MIME type, a signature number and the value 2.
     */
    public ImageFormatReader(final byte flag, final int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                this.decoder = new SignatureExtractor("image/bmp", 16973, 2);
                return;
            }
            default: {
                this.decoder = new SignatureExtractor("image/png", 35152, 2);
                return;
            }
        }
    }
    
    public ImageFormatReader(final int kind) {
        this.kind = 2;
        // Only the lowest bit of the argument matters. For example, 1 or 3 give the JPEG
        // extractor, and 0 or 2 give EmptyExtractor.
        if ((kind & 0x1) != 0x0) {
            this.decoder = new SignatureExtractor("image/jpeg", 65496, 2);
        }
        else {
            this.decoder = new EmptyExtractor();
        }
    }
    
    private final void reset() {
    }
    
    @Override
    public final int read(final ExtractorInput extractorInput, final PositionHolder positionHolder) throws IOException {
        final int kind = this.kind;
        // Kinds 0 and 1 cast to SignatureExtractor before calling. Kind 2 calls through the
        // interface, because it may hold an EmptyExtractor.
        if (kind == 0) {
            return ((SignatureExtractor)this.decoder).read(extractorInput, positionHolder);
        }
        if (kind == 1) {
            return ((SignatureExtractor)this.decoder).read(extractorInput, positionHolder);
        }
        return this.decoder.read(extractorInput, positionHolder);
    }
    
    private final void flush() {
    }
    
    @Override
    public final boolean sniff(final ExtractorInput extractorInput) throws EOFException {
        final int kind = this.kind;
        if (kind == 0) {
            return ((SignatureExtractor)this.decoder).sniff(extractorInput);
        }
        if (kind == 1) {
            return ((SignatureExtractor)this.decoder).sniff(extractorInput);
        }
        return this.decoder.sniff(extractorInput);
    }
    
    @Override
    public final void seek(final long position, final long timeUs) {
        final int kind = this.kind;
        if (kind == 0) {
            ((SignatureExtractor)this.decoder).seek(position, timeUs);
        }
        else if (kind == 1) {
            ((SignatureExtractor)this.decoder).seek(position, timeUs);
        }
        else {
            this.decoder.seek(position, timeUs);
        }
    }
    
    @Override
    public final void init(final ExtractorOutput extractorOutput) {
        final int kind = this.kind;
        if (kind == 0) {
            ((SignatureExtractor)this.decoder).init(extractorOutput);
        }
        else if (kind == 1) {
            ((SignatureExtractor)this.decoder).init(extractorOutput);
        }
        else {
            this.decoder.init(extractorOutput);
        }
    }
    
    @Override
    public final void release() {
        // release is forwarded to the wrapped extractor only when kind is neither 0 nor 1. For
        // those two kinds the method returns without acting.
        final int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                return;
            }
            this.decoder.release();
        }
    }
}
