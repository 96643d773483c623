/*
 * Describes a position in a repository by address, name, path, snapshot label and resolved id, and
 * builds display titles from them. displayTitle and ellipsizeTitle both rely on snapshotId,
 * displayLabel and normalizedPath, which are all derived from path. A path with no snapshot id
 * therefore shows only the repository name. ellipsizeTitle divides the available width between
 * label, name and path, shortening each in a different way.
 */
package app.dialog;

import android.text.TextPaint;
import android.text.TextUtils;

import T2.Intrinsics;
import app.util.HashUtils;
import app.common.CloseableUtil;

public final class IxdetecLocation {
    public final String repositoryAddress;
    public final String repositoryName;
    public final String path;
    public final String snapshotLabel;
    public final String resolvedSnapshotId;

    public IxdetecLocation(String repositoryAddress, String repositoryName, String path, String snapshotLabel, String resolvedSnapshotId) {
        Intrinsics.e("repositoryAddress", repositoryAddress);
        Intrinsics.e("path", path);
        Intrinsics.e("snapshotLabel", snapshotLabel);
        this.repositoryAddress = repositoryAddress;
        this.repositoryName = repositoryName;
        this.path = path;
        this.snapshotLabel = snapshotLabel;
        this.resolvedSnapshotId = resolvedSnapshotId;
    }

    /**
     * With a null repositoryName, StringBuilder appends the text "null".
     */
    public final String displayTitle() {
        StringBuilder sb = new StringBuilder("ixdetec \u00b7 ");
        sb.append(this.repositoryName);
        if (snapshotId().length() > 0) {
            sb.append(" \u203a ");
            sb.append(displayLabel());
            sb.append(" \u203a ");
            sb.append(normalizedPath());
        }
        String title = sb.toString();
        Intrinsics.d("toString(...)", title);
        return title;
    }

    public final String ellipsizeTitle(TextPaint paint, float width) {
        String title = displayTitle();
        // Returns the full title when there is no usable width, when the title already fits, or
        // when there is no snapshot part to shorten.
        if (width <= 0.0f || paint.measureText(title) <= width || snapshotId().length() == 0) {
            return title;
        }
        // This is the title's fixed text with name, label and path removed, so available is the
        // width left for those three parts.
        String prefix = "ixdetec \u00b7  \u203a  \u203a ";
        float available = width - paint.measureText(prefix);
        if (available <= 0.0f) {
            return title;
        }
        // For example, width 400 with a 100-wide prefix leaves 300. The label may use 135; if it
        // measures 120, 180 remain. The name may use 63; if it measures 60, the path may use 120.
        // Every budget is held at minWidth 0 or above through coerceAtLeast.
        float labelWidth = 0.45f * available;
        float minWidth = 0;
        String label = TextUtils.ellipsize(displayLabel(), paint, CloseableUtil.coerceAtLeast(labelWidth, minWidth), TextUtils.TruncateAt.END).toString();
        float remaining = available - paint.measureText(label);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.MIDDLE;
        // The name is cut in the middle and the path at its start, so the end of the path stays
        // visible.
        String name = TextUtils.ellipsize(this.repositoryName, paint, CloseableUtil.coerceAtLeast(0.35f * remaining, minWidth), truncateAt).toString();
        float pathWidth = remaining - paint.measureText(name);
        String pathNormalized = normalizedPath();
        TextUtils.TruncateAt truncateAtStart = TextUtils.TruncateAt.START;
        String shortPath = TextUtils.ellipsize(pathNormalized, paint, CloseableUtil.coerceAtLeast(pathWidth, minWidth), truncateAtStart).toString();
        StringBuilder sb = new StringBuilder("ixdetec \u00b7 ");
        sb.append(name);
        sb.append(" \u203a ");
        sb.append(label);
        sb.append(" \u203a ");
        sb.append(shortPath);
        return sb.toString();
    }

    public final String normalizedPath() {
        return "/".concat(b3.j_2.h1(b3.j_2.r1(this.path, new char[]{'/'}), '/', ""));
    }

    public final String snapshotId() {
        return b3.j_2.l1(b3.j_2.r1(this.path, new char[]{'/'}), '/');
    }

    /**
     * An empty id gives an empty label, and "latest" shows as "Latest". Otherwise snapshotLabel is
     * shown, or the id itself when snapshotLabel is empty.
     */
    public final String displayLabel() {
        String id = snapshotId();
        String label = "";
        if (!id.equals("")) {
            label = id.equals("latest") ? "Latest" : this.snapshotLabel.length() == 0 ? snapshotId() : this.snapshotLabel;
        }
        return label;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IxdetecLocation)) {
            return false;
        }
        IxdetecLocation ixdetecLocation = (IxdetecLocation) other;
        return Intrinsics.areEqual(this.repositoryAddress, ixdetecLocation.repositoryAddress) && Intrinsics.areEqual(this.repositoryName, ixdetecLocation.repositoryName) && Intrinsics.areEqual(this.path, ixdetecLocation.path) && Intrinsics.areEqual(this.snapshotLabel, ixdetecLocation.snapshotLabel) && Intrinsics.areEqual(this.resolvedSnapshotId, ixdetecLocation.resolvedSnapshotId);
    }

    public final int hashCode() {
        int hash = HashUtils.combineHash(this.path, HashUtils.combineHash(this.repositoryName, this.repositoryAddress.hashCode() * 31, 31), 31);
        // resolvedSnapshotId is added last and counts as 0 when it is null.
        return (this.resolvedSnapshotId == null ? 0 : this.resolvedSnapshotId.hashCode()) + HashUtils.combineHash(this.snapshotLabel, hash, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("IxdetecLocation(repositoryAddress=");
        sb.append(this.repositoryAddress);
        sb.append(", repositoryName=");
        sb.append(this.repositoryName);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", snapshotLabel=");
        sb.append(this.snapshotLabel);
        sb.append(", resolvedSnapshotId=");
        sb.append(this.resolvedSnapshotId);
        sb.append(")");
        return sb.toString();
    }
}
