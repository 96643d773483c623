package app.ui;

import app.checks.Checks;
import android.net.Uri;
import java.util.Map;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.avi.AviExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import app.media.TrackingExtractor;

/**
 * The extractors of a DefaultExtractorsFactory, with each AVI extractor wrapped in a
 * TrackingExtractor, which fixes MPEG-4 B-frame timestamps and MP3 framing (was kind 23 of
 * app.util.wrapper.MultiWrapper).
 */
public final class AviTrackingExtractorsFactory implements ExtractorsFactory {
    public final DefaultExtractorsFactory target;

    public AviTrackingExtractorsFactory(DefaultExtractorsFactory target) {
        this.target = target;
    }

    @Override
    public Extractor[] createExtractors() {
        // Extractors keep their order and count. Only AviExtractor instances are replaced by
        // wrappers.
        Extractor[] created = this.target.createExtractors();
        Checks.requireValue("createExtractors(...)", created);
        int length = created.length;
        Extractor[] wrapped = new Extractor[length];
        for (int index = 0; index < length; index++) {
            Extractor extractor = created[index];
            if (extractor instanceof AviExtractor) {
                extractor = new TrackingExtractor(extractor);
            }
            wrapped[index] = extractor;
        }
        return wrapped;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        Checks.requireParam("uri", uri);
        Checks.requireParam("responseHeaders", map);
        Extractor[] created = this.target.createExtractors(uri, map);
        Checks.requireValue("createExtractors(...)", created);
        int length = created.length;
        Extractor[] wrapped = new Extractor[length];
        for (int index = 0; index < length; index++) {
            Extractor extractor = created[index];
            if (extractor instanceof AviExtractor) {
                extractor = new TrackingExtractor(extractor);
            }
            wrapped[index] = extractor;
        }
        return wrapped;
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory parserFactory) {
        this.target.setSubtitleParserFactory(parserFactory);
        return this;
    }
}
