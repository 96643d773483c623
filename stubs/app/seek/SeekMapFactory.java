// Replacement: app.seek.SeekMapFactory stands for media3's package-private androidx.media3.extractor.ogg.OggSeeker
// (read -> getOffsetUs, createSeekMap, startSeek -> setOffset), which code outside that package cannot implement.
package app.seek;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;

public interface SeekMapFactory {
    long getOffsetUs(ExtractorInput input);

    SeekMap createSeekMap();

    void setOffset(long position);
}
