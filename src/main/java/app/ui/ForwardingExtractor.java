/*
 * Wraps a media3 Extractor as a decorator. read, seek, sniff, release, getSniffFailureDetails and
 * getUnderlyingImplementation pass straight through to the wrapped extractor. Only init differs:
 * the real output is wrapped in a SubtitleTranscodingExtractorOutput built with the stored
 * SubtitleParser.Factory. Everything the inner extractor writes therefore passes through that
 * wrapper before it reaches the caller's output.
 */
package app.ui;

import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.SubtitleTranscodingExtractorOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;

import T2.Intrinsics;

// Extractor that delegates every call to the wrapped one; only the output it is
// initialized with gets wrapped together with sampleMetadata.
public final class ForwardingExtractor implements Extractor {

    public final SubtitleParser.Factory sampleMetadata;
    public final Extractor extractor;

    public ForwardingExtractor(final Extractor extractor, final SubtitleParser.Factory sampleMetadata) {
        this.sampleMetadata = sampleMetadata;
        this.extractor = extractor;
    }

    @Override
    public final int read(final ExtractorInput input, final PositionHolder position) throws IOException {
        return this.extractor.read(input, position);
    }

    @Override
    public final Extractor getUnderlyingImplementation() {
        // This delegates instead of returning this, so callers that unwrap get whatever the inner
        // extractor reports rather than this wrapper.
        return this.extractor.getUnderlyingImplementation();
    }

    @Override
    public final void seek(final long l, final long l2) {
        this.extractor.seek(l, l2);
    }

    @Override
    public final List getSniffFailureDetails() {
        return this.extractor.getSniffFailureDetails();
    }

    @Override
    public final boolean sniff(final ExtractorInput input) throws IOException {
        return this.extractor.sniff(input);
    }

    @Override
    public final void init(final ExtractorOutput output) {
        Intrinsics.e("output", output);
        // Under the Extractor contract init comes before read. This is the only place where the
        // output is wrapped, so an inner extractor given some other output would bypass the
        // factory.
        this.extractor.init(new SubtitleTranscodingExtractorOutput(output, this.sampleMetadata));
    }

    @Override
    public final void release() {
        this.extractor.release();
    }
}
