/*
 * Holds one immutable snapshot of the file browser screen: the listed rows, the open directory and
 * its key, an error text, three optional XFile values, and the restoring and scroll values. The
 * seven-argument constructor builds a state from a bit mask of defaults. The static copy replaces
 * only the error and the three XFile values and carries the rest over from an existing state.
 * equals, hashCode and toString all cover the same nine fields, so two snapshots with equal fields
 * compare equal and hash alike.
 */
package app.ui;

import kotlin.collections.EmptyList;
import app.fs2.XFile;
import app.util.HashUtils;
import app.util.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BrowserState {
    /**
     * Never null, because the nine-argument constructor, which every other path reaches, rejects a
     * null list.
     */
    public final List<TreeItem> rows;
    public final XFile currentDir;
    public final String currentKey;
    public final String error;
    /**
     * passwordFor, confirmMaterialize and dataAccessFor are null in every state built by the
     * seven-argument constructor; only the nine-argument constructor or copy sets them.
     */
    public final XFile passwordFor;
    public final XFile confirmMaterialize;
    public final boolean restoring;
    public final String scrollKey;
    public final XFile dataAccessFor;

    /** The start state: no rows, no directory, no key, no error, not restoring. */
    public BrowserState() {
        // Mask 207 is 1+2+4+8+64+128, so every argument is replaced by its default and the null
        // and false values passed here are ignored.
        this(null, null, null, null, false, null, 207);
    }

    // Bits of mask mark the arguments that take their default value.
    public BrowserState(ArrayList rows, XFile currentDir, String currentKey, String error, boolean restoring, String scrollKey, int mask) {
        // The bits follow the parameter order: 1 rows, 2 currentDir, 4 currentKey, 8 error, 64
        // restoring, 128 scrollKey. A defaulted rows becomes the shared empty list, and the three
        // XFile fields are always passed as null.
        this((mask & 1) != 0 ? EmptyList.INSTANCE : rows, (mask & 2) != 0 ? null : currentDir, (mask & 4) != 0 ? null : currentKey, (mask & 8) != 0 ? null : error, null, null, (mask & 64) != 0 ? false : restoring, (mask & 128) != 0 ? null : scrollKey, null);
    }

    public BrowserState(List rows, XFile currentDir, String currentKey, String error, XFile passwordFor, XFile confirmMaterialize, boolean restoring, String scrollKey, XFile dataAccessFor) {
        Intrinsics.checkNotNullParameter("rows", rows);
        this.rows = rows;
        this.currentDir = currentDir;
        this.currentKey = currentKey;
        this.error = error;
        this.passwordFor = passwordFor;
        this.confirmMaterialize = confirmMaterialize;
        this.restoring = restoring;
        this.scrollKey = scrollKey;
        this.dataAccessFor = dataAccessFor;
    }

    /**
     * Only error (bit 8), passwordFor (bit 16), confirmMaterialize (bit 32) and dataAccessFor (bit
     * 256) can change; a set bit keeps the value already in state, a clear bit takes the argument,
     * and the other five fields are always carried over. For example, mask 296 (8+32+256) keeps
     * error, confirmMaterialize and dataAccessFor and sets only passwordFor, which can also be
     * cleared to null this way.
     */
    public static BrowserState copy(BrowserState state, String error, XFile passwordFor, XFile confirmMaterialize, XFile dataAccessFor, int mask) {
        List rows = state.rows;
        XFile currentDir = state.currentDir;
        String currentKey = state.currentKey;
        if ((mask & 8) != 0) {
            error = state.error;
        }
        String newError = error;
        if ((mask & 0x10) != 0) {
            passwordFor = state.passwordFor;
        }
        XFile newPasswordFor = passwordFor;
        if ((mask & 0x20) != 0) {
            confirmMaterialize = state.confirmMaterialize;
        }
        XFile newConfirmMaterialize = confirmMaterialize;
        boolean restoring = state.restoring;
        String scrollKey = state.scrollKey;
        if ((mask & 0x100) != 0) {
            dataAccessFor = state.dataAccessFor;
        }
        state.getClass();
        Intrinsics.checkNotNullParameter("rows", rows);
        return new BrowserState(rows, currentDir, currentKey, newError, newPasswordFor, newConfirmMaterialize, restoring, scrollKey, dataAccessFor);
    }

    /**
     * Compares all nine fields, restoring by value and the rest through Intrinsics.areEqual.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrowserState)) {
            return false;
        }
        BrowserState other = (BrowserState) obj;
        return Intrinsics.areEqual(this.rows, other.rows) && Intrinsics.areEqual(this.currentDir, other.currentDir) && Intrinsics.areEqual(this.currentKey, other.currentKey) && Intrinsics.areEqual(this.error, other.error) && Intrinsics.areEqual(this.passwordFor, other.passwordFor) && Intrinsics.areEqual(this.confirmMaterialize, other.confirmMaterialize) && this.restoring == other.restoring && Intrinsics.areEqual(this.scrollKey, other.scrollKey) && Intrinsics.areEqual(this.dataAccessFor, other.dataAccessFor);
    }

    public final int hashCode() {
        // Fields fold in the same order equals compares them, with a null field counting as 0.
        // restoring goes through HashUtils.combineBoolean.
        int hashCode = this.rows.hashCode() * 31;
        XFile currentDir = this.currentDir;
        int hashCode2 = (hashCode + (currentDir == null ? 0 : currentDir.hashCode())) * 31;
        String currentKey = this.currentKey;
        int hashCode3 = (hashCode2 + (currentKey == null ? 0 : currentKey.hashCode())) * 31;
        String error = this.error;
        int hashCode4 = (hashCode3 + (error == null ? 0 : error.hashCode())) * 31;
        XFile passwordFor = this.passwordFor;
        int hashCode5 = (hashCode4 + (passwordFor == null ? 0 : passwordFor.hashCode())) * 31;
        XFile confirmMaterialize = this.confirmMaterialize;
        int mixed = HashUtils.combineBoolean((hashCode5 + (confirmMaterialize == null ? 0 : confirmMaterialize.hashCode())) * 31, 31, this.restoring);
        String scrollKey = this.scrollKey;
        int hashCode6 = (mixed + (scrollKey == null ? 0 : scrollKey.hashCode())) * 31;
        XFile dataAccessFor = this.dataAccessFor;
        return hashCode6 + (dataAccessFor != null ? dataAccessFor.hashCode() : 0);
    }

    /**
     * The text begins with "State(" and lists every field in constructor order, including the
     * whole rows list.
     */
    public final String toString() {
        return "State(rows=" + this.rows + ", currentDir=" + this.currentDir + ", currentKey=" + this.currentKey + ", error=" + this.error + ", passwordFor=" + this.passwordFor + ", confirmMaterialize=" + this.confirmMaterialize + ", restoring=" + this.restoring + ", scrollKey=" + this.scrollKey + ", dataAccessFor=" + this.dataAccessFor + ")";
    }
}
