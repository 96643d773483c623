package app.dialog;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import app.fs2.XFile;
import app.ui.UriDataSource2;
import androidx.media3.datasource.DataSource;

/**
 * STAYS OUT (not built). The roles of CallbackAdapter that nothing of the program creates, moved
 * here unchanged: media3's analytics and media source events, and a data source factory that reads
 * a file through MediaProber.
 * Which interface method is valid depends on how the instance was built, because each method casts
 * owner and extra to different types. Calling the wrong one throws ClassCastException.
 */
final class CallbackAdapterDetached implements ListenerSet.IterationFinishedEvent, ListenerSet.Event, Consumer, DataSource.Factory {

    public final int mode;
    public final Object owner;
    public final Object extra;

    /**
     * Always sets mode 3, so invoke takes its first branch.
     */
    public CallbackAdapterDetached(AnalyticsListener.EventTime eventTime, Format value, DecoderReuseEvaluation source) {
        this.mode = 3;
        this.owner = eventTime;
        this.extra = value;
    }

    @Override
    public DataSource createDataSource() {
        MediaProber this$0 = (MediaProber) this.owner;
        XFile file = (XFile) this.extra;
        T2.i.e("$file", file);
        return new UriDataSource2(new LambdaDispatcher(this$0, 2, file));
    }

    @Override
    public void invoke(Object obj, FlagSet flags) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        AnalyticsListener.Events events = new AnalyticsListener.Events(flags, ((DefaultAnalyticsCollector) this.owner).eventTimes);
        listener.onEvents((Player) this.extra, events);
    }

    @Override
    public void invoke(Object obj) {
        // Mode 3 reports the video input format (the decoder reuse evaluation is not kept). Every
        // other mode reports the downstream format with a MediaLoadData as extra.
        switch (this.mode) {
            case 3:
                ((AnalyticsListener) obj).onVideoInputFormatChanged((AnalyticsListener.EventTime) this.owner, (Format) this.extra, null);
                break;
            default:
                ((AnalyticsListener) obj).onDownstreamFormatChanged((AnalyticsListener.EventTime) this.owner, (MediaLoadData) this.extra);
                break;
        }
    }

    @Override
    public void accept(Object obj) {
        MediaSourceEventListener.EventDispatcher info = (MediaSourceEventListener.EventDispatcher) this.owner;
        ((MediaSourceEventListener) obj).onDownstreamFormatChanged(info.windowIndex, info.mediaPeriodId, (MediaLoadData) this.extra);
    }
}
