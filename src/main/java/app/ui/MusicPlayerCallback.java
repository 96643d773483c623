/*
 * Callback taking one argument, with mode choosing what it does for a MusicPlayerActivity: mode 0
 * applies a ThemeSnapshot, and any other mode loads waveform bytes into the binding's waveform
 * view. Each branch drops its result when the activity's key no longer equals the key captured at
 * construction, or when the activity is finishing.
 */
package app.ui;

import com.dormeno.app.ui.MusicPlayerActivity;

import app.ui.binding.MusicPlayerViews;

public final class MusicPlayerCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final MusicPlayerActivity activity;
    public final String key;

    public MusicPlayerCallback(MusicPlayerActivity musicPlayerActivity, String key, int mode) {
        super(1);
        this.mode = mode;
        this.activity = musicPlayerActivity;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                ThemeSnapshot themeSnapshot = (ThemeSnapshot) obj;
                T2.i.e("s", themeSnapshot);
                MusicPlayerActivity musicPlayerActivity = this.activity;
                if (T2.i.a(musicPlayerActivity.currentKey, this.key) && !musicPlayerActivity.isFinishing()) {
                    musicPlayerActivity.applyTheme(themeSnapshot);
                }
                return E2.k_2.a;
            default:
                byte[] waveform = (byte[]) obj;
                T2.i.e("it", waveform);
                MusicPlayerActivity waveformActivity = this.activity;
                // The waveform path also checks isDestroyed and compares against
                // pendingWaveformKey rather than currentKey; a null binding ends in a throw
                // instead of a silent skip.
                if (T2.i.a(waveformActivity.pendingWaveformKey, this.key) && !waveformActivity.isFinishing() && !waveformActivity.isDestroyed()) {
                    MusicPlayerViews binding = waveformActivity.binding;
                    if (binding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    binding.waveformView.setWaveform(waveform);
                }
                return E2.k_2.a;
        }
    }
}
