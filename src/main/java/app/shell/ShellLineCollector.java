package app.shell;

/* Collects the lines of a privileged shell's error stream: the newest 20 are kept. */
public final class ShellLineCollector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Object first;
    public final Object second;

    public ShellLineCollector(Object first, Object second) {
        super(1);
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
                String line = (String) argument;
                T2.Intrinsics.e("line", line);
                kotlin.collections.ArrayDeque buffer = (kotlin.collections.ArrayDeque) this.first;
                kotlin.Pair pair;
                // With no deque captured, lines go to the shell's outputBuffer under queueLock,
                // the same lock runCommand takes to clear it. A captured deque is its own lock.
                if (buffer == null) {
                    RootShell rootShell = (RootShell) this.second;
                    pair = new kotlin.Pair(rootShell.outputBuffer, rootShell.queueLock);
                } else {
                    pair = new kotlin.Pair(buffer, buffer);
                }
                kotlin.collections.ArrayDeque lines = (kotlin.collections.ArrayDeque) pair.getFirst();
                synchronized (pair.getSecond()) {
                    lines.addLast(line);
                    // Only the newest 20 lines are kept; the 21st append drops the oldest.
                    while (lines.size() > 20) {
                        lines.removeFirst();
                    }
                }
                return kotlin.Unit.INSTANCE;
    }
}
