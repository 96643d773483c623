package app.common;

/**
 * A lambda the view model keeps by its index (R8 numbered the app's small lambdas; the view
 * model's is number 18). It carries only that index.
 */
public final class IndexedLambda {
    public final int index;

    public IndexedLambda(int index) {
        this.index = index;
    }
}
