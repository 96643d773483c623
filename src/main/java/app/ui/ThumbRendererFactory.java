/*
 * Supplies ExoPlayer renderers whose audio path goes through a DefaultAudioSink carrying one
 * ChannelMixer processor. Everything else is inherited from DefaultRenderersFactory.
 */
package app.ui;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import T2.Intrinsics;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.audio.AudioSink;

/**
 * Builds its audio sink with a {@link ChannelMixer} processor.
 */
public final class ThumbRendererFactory extends DefaultRenderersFactory {

    /**
     * Chooses a switch branch, yet both branches build identical sinks.
     */
    public final int variant;

    /**
     * The context is passed to DefaultRenderersFactory; mode is only recorded.
     */
    public ThumbRendererFactory(Context context, int mode) {
        super(context);
        this.variant = mode;
    }

    /**
     * Every value of variant builds the same sink: a DefaultAudioSink builder whose processor chain holds a
     * DefaultAudioProcessorChain over a single ChannelMixer.
     */
    @Override
    public final AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
        // enableFloatOutput and enableAudioTrackPlaybackParams are not passed to the builder in
        // either branch.
        switch (variant) {
            case 0: {
                Intrinsics.e("context", context);
                DefaultAudioSink.Builder builder = new DefaultAudioSink.Builder(context);
                // Each call creates a new ChannelMixer, so sinks built by separate calls never
                // share processor state.
                AudioProcessor[] processors = new ChannelMixer[]{new ChannelMixer()};
                builder.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(processors));
                return builder.build();
            }
            default: {
                Intrinsics.e("context", context);
                DefaultAudioSink.Builder builder = new DefaultAudioSink.Builder(context);
                AudioProcessor[] processors = new ChannelMixer[]{new ChannelMixer()};
                builder.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(processors));
                return builder.build();
            }
        }
    }
}
