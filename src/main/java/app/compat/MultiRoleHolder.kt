package app.compat

import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import app.media.H264TrackOutput
import app.media.MpegAudioSyncWriter

/**
 * kind and the constructor used fix what primary, secondary and tertiary hold. Methods cast these
 * fields without checking, so a method meant for another role fails with ClassCastException.
 * Kind 9 is TrackingExtractor's output and kind 12 AesEntryUtils' derived keys; the other roles,
 * which nothing creates, stand in MultiRoleHolderDetached.
 */
class MultiRoleHolder : ExtractorOutput {

    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    override fun endTracks() {
        // primary must hold the delegate. A null value throws as an unset lateinit property would.
        val delegate = primary as ExtractorOutput?
            ?: throw UninitializedPropertyAccessException("lateinit property delegate has not been initialized")
        delegate.endTracks()
    }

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

    override fun seekMap(seekMap: SeekMap) {
        val delegate = primary as ExtractorOutput?
            ?: throw UninitializedPropertyAccessException("lateinit property delegate has not been initialized")
        delegate.seekMap(seekMap)
    }
}
