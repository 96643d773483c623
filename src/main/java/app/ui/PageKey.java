/*
 * Identifies one page of results by a name, optional query and execution strings and an integer
 * offset, with equals and hashCode over all four fields.
 */
package app.ui;

public final class PageKey {
    public final String execution;
    public final int offset;
    public final String query;
    public final String name;

    /**
     * The offset comes first in the argument list although it is stored last. query and execution
     * may be null, which hashCode counts as 0, while name is dereferenced in hashCode, so a null
     * name would throw there.
     */
    public PageKey(int i, String str, String str2, String str3) {
        T2.i.e("name", str);
        this.name = str;
        this.query = str2;
        this.execution = str3;
        this.offset = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageKey)) {
            return false;
        }
        PageKey pageKeyVar = (PageKey) obj;
        String str = pageKeyVar.name;
        String str2 = this.name;
        if (!T2.i.a(str2, str)) {
            return false;
        }
        if (!T2.i.a(this.query, pageKeyVar.query)) {
            return false;
        }
        // Two keys match only when all four fields match; the three strings are compared through
        // T2.i.a.
        return T2.i.a(this.execution, pageKeyVar.execution) && this.offset == pageKeyVar.offset;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.name.hashCode() * 31;
        String str = this.query;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.execution;
        // Example: with a null query and execution the result is name.hashCode() * 31 * 31 * 31
        // plus offset.
        return Integer.hashCode(this.offset) + ((iHashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PageKey(name=");
        sb.append(this.name);
        sb.append(", query=");
        sb.append(this.query);
        sb.append(", execution=");
        sb.append(this.execution);
        sb.append(", offset=");
        return A.d_2.q(sb, this.offset, ")");
    }
}
