/*
 * Immutable leaf row for a tree list that shows information about one file: its depth, section
 * details, chosen tab, hash rows with a hashing flag, and directory stats with a scanning flag.
 * The constructor resolves a bit mask of defaulted arguments before it stores the fields. equals
 * and hashCode cover all nine fields, so a change in hashing or scanning progress makes a new,
 * unequal node. getKey depends only on the selection flag and the file's scheme and path, so the
 * key stays the same across those changes.
 */
package app.ui;

import app.util.HashUtils;
import app.strings.BuilderUtils;
import java.util.List;
import app.dialog.SectionDetails;
import app.fs2.XFile;

public final class InfoNode implements TreeItem {

    public final XFile file;
    public final int depth;
    public final SectionDetails details;
    public final int tab;

    /**
     * Null when bit 16 of the constructor's defaults is set.
     */
    public final List hashRows;

    public final boolean hashing;

    /**
     * Null when bit 64 of the defaults is set.
     */
    public final DirStat dirStat;
    public final boolean scanning;
    public final boolean selection;

    // Each set bit in defaults replaces the matching argument with its default; selection is on unless bit 256 is set.
    public InfoNode(XFile file, int depth, SectionDetails details, int tab, List hashRows, boolean hashing, DirStat dirStat, boolean scanning, int defaults) {
        boolean isSelection = false;
        // Example: defaults 24 (8 | 16) forces tab to 0 and hashRows to null and keeps the other
        // passed values. It leaves selection true because bit 256 is clear.
        if ((defaults & 8) != 0) {
            tab = 0;
        }
        if ((defaults & 16) != 0) {
            hashRows = null;
        }
        if ((defaults & 32) != 0) {
            hashing = false;
        }
        if ((defaults & 64) != 0) {
            dirStat = null;
        }
        if ((defaults & 128) != 0) {
            scanning = false;
        }
        if ((defaults & 256) == 0) {
            isSelection = true;
        }
        T2.i.e("file", file);
        this.file = file;
        this.depth = depth;
        this.details = details;
        this.tab = tab;
        this.hashRows = hashRows;
        this.hashing = hashing;
        this.dirStat = dirStat;
        this.scanning = scanning;
        this.selection = isSelection;
    }

    @Override
    public final boolean isExpandable() {
        // Always reports false: the node is a leaf.
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoNode)) {
            return false;
        }
        InfoNode infoNode = (InfoNode) obj;
        XFile xFile = infoNode.file;
        if (!T2.i.a(this.file, xFile)) {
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

    @Override
    public final String getKey() {
        String str;
        // Every selection node shares this one key, whatever its file.
        if (this.selection) {
            return "info:selection";
        }
        this.file.getClass();
        // For scheme s and path p, the part built here is "f:s:p", which is then joined with the
        // "info:" prefix.
        StringBuilder sb = new StringBuilder();
        sb.append("f:");
        sb.append(this.file.scheme);
        sb.append(':');
        sb.append(this.file.path);
        str = HashUtils.concat("info:", sb.toString());
        return str;
    }

    @Override
    public final int hashCode() {
        // Null details, hashRows and dirStat add 0, and selection is added last without a further
        // multiply, so nodes that are equal under equals get equal hashes.
        int withDepth = HashUtils.mixInt(this.depth, this.file.hashCode() * 31, 31);
        SectionDetails sectionDetails = this.details;
        int withDetails = (withDepth + (sectionDetails == null ? 0 : sectionDetails.hashCode())) * 31;
        int withTab = HashUtils.mixInt(this.tab, withDetails, 31);
        List list = this.hashRows;
        int withHashing = HashUtils.combineBoolean((withTab + (list == null ? 0 : list.hashCode())) * 31, 31, this.hashing);
        DirStat dirStat = this.dirStat;
        return Boolean.hashCode(this.selection) + HashUtils.combineBoolean((withHashing + (dirStat != null ? dirStat.hashCode() : 0)) * 31, 31, this.scanning);
    }

    @Override
    public final String toString() {
        // Lists all nine fields in declaration order.
        StringBuilder sb = new StringBuilder("InfoNode(file=");
        sb.append(this.file);
        sb.append(", depth=");
        sb.append(this.depth);
        sb.append(", details=");
        sb.append(this.details);
        sb.append(", tab=");
        sb.append(this.tab);
        sb.append(", hashRows=");
        sb.append(this.hashRows);
        sb.append(", hashing=");
        sb.append(this.hashing);
        sb.append(", dirStat=");
        sb.append(this.dirStat);
        sb.append(", scanning=");
        sb.append(this.scanning);
        sb.append(", selection=");
        return BuilderUtils.appendBoolean(sb, this.selection, ")");
    }
}
