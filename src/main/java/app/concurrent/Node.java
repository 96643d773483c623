package app.concurrent;

/** A completion listener of a Tree: the task to run and the executor to run it on; nodes form a stack through next. */
public final class Node {
    public final Runnable task;
    public final java.util.concurrent.Executor executor;
    public Node next;

    public Node(Runnable task, java.util.concurrent.Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
