/*
 * Holds the live progress of one transfer operation. Fields that threads share are volatile, and
 * cancellation is an AtomicBoolean flag. It tracks file counts, byte totals, the current file
 * name, a pending duplicate question and the chosen duplicate action, the status and the plan. The
 * counters start at zero, currentName starts empty and totalBytes starts at -1.
 */
package app.media;

import app.xfile.DuplicateAction;
import app.xfile.TransferPlan;
import W1.e_2;
import l2.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TransferState {
    public volatile int doneFiles;
    public volatile int totalFiles;
    public volatile int failedFiles;
    public volatile int skippedFiles;
    public volatile double doneBytes;
    public volatile DuplicateQuestion holder;
    public volatile e_2 result;
    public volatile ValidityCheck check;
    public volatile int status;
    public volatile DuplicateAction duplicateAction;
    public final AppFileUtils operation;
    public final int id;
    public final String destLabel;
    public final int destIndex;
    public volatile TransferPlan plan;
    public volatile String currentName;
    public volatile double totalBytes;
    /**
     * An AtomicBoolean lets a cancel request be set on one thread and read on another without
     * locking.
     */
    public final AtomicBoolean cancelled;

    public TransferState(AppFileUtils appFileUtils, int i2, String str, int i3, TransferPlan transferPlan) {
        // destLabel is checked for null before any field is assigned.
        Intrinsics.e("destLabel", str);
        this.operation = appFileUtils;
        this.id = i2;
        this.destLabel = str;
        this.destIndex = i3;
        this.plan = transferPlan;
        this.currentName = "";
        // Starts at -1 rather than 0, so a total that has not been set yet can be told apart from
        // a zero total.
        this.totalBytes = -1.0d;
        this.cancelled = new AtomicBoolean(false);
    }
}
