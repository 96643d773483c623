/*
 * Immutable result holding a list of sections and an optional error message, with equality,
 * hashing and text form built from both fields.
 */
package app.dialogs;

import java.util.List;
import java.util.Objects;

public final class Details
{
    public final Object sections;
    public final String error;

    public Details(String error, List sections)
    {
        this.sections = sections;
        this.error = error;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof Details)) return false;
        Details d = (Details) o;
        // sections is dereferenced directly here and in hashCode, so it must be non-null; error
        // may be null.
        return this.sections.equals(d.sections) && Objects.equals(this.error, d.error);
    }

    @Override
    public final int hashCode()
    {
        return this.sections.hashCode() * 31 + (this.error == null ? 0 : this.error.hashCode());
    }

    @Override
    public final String toString()
    {
        return "Details(sections=" + this.sections + ", error=" + this.error + ")";
    }
}
