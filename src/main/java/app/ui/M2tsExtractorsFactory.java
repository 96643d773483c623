package app.ui;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

/**
 * The one extractor for Blu-ray M2TS streams (read through DelayedSource): a multi-PMT TsExtractor
 * with HDMV DTS audio enabled and PGS subtitles through PgsSupportingFactory (was case 14 of
 * app.anim.CueBundleAdapter).
 */
public final class M2tsExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new TsExtractor(TsExtractor.MODE_MULTI_PMT, 0, new PgsSupportingFactory(0),
                new TimestampAdjuster(0L),
                new DefaultTsPayloadReaderFactory(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS),
                TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES)};
    }
}
