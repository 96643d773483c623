/*
 * A navigation entry made of a string id plus int label and icon values, compared and hashed over
 * all three.
 */
package app.dialog;

import app.util.HashUtils;

public final class NavItem {
    public final String id;
    public final int label;
    public final int icon;

    public NavItem(String id, int label, int icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavItem)) {
            return false;
        }
        NavItem navItem = (NavItem) other;
        // id.equals is called directly, so equals, and hashCode as well, need a non-null id.
        return this.id.equals(navItem.id) && this.label == navItem.label && this.icon == navItem.icon;
    }

    public final int hashCode() {
        // Boolean.hashCode(true) is a constant term with no field behind it. It matches the fixed
        // visibleByDefault=true that toString prints.
        return Boolean.hashCode(true) + HashUtils.combineHash(this.icon, HashUtils.combineHash(this.label, this.id.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Item(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", visibleByDefault=true)");
        return sb.toString();
    }
}
