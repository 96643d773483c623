/*
 * Captures a fragment, two files and a flag when built, so the preview work can run later as a
 * no-argument function. Nothing happens until invoke() is called.
 */
package app.ui;

import app.fs2.XFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Starts the host's preview job for both files with the captured flag.
public final class ApplyMergeAction extends Lambda implements Function0 {

    public final BrowserFragment target;
    public final boolean replaceExisting;
    public final XFile sourceA;
    public final XFile sourceB;

    public ApplyMergeAction(final BrowserFragment target, final XFile sourceA, final XFile sourceB, final boolean replaceExisting) {
        // super(0) sets the arity of the Kotlin Lambda base to zero arguments.
        super(0);
        this.target = target;
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public final Object invoke() {
        this.target.startPreviewJob(this.sourceA, this.sourceB, this.replaceExisting);
        // Function0 must return an Object, so Unit is returned; callers get no result from the
        // preview job.
        return Unit.INSTANCE;
    }
}
