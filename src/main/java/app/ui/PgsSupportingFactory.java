/*
 * Subtitle parser factory that itself handles formats whose sample MIME type is application/pgs,
 * in any letter case, and sends every other format to a DefaultSubtitleParserFactory; for PGS it
 * reports support, returns a DvbSubtitleDecoder and gives cue replacement behavior 2.
 */
package app.ui;

import androidx.media3.common.Format;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleParser;

public final class PgsSupportingFactory implements SubtitleParser.Factory {

    public final DefaultSubtitleParserFactory delegate;

    public PgsSupportingFactory(int i) {
        DefaultSubtitleParserFactory factory;
        switch (i) {
            case 1:
                factory = new DefaultSubtitleParserFactory();
                break;
            default:
                factory = new DefaultSubtitleParserFactory();
                break;
        }
        this.delegate = factory;
    }

    @Override
    public int getCueReplacementBehavior(Format format) {
        T2.i.e("format", format);
        // equalsIgnoreCase is called on the constant, so a null sampleMimeType is simply not PGS
        // and goes to the delegate.
        return "application/pgs".equalsIgnoreCase(format.sampleMimeType) ? 2 : this.delegate.getCueReplacementBehavior(format);
    }

    @Override
    public SubtitleParser create(Format format) {
        T2.i.e("format", format);
        return "application/pgs".equalsIgnoreCase(format.sampleMimeType) ? new DvbSubtitleDecoder() : this.delegate.create(format);
    }

    @Override
    public boolean supportsFormat(Format format) {
        T2.i.e("format", format);
        return "application/pgs".equalsIgnoreCase(format.sampleMimeType) || this.delegate.supportsFormat(format);
    }
}
