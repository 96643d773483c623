/*
 * Reacts to each video input format change on the activity's player by deciding whether the
 * content is HDR, storing that on the activity and asking it to update its HDR mode. Both outcomes
 * are written, so a later non-HDR format clears an earlier true.
 */
package app.ui;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import com.dormeno.app.ui.MediaPlayerActivity;

/**
 * Sets the activity's HDR flag for the current player's input format: true for color
 * transfer 6 or 7, for Dolby Vision, and for HEVC without a known transfer whose codec
 * config reports 6 or 7.
 */
public final class PlaybackFormatListener implements AnalyticsListener {

    public final MediaPlayerActivity activity;
    public final ExoPlayer playerHolder;

    public PlaybackFormatListener(final MediaPlayerActivity mediaPlayerActivity, final ExoPlayer player) {
        this.activity = mediaPlayerActivity;
        this.playerHolder = player;
    }

    @Override
    public final void onVideoInputFormatChanged(final AnalyticsListener.EventTime eventTime, final Format format, final DecoderReuseEvaluation decoderReuseEvaluation) {
        T2.i.e("format", format);
        final MediaPlayerActivity mediaPlayerActivity = this.activity;
        // Events from a player the activity no longer uses are ignored by an identity comparison,
        // so they cannot change the flag.
        if (mediaPlayerActivity.getPlayer() != this.playerHolder) {
            return;
        }
        boolean hdr = true;
        final ColorInfo colorInfo = format.colorInfo;
        if (colorInfo != null) {
            final int c = colorInfo.colorTransfer;
            if (c == 7 || c == 6) {
                mediaPlayerActivity.hdrContent = hdr;
                mediaPlayerActivity.updateHdrMode();
                return;
            }
        }
        final String n = format.sampleMimeType;
        if (!T2.i.a(n, "video/dolby-vision")) {
            // Missing color info counts as an unknown transfer of -1. HEVC with a known transfer
            // such as 3 is treated as non-HDR without reading the codec config.
            if (T2.i.a(n, "video/hevc") && (colorInfo != null ? colorInfo.colorTransfer : -1) == -1) {
                Integer m = null;
                try {
                    final androidx.media3.container.NalUnitUtil.H265SpsData v3 = UiHelpers.extractCodecConfig(format);
                    if (v3 != null) {
                        m = v3.colorTransfer;
                    }
                } catch (final RuntimeException ex) {
                }
                if ((m == null || m.intValue() != 6) && (m == null || m.intValue() != 7)) {
                    hdr = false;
                }
            } else {
                hdr = false;
            }
        }
        mediaPlayerActivity.hdrContent = hdr;
        mediaPlayerActivity.updateHdrMode();
    }
}
