// Stand-in for media3's FFmpeg extension (androidx.media3.decoder.ffmpeg), which no registry serves:
// without the native library no decoder can be made (FfmpegLibrary.isAvailable() is false).
package androidx.media3.decoder.ffmpeg;

import androidx.media3.common.Format;
import androidx.media3.decoder.Decoder;

public final class WaveformDecoder {
    private WaveformDecoder() {
    }

    public static Decoder create(Format format, int threads) {
        throw new IllegalStateException("FFmpeg decoder library is not available");
    }
}
