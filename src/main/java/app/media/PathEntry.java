/*
 * Pairs a fixed name with a WaveformCallback node that, unlike the name, can be reassigned.
 */
package app.media;

public final class PathEntry {
    public final String name;
    public WaveformCallback node;

    public PathEntry(String str, WaveformCallback streamNode) {
        this.name = str;
        this.node = streamNode;
    }
}
