/*
 * Immutable snapshot of a loading state: whether work is busy, a count, a path, an optional added
 * number and an optional error text, with value equality and a readable string form.
 */
package app.ui;

public final class LoadState {
    public final boolean busy;
    public final int count;

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadState)) {
            return false;
        }
        LoadState loadState = (LoadState) obj;
        if (this.busy != loadState.busy) {
            return false;
        }
        if (this.count != loadState.count) {
            return false;
        }
        if (!T2.i.a(this.path, loadState.path)) {
            return false;
        }
        if (!T2.i.a(this.added, loadState.added)) {
            return false;
        }
        if (!T2.i.a(this.error, loadState.error)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Every field that equals compares feeds the hash, and a null added or error adds 0, so a
        // new field must go into equals and hashCode together.
        int busyHash = Boolean.hashCode(this.busy) * 31;

        int countHash = A.d_2.a(this.count, busyHash, 31);

        int pathHash = S4.x_2.c(this.path, countHash, 31);

        Integer addedValue = this.added;
        int addedHash = ((addedValue == null ? 0 : addedValue.hashCode()) + pathHash) * 31;

        String str = this.error;

        return addedHash + (str != null ? str.hashCode() : 0);
    }

    public final String path;
    public final Integer added;
    public final String error;

    /**
     * defaults is a bitmask choosing which arguments are replaced: 2 sets count to 0, 4 sets path
     * to "", 8 sets added to null and 16 sets error to null. For example, defaults 30 ignores
     * every passed value and yields busy true, count 0, path "", and added and error null.
     */
    public LoadState(int count, String path, Integer added, String error, int defaults) {
        if ((defaults & 2) != 0) {
            count = 0;
        }
        if ((defaults & 4) != 0) {
            path = "";
        }
        T2.i.e("path", path);
        Integer addedValue = (defaults & 8) != 0 ? null : added;
        String errorValue = (defaults & 16) != 0 ? null : error;
        // busy unless bit 0 of the defaults mask is set
        this.busy = (defaults & 1) == 0;
        this.count = count;
        this.path = path;
        this.added = addedValue;
        this.error = errorValue;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text starts with "State(", not with the class name.
        StringBuilder sb = new StringBuilder("State(busy=");
        sb.append(this.busy);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", added=");
        sb.append(this.added);
        sb.append(", error=");
        return S4.x_2.k(sb, this.error, ")");
    }
}
