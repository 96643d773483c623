/*
 * Forwards a byte range to a terminal session, acting as a three-argument callback of data, offset
 * and length.
 */
package app.ui;

import com.termux.terminal.TerminalSession;

public final class TerminalWriteLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public final int variant;
    public final TerminalSession session;

    public TerminalWriteLambda(TerminalSession terminalSession, int i) {
        super(3);
        this.variant = i;
        this.session = terminalSession;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Both variants do the same: offset and length arrive as Numbers and go with the array
        // straight to TerminalSession.write, which gets exactly that slice.
        switch (this.variant) {
            case 0: {
                byte[] bytes = (byte[]) obj;
                int offset = ((Number) obj2).intValue();
                int length = ((Number) obj3).intValue();
                T2.i.e("d", bytes);
                this.session.write(bytes, offset, length);
                break;
            }
            default: {
                byte[] bytes = (byte[]) obj;
                int offset = ((Number) obj2).intValue();
                int length = ((Number) obj3).intValue();
                T2.i.e("d", bytes);
                this.session.write(bytes, offset, length);
                break;
            }
        }
        return E2.k_2.a;
    }
}
