package app.ui;

public final class SuspendState extends K2.c_2 {
	public Object result;

	public int label;

	public c3.B_2 dispatchTarget;

	public final SearchManager owner;

	public SuspendState(SearchManager searchManager, K2.c_2 continuation) {
		super(continuation);
		this.owner = searchManager;
	}

	@Override // K2.c_2
	public final Object m(Object obj) {
		this.result = obj;
		// Sets the sign bit of label, then re-enters fetchSearchResults with this object and null,
		// 0 for the other arguments.
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetchSearchResults(null, 0, this);
	}
}
