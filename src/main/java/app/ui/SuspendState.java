/*
 * Holds the resume state for SearchManager.fetchSearchResults; invokeSuspend stores the resumed
 * value, sets the top bit of label and calls that method again with this continuation.
 */
package app.ui;

public final class SuspendState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public Object result;

	public int label;

	public kotlinx.coroutines.Deferred dispatchTarget;

	public final SearchManager owner;

	public SuspendState(SearchManager searchManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
		super(continuation);
		this.owner = searchManager;
	}

	@Override // kotlin.coroutines.jvm.internal.ContinuationImpl
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetchSearchResults(null, 0, this);
	}
}
