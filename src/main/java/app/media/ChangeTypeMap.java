/*
 * Builds a static int table with one slot per ChangeType constant. Slots 0, 1 and 2 are set to 1,
 * 2 and 3, and every other slot stays 0.
 */
package app.media;

import app.changes.ChangeType;

public abstract class ChangeTypeMap {
    public static final int[] $SwitchMap$app$diff$ChangeType;

    static {
        // The length follows ChangeType.values(), so each try block only writes into a slot that
        // array creation has already zeroed.
        int[] iArr = new int[ChangeType.values().length];
        try {
            ChangeType changeType = ChangeType.ADDED;
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ChangeType changeType = ChangeType.ADDED;
            iArr[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ChangeType changeType = ChangeType.ADDED;
            iArr[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$app$diff$ChangeType = iArr;
    }
}
