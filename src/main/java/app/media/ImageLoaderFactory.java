package app.media;

import android.content.Context;

import app.images.ContextBase;

public final class ImageLoaderFactory extends ContextBase {
    public final int kind;

    public ImageLoaderFactory(Context context, int i) {
        super(context);
        this.kind = i;
    }

    /**
     * Both kinds build the same loader with a single ChannelMixer component, so kind never changes
     * the result.
     */
    @Override
    public final g0.M_2 createImageLoader(Context context) {
        switch (this.kind) {
            case 0:
                l2.h_2.e("context", context);
                g0.J_2 builder = new g0.J_2(context);
                Y.o_2[] components = (Y.o_2[]) new ChannelMixer[]{new ChannelMixer()};
                builder.c = new A4.c_2(components);
                return builder.a();
            default:
                l2.h_2.e("context", context);
                g0.J_2 builder2 = new g0.J_2(context);
                Y.o_2[] components2 = (Y.o_2[]) new ChannelMixer[]{new ChannelMixer()};
                builder2.c = new A4.c_2(components2);
                return builder2.a();
        }
    }
}
