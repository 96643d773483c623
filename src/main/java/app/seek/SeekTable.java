/*
 * Converts between stream byte positions and playback time using a 100-entry table. Entry i is the
 * byte fraction of dataSize, on a 0 to 256 scale, reached at i percent of durationUs. Both
 * directions interpolate linearly inside one percent segment, with 256 as the right edge after
 * entry 99. Without a table, positions map to time 0 and seeks go to startOffset plus
 * minBlockSize.
 */
package app.seek;

import a0.G_2;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

/**
 * CopyListener backed by a 100-entry seek table.
 */
public final class SeekTable implements CopyListener {

    public final long startOffset;
    public final int minBlockSize;
    public final long durationUs;
    public final int frameSize;
    public final long dataSize;
    public final long[] seekTable;
    public final long endOffset;

    public SeekTable(long startOffset, int minBlockSize, long durationUs, int frameSize, long dataSize, long[] seekTable) {
        this.startOffset = startOffset;
        this.minBlockSize = minBlockSize;
        this.durationUs = durationUs;
        this.frameSize = frameSize;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // A dataSize of -1 marks an unknown length and leaves endOffset at -1 as well.
        this.endOffset = dataSize != -1 ? startOffset + dataSize : -1;
    }

    @Override
    public long getEndOffset() {
        return endOffset;
    }

    @Override
    public boolean isSeekable() {
        return seekTable != null;
    }

    @Override
    public long getTimeUsForPosition(long position) {
        long offset = position - startOffset;
        // Positions no more than minBlockSize bytes past startOffset map to time 0.
        if (!isSeekable() || offset <= minBlockSize) return 0;
        long[] table = seekTable;

        double current = offset * 256d / dataSize;
        int prevIndex = G_2.d(table, (long) current, true);
        long currentUs = durationUs * (long)prevIndex / 100;
        long nextUs = durationUs * (long)(prevIndex + 1) / 100;
        long start = table[prevIndex];
        long end = prevIndex == 99 ? 256L : table[prevIndex + 1];
        
        double denominator = ((double)end - (double)start);
        // A zero-width segment would divide by zero, so t falls back to 0.
        double t = denominator == 0 ? 0 : (current - (double)start) / denominator;
        
        // Example: startOffset 1000, dataSize 10000 and position 6000 give current 128; with index
        // 49, table[49] 120, table[50] 130 and durationUs 100000000, t is 0.8 and the result is
        // 49800000.
        return currentUs + (long)Math.round(t * (double)(nextUs - currentUs));
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            SeekPoint startPoint = new SeekPoint(0, startOffset + minBlockSize);
            return new SeekMap.SeekPoints(startPoint, startPoint);
        }
        long clampedTimeUs = G_2.h(timeUs, 0, durationUs);

        double value = clampedTimeUs * 100.0 / durationUs;
        double byteOffset = 0;
        // Values at or past either end bypass the table, which keeps prevIndex between 0 and 99.
        if (value <= 0) byteOffset = 0;
        else if (value >= 100) byteOffset = 256d;
        else {
            int prevIndex = (int)value;
            long[] table = seekTable;
            double left = table[prevIndex];
            double right = prevIndex == 99 ? 256d : table[prevIndex + 1];
            byteOffset = left + ((value - prevIndex) * (right - left));
        }
        double ratio = byteOffset / 256d;
        // Reversing the example above, 49800000 us gives value 49.8, byteOffset 128, ratio 0.5 and
        // position 6000.
        long position = startOffset + G_2.h(Math.round(ratio * dataSize), minBlockSize, dataSize - 1);
        SeekPoint point = new SeekPoint(clampedTimeUs, position);
        return new SeekMap.SeekPoints(point, point);
    }

    @Override
    public int getFrameSize() {
        return frameSize;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
