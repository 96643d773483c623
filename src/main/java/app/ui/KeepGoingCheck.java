/*
 * Zero-argument function that returns DirectoryCountCache.isRecent for the job and deadline fixed
 * at construction, boxed as an Object; each invoke asks again, so the answer can change between
 * calls while the job stays the same.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class KeepGoingCheck extends FunctionReferenceImpl implements Function0 {
    public final PendingLane job;
    public final long deadline;

    public KeepGoingCheck(PendingLane job, long deadline) {
        super(0, Intrinsics.Kotlin.class, "keepGoing", "startWorker$lambda$17$lambda$15$keepGoing(Lcom/dormeno/app/ui/DirectoryCounts$Job;J)Z", 0);
        this.job = job;
        this.deadline = deadline;
    }

    @Override
    public final Object invoke() {
        return DirectoryCountCache.isRecent(job, deadline);
    }
}
