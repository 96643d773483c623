package app.ixdetec;

/** A snapshot as the location line shows it: its short id, its label (time) and detail (host and paths). */
public final class IxdetecSnapshot {
    public final String id;
    public final String label;
    public final String detail;

    public IxdetecSnapshot(String id, String label, String detail) {
        this.id = id;
        this.label = label;
        this.detail = detail;
    }
}
