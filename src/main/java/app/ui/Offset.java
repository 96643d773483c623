package app.ui;

public final class Offset {
    public int index;
    public float x;
    public float y;

    // Bit 0 of the mask falls back to 0 for x, bit 1 for y.
    public Offset(float f, float f2, int i) {
        float x = (i & 1) != 0 ? 0.0f : f;
        float y = (i & 2) != 0 ? 0.0f : f2;
        this.x = x;
        this.y = y;
        // The index starts at -1 until it is assigned.
        this.index = -1;
    }
}
