/*
 * Wraps a track output and runs each incoming Format through formatMapper before forwarding it.
 * When the mapper returns a different object, the old and new codec strings are logged under the
 * tag "twig".
 */
package app.ui;

import android.util.Log;
import androidx.media3.common.Format;
import androidx.media3.extractor.ForwardingTrackOutput;
import androidx.media3.extractor.TrackOutput;

public final class Hdr10FallbackRenderer extends ForwardingTrackOutput {
    public final kotlin.jvm.functions.Function1 formatMapper;

    public Hdr10FallbackRenderer(TrackOutput audioSink, kotlin.jvm.functions.Function1 formatMapper) {
        super(audioSink);
        this.formatMapper = formatMapper;
    }

    @Override
    public final void format(Format format) {
        T2.i.e("format", format);
        Format mappedFormat = (Format) this.formatMapper.invoke(format);
        // This is a reference check, so a mapper that returns a new but equal Format still logs.
        if (mappedFormat != format) {
            String str = mappedFormat.codecs;
            StringBuilder sb = new StringBuilder();
            sb.append("player: HDR10 base-layer fallback ");
            sb.append(format.codecs);
            sb.append(" -> ");
            sb.append(str);
            Log.d("twig", sb.toString());
        }
        super.format(mappedFormat);
    }
}
