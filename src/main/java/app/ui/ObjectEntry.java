package app.ui;

/**
 * One object placement of a DvbSubtitleDecoder composition segment: the object id, its position on
 * the canvas and, when the entry is cropped, the crop rectangle as {x, y, width, height} (null
 * otherwise).
 */
public final class ObjectEntry {
    public final int objectId;
    public final int x;
    public final int y;
    public final int[] colors;

    public ObjectEntry(int objectId, int x, int y, int[] colors) {
        this.objectId = objectId;
        this.x = x;
        this.y = y;
        this.colors = colors;
    }
}
