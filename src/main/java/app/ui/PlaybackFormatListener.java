package app.ui;

import com.dormeno.app.ui.MediaPlayerActivity;

/**
 * Sets the activity's HDR flag for the current player's input format: true for color
 * transfer 6 or 7, for Dolby Vision, and for HEVC without a known transfer whose codec
 * config reports 6 or 7.
 */
public final class PlaybackFormatListener implements f0.b_2 {

    public final MediaPlayerActivity activity;
    public final e0.D_2 playerHolder;

    public PlaybackFormatListener(final MediaPlayerActivity mediaPlayerActivity, final e0.D_2 player) {
        this.activity = mediaPlayerActivity;
        this.playerHolder = player;
    }

    @Override
    public final void g(final f0.a_2 eventTime, final X.p_2 format) {
        T2.i.e("format", format);
        final MediaPlayerActivity mediaPlayerActivity = this.activity;
        // Format events from any player other than the activity's current one are ignored, so a
        // replaced player cannot overwrite the flag.
        if (mediaPlayerActivity.player != this.playerHolder) {
            return;
        }
        // Starts as HDR; each path that does not prove HDR clears it before the activity is
        // updated.
        boolean hdr = true;
        final X.h_2 colorInfo = format.D;
        if (colorInfo != null) {
            final int c = colorInfo.c;
            if (c == 7 || c == 6) {
                mediaPlayerActivity.hdrContent = hdr;
                mediaPlayerActivity.updateHdrMode();
                return;
            }
        }
        final String n = format.n;
        if (!T2.i.a(n, "video/dolby-vision")) {
            // The codec config is consulted only for HEVC when there is no color info or its
            // transfer is -1.
            if (T2.i.a(n, "video/hevc") && (colorInfo != null ? colorInfo.c : -1) == -1) {
                Integer m = null;
                try {
                    // A RuntimeException during extraction leaves m null, which counts as not HDR.
                    final b0.l_2 v3 = UiHelpers.extractCodecConfig(format);
                    if (v3 != null) {
                        m = v3.m;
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
