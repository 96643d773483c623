/*
 * A media3 renderers factory whose audio sink sends output through a ChannelMixer processor placed
 * in a DefaultAudioProcessorChain. Both kind values build the same sink, so kind has no effect on
 * behaviour here. Every call builds a fresh mixer and sink from the context it is given.
 */
package app.media;

import android.content.Context;
import androidx.media3.common.audio.AudioProcessor;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

public final class ImageLoaderFactory extends DefaultRenderersFactory {
    public final int kind;

    public ImageLoaderFactory(Context context, int i) {
        super(context);
        this.kind = i;
    }

    @Override
    public final AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
        switch (this.kind) {
            case 0:
                l2.h_2.e("context", context);
                DefaultAudioSink.Builder builder = new DefaultAudioSink.Builder(context);
                // A new ChannelMixer is created for each sink, and the array holds only that
                // processor.
                AudioProcessor[] components = (AudioProcessor[]) new ChannelMixer[]{new ChannelMixer()};
                // The DefaultAudioProcessorChain adds media3's own silence-skipping and speed
                // processing after the mixer.
                builder.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(components));
                return builder.build();
            default:
                l2.h_2.e("context", context);
                DefaultAudioSink.Builder builder2 = new DefaultAudioSink.Builder(context);
                AudioProcessor[] components2 = (AudioProcessor[]) new ChannelMixer[]{new ChannelMixer()};
                builder2.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(components2));
                return builder2.build();
        }
    }
}
