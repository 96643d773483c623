package app.anim;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;
import app.fs2.CancelSignal;
import app.ui.PgsSupportingFactory;

/**
 * One instance runs one callback body per interface, chosen by classId. Any id a method does not
 * list falls to that method's default branch, so an id meant for one interface still runs the
 * default of every other.
 * The other interfaces and ids (media3 cue bundles, extractors and events, window insets) stand
 * in CueBundleAdapterDetached.
 */
public final class CueBundleAdapter implements ExtractorsFactory, CancelSignal {
    // Selects which of the merged callback bodies this instance runs.
    public final /* synthetic */ int classId;

    /**
     * The id is fixed at construction, so each instance keeps one behaviour for its whole
     * lifetime.
     */
    public /* synthetic */ CueBundleAdapter(int i) {
        this.classId = i;
    }

    @Override // app.fs2.CancelSignal
    public final boolean isCancelled() {
        // Always reports not cancelled.
        return false;
    }

    @Override // app.extractor.ExtractorsProvider
    public final Extractor[] createExtractors() {
        switch (this.classId) {
            case 14:
                return new Extractor[]{new TsExtractor(TsExtractor.MODE_MULTI_PMT, 0, new PgsSupportingFactory(0), new TimestampAdjuster(0L), new DefaultTsPayloadReaderFactory(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS), TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES)};
            default:
                return new Extractor[0];
        }
    }
}
