package app.dialog;

import app.fs2.XFile;

/** A file paired with whether it is edited locally. */
public record Handle(XFile file, boolean localEdit) {

    @Override
    public int hashCode() {
        // File comes first, then the flag, chained with multiplier 31 like the other records.
        int h = file.hashCode() * 31;
        return Boolean.hashCode(localEdit) + h;
    }

    @Override
    public String toString() {
        return "Handle(file=" + file + ", localEdit=" + localEdit + ")";
    }
}
