/*
 * Immutable list node that pairs a file and its depth with the state of an info panel: details,
 * selected tab, hash rows and whether hashing is running, directory statistics and whether
 * scanning is running, and a selection flag. The constructor takes a bitmask of arguments that
 * fall back to defaults. getKey gives one shared key to selection nodes and a key per file to all
 * others. equals and hashCode cover all nine fields.
 */
package app.data;

import app.dialog.Details;
import app.fs2.XFile;
import app.util.HashUtils;
import app.ui.DirStat;
import java.util.List;

public final class InfoNode implements ListNode {

    public final XFile file;

    public final int depth;

    public final Details details;

    public final int tab;

    public final List hashRows;

    public final boolean hashing;

    public final DirStat dirStat;

    public final boolean scanning;

    public final boolean selection;

    /**
     * Bits 1, 2 and 4 are never checked, so file, depth and details always take the values passed
     * in.
     */
    public InfoNode(XFile file, int depth, Details details, int tab, List hashRows, boolean hashing, DirStat dirStat, boolean scanning, int defaults) {
        // Each set bit of the mask replaces an omitted argument by its default.
        tab = (defaults & 8) != 0 ? 0 : tab;
        hashRows = (defaults & 16) != 0 ? null : hashRows;
        hashing = (defaults & 32) != 0 ? false : hashing;
        DirStat dirStat2 = (defaults & 64) != 0 ? null : dirStat;
        scanning = (defaults & 128) != 0 ? false : scanning;
        // Selection has no parameter of its own: it is true unless bit 256 is set. For example,
        // defaults = 264 (8 | 256) gives tab 0 and selection false, and the other fields keep the
        // values passed in.
        boolean selection = (defaults & 256) == 0;
        T2.i.e("file", file);
        this.file = file;
        this.depth = depth;
        this.details = details;
        this.tab = tab;
        this.hashRows = hashRows;
        this.hashing = hashing;
        this.dirStat = dirStat2;
        this.scanning = scanning;
        this.selection = selection;
    }

    @Override
    public final boolean isLeaf() {
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoNode)) {
            return false;
        }
        InfoNode infoNode = (InfoNode) obj;
        if (!T2.i.a(this.file, infoNode.file)) {
            return false;
        }
        if (this.depth != infoNode.depth) {
            return false;
        }
        if (!T2.i.a(this.details, infoNode.details)) {
            return false;
        }
        if (this.tab != infoNode.tab) {
            return false;
        }
        if (!T2.i.a(this.hashRows, infoNode.hashRows)) {
            return false;
        }
        if (this.hashing != infoNode.hashing) {
            return false;
        }
        if (!T2.i.a(this.dirStat, infoNode.dirStat)) {
            return false;
        }
        if (this.scanning != infoNode.scanning) {
            return false;
        }
        return this.selection == infoNode.selection;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    /**
     * Every selection node returns the same key, whatever its file. Other nodes get "info:" joined
     * with "f:", the scheme and the path. Depth and panel state are not part of the key, so nodes
     * for the same file at different depths share a key.
     */
    @Override
    public final String getKey() {
        String key;
        if (this.selection) {
            return "info:selection";
        }
        XFile file = this.file;
        T2.i.e("file", file);
        StringBuilder sb = new StringBuilder("f:");
        sb.append(file.scheme);
        sb.append(':');
        sb.append(file.path);
        key = HashUtils.concat("info:", sb.toString());
        return key;
    }

    public final int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31. The nullable details,
        // hashRows and dirStat add 0 when null.
        int depth = HashUtils.mixInt(this.depth, this.file.hashCode() * 31, 31);
        Details details = this.details;
        int depth2 = HashUtils.mixInt(this.tab, (depth + (details == null ? 0 : details.hashCode())) * 31, 31);
        List list = this.hashRows;
        int tab = HashUtils.combineBoolean((depth2 + (list == null ? 0 : list.hashCode())) * 31, 31, this.hashing);
        DirStat dirStat = this.dirStat;
        return Boolean.hashCode(this.selection) + HashUtils.combineBoolean((tab + (dirStat != null ? dirStat.hashCode() : 0)) * 31, 31, this.scanning);
    }

    public final String toString() {
        return "InfoNode(file=" + this.file + ", depth=" + this.depth + ", details=" + this.details + ", tab=" + this.tab + ", hashRows=" + this.hashRows + ", hashing=" + this.hashing + ", dirStat=" + this.dirStat + ", scanning=" + this.scanning + ", selection=" + this.selection + ")";
    }
}
