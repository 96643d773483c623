package app.media

import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput

/**
 * The ExtractorOutput that TrackingExtractor hands to its inner extractor: primary is the real
 * output, secondary the MPEG audio track output (type 1) and tertiary the H.264 track output
 * (type 2) once created (was kind 9 of app.compat.MultiRoleHolder).
 */
class TrackingExtractorOutput : ExtractorOutput {
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    override fun track(id: Int, type: Int): TrackOutput {
        val delegate = primary as ExtractorOutput?
            ?: throw UninitializedPropertyAccessException("lateinit property delegate has not been initialized")
        var output = delegate.track(id, type)
        // Type 1 outputs are wrapped in MpegAudioSyncWriter and kept in secondary. Type 2 outputs
        // are wrapped in H264TrackOutput and kept in tertiary. Others pass through unchanged.
        if (type != 1) {
            if (type == 2) {
                output = H264TrackOutput(output)
                tertiary = output
            }
        } else {
            output = MpegAudioSyncWriter(output)
            secondary = output
        }
        return output
    }

    override fun endTracks() {
        // primary must hold the delegate. A null value throws as an unset lateinit property would.
        val delegate = primary as ExtractorOutput?
            ?: throw UninitializedPropertyAccessException("lateinit property delegate has not been initialized")
        delegate.endTracks()
    }

    override fun seekMap(seekMap: SeekMap) {
        val delegate = primary as ExtractorOutput?
            ?: throw UninitializedPropertyAccessException("lateinit property delegate has not been initialized")
        delegate.seekMap(seekMap)
    }

}
