package app.dialog;

import app.util.HashUtils;

/** An item with its view id, label and icon resources and whether it is visible by default. */
public record Item(String id, int viewId, int label, int icon, boolean visibleByDefault) {

    @Override
    public int hashCode() {
        // Components are chained in declaration order with multiplier 31. Each int is folded in
        // through HashUtils.mixInt, and the flag is added last.
        int h = id.hashCode() * 31;
        int h1 = HashUtils.mixInt(viewId, h, 31);
        int h2 = HashUtils.mixInt(label, h1, 31);
        int h3 = HashUtils.mixInt(icon, h2, 31);
        return Boolean.hashCode(visibleByDefault) + h3;
    }

    @Override
    public String toString() {
        return "Item(id=" + id + ", viewId=" + viewId + ", label=" + label + ", icon=" + icon + ", visibleByDefault=" + visibleByDefault + ")";
    }
}
