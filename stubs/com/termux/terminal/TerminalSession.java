// Stand-in for the Termux terminal library (com.termux.terminal), which no reachable registry serves:
// written from this app's callers. A TerminalSession owns a TerminalEmulator and, when it is given a
// command, runs that command as a plain process (ProcessBuilder with working folder and environment).
// There is NO pseudo-terminal here: opening a pty needs native code, so the program sees pipes, stderr
// is merged into stdout, and this class stands in for the tty's line discipline (it echoes typed text,
// handles backspace, and hands whole lines to the program; Ctrl-C drops the typed line, Ctrl-D on an
// empty line closes its input; each "\n" of the program's output is shown as "\r\n", as a tty's onlcr
// does). Without a command the session runs nothing: its caller feeds output through
// getEmulator().append(...) and takes the typed input through TermBridge.inputReader(session).
package com.termux.terminal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class TerminalSession extends TerminalOutput {

    private static final byte[] END = new byte[0];

    private final String[] command;
    private final String cwd;
    private final String[] env;
    private final TerminalSessionClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TerminalEmulator emulator;
    private Process process;
    private volatile boolean running;
    private volatile int exitStatus;

    /** Set by callers that bridge a pty of their own; nothing here reads it (there is no pty). */
    public int mTerminalFileDescriptor = -1;

    private final LinkedBlockingQueue<byte[]> input = new LinkedBlockingQueue<>();
    private volatile boolean inputClosed;
    private byte[] pending;
    private int pendingOffset;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    /**
     * @param command program and arguments, or null for a session whose output and input are
     *                bridged by the caller
     * @param cwd     working folder, or null for the app's own
     * @param env     "NAME=value" entries that make up the whole environment, or null to inherit
     */
    public TerminalSession(String[] command, String cwd, String[] env, TerminalSessionClient client) {
        this.command = command;
        this.cwd = cwd;
        this.env = env;
        this.client = client;
    }

    /** Makes the emulator and starts the command. A failed start leaves getEmulator() null. */
    public void initializeEmulator(int columns, int rows) {
        emulator = new TerminalEmulator(this, columns, rows);
        if (command == null) {
            running = true;
            return;
        }
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        if (cwd != null) {
            builder.directory(new File(cwd));
        }
        Map<String, String> environment = builder.environment();
        if (env != null) {
            environment.clear();
            for (String entry : env) {
                int eq = entry.indexOf('=');
                if (eq > 0) {
                    environment.put(entry.substring(0, eq), entry.substring(eq + 1));
                }
            }
        }
        environment.put("COLUMNS", String.valueOf(columns));
        environment.put("LINES", String.valueOf(rows));
        try {
            process = builder.start();
        } catch (Exception e) {
            emulator = null;
            throw new RuntimeException("cannot start " + command[0], e);
        }
        running = true;
        final Process p = process;
        new Thread(() -> pumpOutput(p), "term-out").start();
        new Thread(() -> pumpInput(p), "term-in").start();
    }

    private void pumpOutput(Process p) {
        byte[] buffer = new byte[8192];
        try (InputStream in = p.getInputStream()) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                // A tty's output processing (onlcr) in place of the pty's: each "\n" reaches the emulator as "\r\n".
                final byte[] chunk = new String(buffer, 0, n, StandardCharsets.ISO_8859_1).replace("\n", "\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1);
                mainHandler.post(() -> {
                    emulator.append(chunk, chunk.length);
                    client.onTextChanged(this);
                });
            }
        } catch (Exception e) {
            client.logStackTraceWithMessage("TerminalSession", "output", e);
        }
        int status;
        try {
            status = p.waitFor();
        } catch (InterruptedException e) {
            status = -1;
        }
        final int code = status;
        mainHandler.post(() -> {
            exitStatus = code;
            running = false;
            closeInput();
            client.onSessionFinished(this);
        });
    }

    private void pumpInput(Process p) {
        byte[] buffer = new byte[4096];
        try (OutputStream out = p.getOutputStream()) {
            int n;
            while ((n = readInput(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (Exception e) {
            client.logStackTraceWithMessage("TerminalSession", "input", e);
        }
    }

    /** Input typed or pasted into the terminal, or an emulator's answer. */
    @Override
    public void write(byte[] data, int offset, int count) {
        if (inputClosed || count <= 0) {
            return;
        }
        if (command == null) {
            input.add(java.util.Arrays.copyOfRange(data, offset, offset + count));
            return;
        }
        // Line discipline in place of a tty: echo, erase, and whole lines to the program.
        ByteArrayOutputStream echo = new ByteArrayOutputStream();
        for (int i = offset; i < offset + count; i++) {
            int b = data[i] & 0xff;
            if (b == '\r' || b == '\n') {
                line.write('\n');
                echo.write('\r');
                echo.write('\n');
                // As a tty does, the line's echo is shown before the program can read the line and answer it.
                show(echo);
                input.add(line.toByteArray());
                line.reset();
            } else if (b == 0x7f || b == '\b') {
                byte[] typed = line.toByteArray();
                int end = typed.length;
                // Drop one whole UTF-8 character.
                while (end > 0 && (typed[end - 1] & 0xc0) == 0x80) {
                    end--;
                }
                if (end > 0) {
                    line.reset();
                    line.write(typed, 0, end - 1);
                    echo.write('\b');
                    echo.write(' ');
                    echo.write('\b');
                }
            } else if (b == 3) {
                // No signals without a tty: Ctrl-C drops the line being typed.
                line.reset();
                echo.write('^');
                echo.write('C');
                echo.write('\r');
                echo.write('\n');
            } else if (b == 4 && line.size() == 0) {
                closeInput();
                return;
            } else if (b >= 0x20 || b == '\t') {
                line.write(b);
                echo.write(b);
            }
        }
        show(echo);
    }

    /** Posts the echo gathered so far to the main thread, the queue the program's output takes too, and empties it. */
    private void show(ByteArrayOutputStream echo) {
        if (echo.size() > 0 && emulator != null) {
            byte[] shown = echo.toByteArray();
            echo.reset();
            mainHandler.post(() -> {
                emulator.append(shown, shown.length);
                client.onTextChanged(this);
            });
        }
    }

    /**
     * Blocks for typed input and copies all of it queued so far, up to buffer.length bytes, as the
     * terminal library's input queue does (a pasted line comes in one read); -1 once input is closed
     * and everything before has been read.
     */
    int readInput(byte[] buffer) throws InterruptedException {
        synchronized (input) {
            int n = 0;
            while (n < buffer.length) {
                if (pending == null || pendingOffset >= pending.length) {
                    if (n > 0 && (input.peek() == null || input.peek() == END)) {
                        return n;
                    }
                    pending = input.take();
                    pendingOffset = 0;
                    if (pending == END) {
                        input.add(END);
                        return -1;
                    }
                }
                int count = Math.min(buffer.length - n, pending.length - pendingOffset);
                System.arraycopy(pending, pendingOffset, buffer, n, count);
                pendingOffset += count;
                n += count;
            }
            return n;
        }
    }

    /** Ends the input: readers see the end after the input already queued. */
    void closeInput() {
        if (!inputClosed) {
            inputClosed = true;
            input.add(END);
        }
    }

    /** Writes one typed character (as the keyboard gives it) to the session. */
    public void writeCodePoint(boolean prependEscape, int codePoint) {
        StringBuilder text = new StringBuilder();
        if (prependEscape) {
            text.append('\033');
        }
        text.appendCodePoint(codePoint);
        write(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** New screen size from the view. Only the emulator follows; without a pty the program is not told. */
    public void updateSize(int columns, int rows) {
        if (emulator != null) {
            emulator.resize(columns, rows);
        }
    }

    public void finishIfRunning() {
        Process p = process;
        if (p != null && running) {
            p.destroy();
        } else if (command == null && running) {
            running = false;
            closeInput();
            mainHandler.post(() -> client.onSessionFinished(this));
        }
    }

    public TerminalEmulator getEmulator() {
        return emulator;
    }

    public String getTitle() {
        return emulator == null ? null : emulator.getTitle();
    }

    public boolean isRunning() {
        return running;
    }

    public int getExitStatus() {
        return exitStatus;
    }

    @Override
    public void titleChanged(String oldTitle, String newTitle) {
        client.onTitleChanged(this);
    }

    @Override
    public void onCopyTextToClipboard(String text) {
        client.onCopyTextToClipboard(this, text);
    }

    @Override
    public void onPasteTextFromClipboard() {
        client.onPasteTextFromClipboard(this);
    }

    @Override
    public void onBell() {
        client.onBell(this);
    }

    @Override
    public void onColorsChanged() {
        client.onColorsChanged(this);
    }
}
