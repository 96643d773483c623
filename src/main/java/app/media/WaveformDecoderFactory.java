/*
 * Shared function reference to WaveformDecoder.create. invoke casts its two arguments to a Format
 * and an int and returns the decoder that create builds.
 */
package app.media;

import androidx.media3.decoder.ffmpeg.WaveformDecoder;

import androidx.media3.common.Format;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import lang.Intrinsics;

public final class WaveformDecoderFactory extends FunctionReferenceImpl implements Function2 {

    public static final WaveformDecoderFactory factory = new WaveformDecoderFactory(2, WaveformDecoder.class, "create", "create(Landroidx/media3/common/Format;I)Landroidx/media3/decoder/Decoder;", 0);

    public WaveformDecoderFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object format, Object threadCount) {
        Format itemInfo = (Format) format;
        // The second argument may be any Number; it is truncated to an int and passed as create's
        // count.
        int count = ((Number) threadCount).intValue();
        Intrinsics.e("p0", itemInfo);
        return WaveformDecoder.create(itemInfo, count);
    }
}
