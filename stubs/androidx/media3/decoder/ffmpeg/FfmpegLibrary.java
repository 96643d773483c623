// Stand-in for media3's FFmpeg extension (androidx.media3.decoder.ffmpeg), which no registry serves:
// it has no native FFmpeg library, so it reports itself unavailable and the app takes its platform path.
package androidx.media3.decoder.ffmpeg;

public final class FfmpegLibrary {
    private FfmpegLibrary() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static boolean supportsFormat(String mimeType) {
        return false;
    }
}
