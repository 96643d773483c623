package app.concurrent;

/** A result that completes once: value, listeners (Node stack) and waiters (Entry stack) that
 *  FileUtils.swapValue / swapNode / swapEntry compare-and-set. */
public class Tree {
    public volatile Object value;
    public volatile Node listeners;
    public volatile Entry waiters;
}
