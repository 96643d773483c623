/*
 * Immutable value pair recording whether files and whether folders are selected. Equality and
 * hashing use both flags.
 */
package app.dialog;

public final class PatternSelection {
    public final boolean files;
    public final boolean folders;

    public PatternSelection(boolean files, boolean folders) {
        this.files = files;
        this.folders = folders;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PatternSelection)) {
            return false;
        }
        PatternSelection patternSelectionTypes = (PatternSelection) obj;
        return files == patternSelectionTypes.files && folders == patternSelectionTypes.folders;
    }

    @Override
    public final int hashCode() {
        // Combines both flags with a factor of 31, giving a distinct hash for each of the four
        // flag combinations.
        return Boolean.hashCode(folders) + (Boolean.hashCode(files) * 31);
    }

    @Override
    public final String toString() {
        return "PatternSelectionTypes(files=" + files + ", folders=" + folders + ")";
    }
}
