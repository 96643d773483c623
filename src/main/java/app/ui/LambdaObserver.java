/*
 * Adapts a PlaylistEventHandler to a LiveData Observer by passing each onChanged value to its
 * invoke. Equality and hash code follow the wrapped handler, so two wrappers around the same
 * handler count as the same observer when one is looked up or removed.
 */
package app.ui;

import androidx.lifecycle.Observer;

public final class LambdaObserver implements Observer {
    public final PlaylistEventHandler function;

    public LambdaObserver(PlaylistEventHandler playlistEventHandler) {
        this.function = playlistEventHandler;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof LambdaObserver)) {
            return this.function.equals(((LambdaObserver) obj).function);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
