package app.media

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Accumulates the loudness of decoded 16-bit PCM into 240 time buckets and turns it into a
 * waveform of 240 bytes (was kind 11 of app.compat.MultiRoleHolder).
 */
class WaveformAccumulator {
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    /** Sample counts per bucket. */
    val buckets: LongArray
        get() = secondary as LongArray

    init {
            // Kind 11 accumulates a waveform: per-bucket sums of squares and sample counts for 240
            // buckets, plus a scratch array that addSamples grows.
                primary = DoubleArray(240)
                secondary = LongArray(240)
                tertiary = ShortArray(0)
    }

    companion object {
        // Scales the RMS level of each of the 240 buckets against the loudest one.
        @JvmStatic
        fun computeWaveform(holder: WaveformAccumulator): ByteArray {
            val levels = DoubleArray(240)
            for (i in 0 until 240) {
                val count = (holder.secondary as LongArray)[i]
                var level = 0.0
                if (count > 0L) {
                    // RMS of the bucket is sqrt(sum of squares / sample count). Buckets with no
                    // samples stay at 0.
                    level = Math.sqrt((holder.primary as DoubleArray)[i] / count)
                }
                levels[i] = level
            }
            var max = levels[0]
            for (i in 1..239) {
                max = Math.max(max, levels[i])
            }
            // Silent or empty input has no peak and yields a flat line of 40.
            val peak: Double? = if (max > 0.0) max else null
            val bytes = ByteArray(240)
            for (i in 0 until 240) {
                // Output runs from 8 to 255. A bucket at half the peak gives 0.5^1.6 ≈ 0.33, and
                // 0.33 · 247 + 8 ≈ 89. The peak gives 255 and an empty bucket gives 8.
                bytes[i] = if (peak == null) 40.toByte()
                else (Math.pow(levels[i] / peak, 1.6) * 247 + 8).toInt().coerceIn(0, 255).toByte()
            }
            return bytes
        }
    }

    // Adds the energy of 16-bit little-endian PCM samples to the bucket for the given time.
    fun addSamples(buffer: ByteBuffer, offset: Int, size: Int, timeUs: Long, durationUs: Long) {
        // Samples are 2 bytes each. An odd trailing byte is ignored, and fewer than 2 bytes add
        // nothing.
        val sampleCount = size / 2
        if (sampleCount == 0) {
            return
        }
        // The scratch array grows to the largest block seen and is never shrunk.
        if ((tertiary as ShortArray).size < sampleCount) {
            tertiary = ShortArray(sampleCount)
        }
        // This changes the order, position and limit of the caller's buffer.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.position(offset)
        buffer.limit(offset + size)
        buffer.asShortBuffer().get(tertiary as ShortArray, 0, sampleCount)
        var sumOfSquares = 0L
        for (i in 0 until sampleCount) {
            val sample = (tertiary as ShortArray)[i].toLong()
            sumOfSquares += sample * sample
        }
        // With durationUs 10 000 000, timeUs 2 500 000 lands in bucket 60. Times past the end go
        // to 239. A zero duration gives Infinity (bucket 239), or NaN for time 0, and NaN.toInt()
        // is 0.
        val bucket = (timeUs.toDouble() / durationUs * 240).toInt().coerceIn(0, 239)
        (primary as DoubleArray)[bucket] += sumOfSquares.toDouble()
        (secondary as LongArray)[bucket] += sampleCount.toLong()
    }

    fun accumulate(buffer: ByteBuffer, offset: Int, size: Int, timeUs: Long, durationUs: Long) =
        addSamples(buffer, offset, size, timeUs, durationUs)
}
