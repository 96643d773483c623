package app.database;

/**
 * One column as PRAGMA table_xinfo (or table_info) reports it: name, declared type, NOT NULL,
 * default value text (null: none), position in the primary key (0: not part of it) and the hidden
 * flag (0 for ordinary columns; table_info has none).
 */
public final class ColumnInfo {
    public final String name;
    public final String type;
    public final boolean notNull;
    public final String defaultValue;
    public final int pk;
    public final int hidden;

    public ColumnInfo(String name, String type, boolean notNull, String defaultValue, int pk, int hidden) {
        this.name = name;
        this.type = type;
        this.notNull = notNull;
        this.defaultValue = defaultValue;
        this.pk = pk;
        this.hidden = hidden;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColumnInfo)) {
            return false;
        }
        ColumnInfo other = (ColumnInfo) obj;
        return this.name.equals(other.name) && this.type.equals(other.type) && this.notNull == other.notNull && java.util.Objects.equals(this.defaultValue, other.defaultValue) && this.pk == other.pk && this.hidden == other.hidden;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.name, this.type, this.notNull, this.defaultValue, this.pk, this.hidden);
    }

    @Override
    public final String toString() {
        return "ColumnInfo(name=" + this.name + ", type=" + this.type + ", notNull=" + this.notNull + ", defaultValue=" + this.defaultValue + ", pk=" + this.pk + ", hidden=" + this.hidden + ")";
    }
}
