package app.io;

/** A source read in one blocking call (ReadCoroutine runs it on the IO dispatcher). */
public interface Loader {
    Object load();
}
