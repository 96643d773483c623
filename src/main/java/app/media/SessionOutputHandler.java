/*
 * Three-argument callback whose meaning depends on kind. Kinds 0 and 1 forward a byte range, given
 * as array, offset and count, to the TerminalSession held in target. Any other kind treats target
 * as a HashMap from id to a list of strings and adds the text read from a stream under that id.
 * The stream is closed on both branches of that last case.
 */
package app.media;

import app.common.CloseableUtil;
import kotlin.io.ByteStreamsKt;

import com.termux.terminal.TerminalSession;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SessionOutputHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    /**
     * Its type depends on kind: a TerminalSession for 0 and 1, a HashMap for the rest. A mismatch
     * fails at the cast.
     */
    public final Object target;
    public final int kind;

    public SessionOutputHandler(int i, Object target) {
        super(3);
        this.kind = i;
        this.target = target;
    }

    @Override
    public final Object invoke(Object d0, Object d1, Object d2) {
        switch (kind) {
            case 0:
                byte[] d = (byte[]) d0;
                int offset = ((Number) d1).intValue();
                int count = ((Number) d2).intValue();
                l2.h_2.e("d", d);
                ((TerminalSession) target).write(d, offset, count);
                return W1.i.a;
            case 1:
                byte[] d3 = (byte[]) d0;
                int offset2 = ((Number) d1).intValue();
                int count2 = ((Number) d2).intValue();
                l2.h_2.e("d", d3);
                ((TerminalSession) target).write(d3, offset2, count2);
                return W1.i.a;
            default:
                String id = (String) d0;
                String line = (String) d1;
                InputStream stdout = (InputStream) d2;
                // Collects the trimmed output per id; any other stream is just closed
                if (id == null || line != null) {
                    CloseableUtil.closeFinally(stdout, null);
                } else {
                    HashMap hashMap = (HashMap) target;
                    List list = (List) hashMap.get(id);
                    // The list for an id is created on first use, so repeated calls with the same
                    // id append in call order.
                    if (list == null) {
                        list = new ArrayList();
                        hashMap.put(id, list);
                    }
                    try {
                        // The whole stream is read into memory and decoded as UTF-8 before the
                        // result is stored as a String.
                        list.add(t2.j_2.o1(new String(ByteStreamsKt.readBytes(stdout), kotlin.text.Charsets.UTF_8)).toString());
                    } finally {
                        CloseableUtil.closeFinally(stdout, null);
                    }
                }
                return W1.i.a;
        }
    }
}
