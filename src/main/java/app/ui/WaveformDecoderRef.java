/*
 * Wraps WaveformDecoder.create(Format, int) as a two-argument Kotlin function reference, shared
 * through the CREATE_DECODER singleton.
 */
package app.ui;

import androidx.media3.common.Format;
import androidx.media3.decoder.ffmpeg.WaveformDecoder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class WaveformDecoderRef extends FunctionReferenceImpl implements Function2 {
    public static final WaveformDecoderRef CREATE_DECODER = new WaveformDecoderRef(2, WaveformDecoder.class, "create", "create(Landroidx/media3/common/Format;I)Landroidx/media3/decoder/Decoder;", 0);

    public WaveformDecoderRef(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Format p0 = (Format) obj;
        // The second argument may be any Number and is narrowed with intValue; the Format must be
        // non-null or checkNotNullParameter throws.
        int intValue = ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(p0, "p0");
        return WaveformDecoder.create(p0, intValue);
    }
}
