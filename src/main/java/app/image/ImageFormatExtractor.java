package app.image;

import androidx.media3.extractor.PositionHolder;

import java.io.EOFException;
import java.io.IOException;

import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.jpeg.JpegExtractor;

/**
 * One class covers several image formats: `kind` picks the variant, and every call is forwarded to
 * `delegate`.
 */
public final class ImageFormatExtractor implements Extractor {
    public final int kind;
    public final Extractor delegate;

    // The byte parameter only tells this constructor apart from the JPEG one.
    public ImageFormatExtractor(byte marker, int n) {
        this.kind = n;
        switch (n) {
            case 1: {
                // Only kind 1 gets the BMP delegate; any other value given to this constructor
                // gets the PNG one.
                this.delegate = new SingleSampleExtractor(16973, 2, "image/bmp");
                break;
            }
            default: {
                this.delegate = new SingleSampleExtractor(35152, 2, "image/png");
                break;
            }
        }
    }

    private final void noOp() {
    }

    private final void skip() {
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder position) throws IOException {
        // Kinds 0 and 1 come only from the byte constructor, which always builds a SingleSampleExtractor, so the
        // cast holds for them. Other kinds use the interface.
        switch (this.kind) {
            default: {
                return this.delegate.read(input, position);
            }
            case 1:
            case 0: {
                return ((SingleSampleExtractor)this.delegate).read(input, position);
            }
        }
    }

    @Override
    public final void seek(long l, long l2) {
        switch (this.kind) {
            default: {
                this.delegate.seek(l, l2);
                return;
            }
            case 1:
            case 0: {
                ((SingleSampleExtractor)this.delegate).seek(l, l2);
                return;
            }
        }
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        switch (this.kind) {
            default: {
                return this.delegate.sniff(input);
            }
            case 1:
            case 0: {
                return ((SingleSampleExtractor)this.delegate).sniff(input);
            }
        }
    }

    @Override
    public final void init(ExtractorOutput output) {
        switch (this.kind) {
            default: {
                this.delegate.init(output);
                return;
            }
            case 1:
            case 0: {
                ((SingleSampleExtractor)this.delegate).init(output);
                return;
            }
        }
    }

    @Override
    public final void release() {
        // Kinds 0 and 1 release nothing here; only other kinds pass the call on.
        switch (this.kind) {
            default: {
                this.delegate.release();
                return;
            }
            case 1:
            case 0:
        }
    }

    // JPEG variant; bit 0 of the flags chooses between the two delegates.
    public ImageFormatExtractor(int flags) {
        // Kind 2 sends every call through the default branches, so the JpegExtractor delegate never has to be
        // a SingleSampleExtractor.
        this.kind = 2;
        if ((flags & 1) != 0) {
            this.delegate = new SingleSampleExtractor(65496, 2, "image/jpeg");
        } else {
            this.delegate = new JpegExtractor();
        }
    }
}
