package app.ui;

import android.util.Pair;

/**
 * The player-event case R8 merged into TerminalRunnable (constructor with e0.Z_2 and the default
 * branch of run()): a copy of media3's internal MediaSourceEventListener dispatch. Library copy;
 * the app never reaches it (stays out).
 */
public final class PlayerEventForwarder implements Runnable {
    public final int mode;
    public final int key;
    public final Object host;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public PlayerEventForwarder(e0.Z_2 playerHost, Pair pair, l0.s_2 eventInfo, T1.b_2 eventData, int i) {
        this.mode = 3;
        this.host = playerHost;
        this.primary = pair;
        this.tertiary = eventInfo;
        this.secondary = eventData;
        this.key = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
                default: {
                    e0.Z_2 play = (e0.Z_2) this.host;
                    Pair pair = (Pair) this.primary;
                    Object obj2 = pair.first;
                    Object second = pair.second;
                    play.b.h.d((Integer) obj2, (l0.A_2) second, (l0.s_2) this.tertiary, (T1.b_2) this.secondary, this.key);
                    break;
                }
        }
    }
}
