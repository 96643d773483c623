/*
 * Terminal output adapter that forwards only two events: a title change goes to titleSink with the
 * new title, and written bytes go to inputSink with their offset and count. Bell, color, copy and
 * paste events are ignored. Both sinks may be null, and any exception a sink throws is swallowed,
 * so the terminal emulator never sees it.
 */
package app.ui;

import com.termux.terminal.TerminalOutput;

import app.runtime.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.result.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class TerminalCallbacks extends TerminalOutput {
    public Lambda inputSink;
    public Lambda titleSink;

    @Override // com.termux.terminal.TerminalOutput
    public final void onBell() {
    }

    @Override // com.termux.terminal.TerminalOutput
    public final void onColorsChanged() {
    }

    @Override // com.termux.terminal.TerminalOutput
    public final void onCopyTextToClipboard(String str) {
    }

    @Override // com.termux.terminal.TerminalOutput
    public final void onPasteTextFromClipboard() {
    }

    @Override // com.termux.terminal.TerminalOutput
    public final void titleChanged(String str, String str2) {
        try {
            Lambda lambda = this.titleSink;
            if (lambda != null) {
                ((Function1) lambda).invoke(str2);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override // com.termux.terminal.TerminalOutput
    public final void write(byte[] bArr, int i, int i2) {
        Intrinsics.checkParameter("data", bArr);
        try {
            Lambda lambda = this.inputSink;
            if (lambda != null) {
                ((Function3) lambda).invoke(bArr, Integer.valueOf(i), Integer.valueOf(i2));
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
