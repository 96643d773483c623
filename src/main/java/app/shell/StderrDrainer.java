package app.shell;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/* Reads a privileged shell's error stream to the end on its own thread (RootShell.connect). */
public final class StderrDrainer implements java.lang.Runnable {
    public final Object first;
    public final Object second;
    public final Object third;

    public StderrDrainer(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
                kotlin.collections.ArrayDeque lineSink = (kotlin.collections.ArrayDeque) this.third;
                RootShell rootShell = (RootShell) this.first;
                T2.i.e("this$0", rootShell);
                ProcessWrapper processWrapper = (ProcessWrapper) this.second;
                T2.i.e("$p", processWrapper);
                try {
                    InputStream errorStream = processWrapper.process.getErrorStream();
                    T2.i.d("getErrorStream(...)", errorStream);
                    InputStreamReader reader = new InputStreamReader(errorStream);
                    // The error stream is read to the end line by line. Read failures are
                    // swallowed.
                    D1.a_2.A(new BufferedReader(reader), new ShellLambda(lineSink, 0, rootShell));
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                return;
    }
}
