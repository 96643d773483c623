/*
 * Holds one popup menu entry as an immutable value. Equality and hashing cover all five fields, so
 * two entries are equal only when id, view id, label, icon and default visibility all match.
 */
package app.dialog;

/* A popup menu entry: its id, view id, label and icon resources, and whether it is shown by default. */
public final class MenuItem2 {

    /**
     * Key under which MenuItemRegistry.itemsById stores this entry.
     */
    public final String itemId;
    public final int viewId;
    public final int labelRes;
    public final int iconRes;
    /**
     * Whether the entry is shown when no explicit selection applies.
     */
    public final boolean visibleByDefault;

    public MenuItem2(String itemId,int viewId,int labelRes,int iconRes,boolean visibleByDefault){
        this.itemId = itemId;
        this.viewId = viewId;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.visibleByDefault = visibleByDefault;
    }

    @Override
    public final boolean equals(Object o) {
       if(this == o) return true;
       if((o instanceof MenuItem2)==false) return false;
       MenuItem2 o3 = (MenuItem2) o;
       // The itemId is compared first, and the int and boolean fields only when the ids agree.
       if(T2.i.a(this.itemId, o3.itemId)==false) return false;
       return this.viewId==o3.viewId && this.labelRes==o3.labelRes && this.iconRes==o3.iconRes && this.visibleByDefault==o3.visibleByDefault;
    }

    @Override
    public final int hashCode() {
       return Boolean.hashCode(this.visibleByDefault) + A.d_2.a(this.iconRes, A.d_2.a(this.labelRes, A.d_2.a(this.viewId, this.itemId.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The printed form starts with "Item(", not the class name.
        StringBuilder sb = new StringBuilder("Item(id=");
        sb.append(this.itemId).append(", viewId=").append(this.viewId);
        sb.append(", label=").append(this.labelRes).append(", icon=").append(this.iconRes).append(", visibleByDefault=");
        return S4.x_2.l(sb, this.visibleByDefault, ")");
    }
}
