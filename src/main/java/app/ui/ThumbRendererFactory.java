package app.ui;

import android.content.Context;

import D.m_2;
import H6.b_2;
import T2.Intrinsics;
import Y.n_2;
import g0.L_2;
import g0.O_2;

/**
 * Builds its audio sink with a {@link ChannelMixer} processor.
 */
public final class ThumbRendererFactory extends b_2 {

    public final int variant;

    public ThumbRendererFactory(Context context, int mode) {
        super(context);
        this.variant = mode;
    }

    /**
     * Every value of variant builds the same sink: an L_2 builder whose c holds an m_2 over a
     * single ChannelMixer.
     */
    @Override
    public final O_2 d(Context context) {
        switch (variant) {
            case 0: {
                Intrinsics.e("context", context);
                L_2 builder = new L_2(context);
                n_2[] processors = new ChannelMixer[]{new ChannelMixer()};
                builder.c = new m_2(processors);
                return builder.a();
            }
            default: {
                Intrinsics.e("context", context);
                L_2 builder = new L_2(context);
                n_2[] processors = new ChannelMixer[]{new ChannelMixer()};
                builder.c = new m_2(processors);
                return builder.a();
            }
        }
    }
}
