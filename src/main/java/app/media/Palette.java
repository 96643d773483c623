/*
 * Immutable value of four ints named primary, secondary, tertiary and faint. Equality, hashing and
 * text form are all built from these same four fields.
 */
package app.media;

import app.tasks.DialogHelper;

public final class Palette {
    public final int primary;
    public final int secondary;
    public final int tertiary;
    public final int faint;

    public Palette(int primary, int secondary, int tertiary, int faint) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.faint = faint;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Palette)) {
            return false;
        }
        Palette other = (Palette) o;
        int primary = other.primary;
        if (this.primary != primary) {
            return false;
        }
        if (secondary != other.secondary) {
            return false;
        }
        if (tertiary != other.tertiary) {
            return false;
        }
        // Two palettes are equal only when all four fields match.
        return faint == other.faint;
    }

    @Override
    public final int hashCode() {
        // The first field's hash is multiplied by 31. Each middle field is folded in by passing
        // it, the running hash and 31 to `DialogHelper.combine`, and the last field's hash is
        // added with no further multiply.
        int hash = Integer.hashCode(primary) * 31;
        int secondaryHash = DialogHelper.combine(this.secondary, hash, 31);
        int tertiaryHash = DialogHelper.combine(tertiary, secondaryHash, 31);
        return Integer.hashCode(faint) + tertiaryHash;
    }

    @Override
    public final String toString() {
        // This builds the text up to "faint=" and leaves appending the faint value and the closing
        // ")" to `DialogHelper.finish`.
        return DialogHelper.finish(new StringBuilder("Palette(primary=").append(primary).append(", secondary=").append(secondary)
                .append(", tertiary=").append(tertiary).append(", faint="), faint, ")");
    }
}
