package app.dialog;

import P1.Fg;

import app.ui.FileSelection;
import app.ui.MusicPlayback;

import android.content.Context;
import android.view.View;

/**
 * One class serves several buttons. Action 0 clears the selection, 1 toggles play and pause, 2
 * skips to next, 3 skips to previous, 4 toggles shuffle. Any other value cycles the repeat mode.
 */
public final class MusicControlListener implements View.OnClickListener {
    public final int action;

    public MusicControlListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FileSelection.clearSelection();
                break;
            case 1: { /* Play/Pause Toggle */
                if (MusicPlayback.isPlaying()) {
                    e0.D_2 player = MusicPlayback.player;
                    if (player != null) {
                        player.S(false);
                    }
                } else {
                    // When nothing is playing, playback starts only if a context was stored.
                    // Without one, the click does nothing.
                    Context context = MusicPlayback.context;
                    if (context != null) {
                        MusicPlayback.startPlayback(context);
                    }
                }
                break;
            }
            case 2:
                MusicPlayback.skipToNext();
                break;
            case 3:
                MusicPlayback.skipToPrevious();
                break;
            case 4: { /* Shuffle Toggle */
                e0.D_2 player = MusicPlayback.player;
                if (player != null) {
                    player.b0();
                    boolean enabled = !player.K;
                    player.b0();
                    // The new value, the handler message and the listener event are sent only on a
                    // real change, so no duplicate events go out.
                    if (player.K != enabled) {
                        player.K = enabled;
                        a0.D_2 handler = player.n.A1;
                        a0.C_2 message = a0.D_2.c();
                        message.a = handler.a.obtainMessage(12, enabled ? 1 : 0, 0);
                        message.b();
                        e0.u_2 event = new e0.u_2(0, enabled);
                        Fg listeners = player.o;
                        listeners.i(9, event);
                        player.X();
                        listeners.g();
                    }
                }
                break;
            }
            default: { /* Repeat mode cycles 0 -> 2 -> 1 -> 0 */
                e0.D_2 player = MusicPlayback.player;
                if (player != null) {
                    player.b0();
                    int current = player.J;
                    int next;
                    if (current == 0) {
                        next = 2;
                    } else if (current == 2) {
                        next = 1;
                    } else {
                        next = 0;
                    }
                    player.b0();
                    // Same change-only guard as shuffle. An unchanged mode sends no message and no
                    // listener event.
                    if (player.J != next) {
                        player.J = next;
                        a0.D_2 handler = player.n.A1;
                        a0.C_2 message = a0.D_2.c();
                        message.a = handler.a.obtainMessage(11, next, 0);
                        message.b();
                        e0.t_2 event = new e0.t_2(next, 0);
                        Fg listeners = player.o;
                        listeners.i(8, event);
                        player.X();
                        listeners.g();
                    }
                }
                break;
            }
        }
    }
}
