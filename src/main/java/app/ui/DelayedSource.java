package app.ui;

import c0.g_2;
import c0.h_2;

/**
 * Each kind value produces the same kind of source, an M2tsDataSource built from a fresh
 * source.q() result with the same delay.
 */
public final class DelayedSource implements g_2 {
    public final int kind;
    public final g_2 source;
    public final long delayMillis;

    public DelayedSource(g_2 source, long delayMillis, int kind) {
        this.kind = kind;
        this.source = source;
        this.delayMillis = delayMillis;
    }

    @Override
    public final h_2 q() {
        switch (this.kind) {
            case 0: {
                g_2 source = this.source;
                return new M2tsDataSource(source.q(), this.delayMillis);
            }
            default: {
                g_2 source = this.source;
                return new M2tsDataSource(source.q(), this.delayMillis);
            }
        }
    }
}
