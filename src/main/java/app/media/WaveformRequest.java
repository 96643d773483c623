package app.media;

/**
 * One decode waiting in DispatchQueue.pending: the queue's sequence when it was started and the
 * cache key of the track. DispatchQueue.deliver compares the instance, so a newer request for the
 * same key replaces this one.
 */
public final class WaveformRequest {
    public final long generation;
    public final String key;

    public WaveformRequest(long value, String text) {
        this.generation = value;
        this.key = text;
    }
}
