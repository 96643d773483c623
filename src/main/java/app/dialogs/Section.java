/*
 * Immutable titled group of rows whose equality and hash depend on both the title and the row
 * list.
 */
package app.dialogs;

import java.util.ArrayList;

public final class Section
{
    public final String title;
    public final ArrayList rows;

    public Section(String title, ArrayList rows)
    {
        this.title = title;
        this.rows = rows;
    }

    @Override public final boolean equals(Object other)
    {
        if (this == other) return true;
        if (!(other instanceof Section)) return false;
        Section s = (Section) other;
        // title and rows are dereferenced directly here and in hashCode, so neither may be null.
        return this.title.equals(s.title) && this.rows.equals(s.rows);
    }

    @Override public final int hashCode()
    {
        return this.title.hashCode() * 31 + this.rows.hashCode();
    }

    @Override public final String toString()
    {
        return "Section(title=" + this.title + ", rows=" + this.rows + ")";
    }
}
