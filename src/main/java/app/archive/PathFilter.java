/*
 * A one-argument function that decides whether a path is kept. It normalizes the input with
 * ArchiveManager.normalize and compares the result with prefix. It returns null to drop the path,
 * or the raw, unnormalized input to keep it.
 */
package app.archive;

/** Mode 0 drops the prefix and everything below it; other modes drop only the prefix itself. */
public final class PathFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final int mode;
    public final ArchiveManager owner;
    public final String prefix;

    public PathFilter(ArchiveManager archiveManager, String prefix, int mode) {
        super(1);
        this.mode = mode;
        this.owner = archiveManager;
        this.prefix = prefix;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                String raw = (String) obj;
                T2.i.e("raw", raw);
                this.owner.getClass();
                String normalized = ArchiveManager.normalize(raw);
                String prefix = this.prefix;
                // Besides an exact match, this branch also tests the normalized path against
                // prefix with "/" appended, which is how entries below the prefix get dropped.
                return (T2.i.a(normalized, prefix) || b3.r_2.B0(normalized, prefix + "/", false)) ? null : raw;
            }
            default: {
                String raw = (String) obj;
                T2.i.e("raw", raw);
                this.owner.getClass();
                // Only an exact match of the normalized form is dropped; the value kept is still
                // the raw input.
                return T2.i.a(ArchiveManager.normalize(raw), this.prefix) ? null : raw;
            }
        }
    }
}
