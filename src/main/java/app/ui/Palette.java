/*
 * Immutable value holding four int fields, compared and hashed field by field.
 */
package app.ui;

import app.util.HashUtils;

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
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Palette)) return false;
        Palette that = (Palette) other;
        if (this.primary != that.primary) return false;
        if (this.secondary != that.secondary) return false;
        if (this.tertiary != that.tertiary) return false;
        return this.faint == that.faint;
    }

    @Override
    public final String toString() {
        // Produces text like Palette(primary=1, secondary=2, tertiary=3, faint=4), with
        // HashUtils.append adding faint and the closing parenthesis.
        return HashUtils.append(
                new StringBuilder("Palette(primary=").append(primary)
                        .append(", secondary=").append(secondary)
                        .append(", tertiary=").append(tertiary)
                        .append(", faint="), faint, ")");
    }

    @Override
    public final int hashCode() {
        // Folds primary, secondary and tertiary through mixInt with factor 31, then adds faint's
        // hash, so palettes that are equal by equals hash alike.
        return HashUtils.mixInt(tertiary, HashUtils.mixInt(secondary, Integer.hashCode(primary) * 31, 31), 31) + Integer.hashCode(faint);
    }

}
