// Stand-in for the Termux terminal library (com.termux.terminal), which no reachable registry serves:
// written from this app's callers. A small screen emulator: a rows x columns character grid fed with
// UTF-8 output. It handles printable text, CR, LF, backspace, tab, bell, the title OSC (0/2), and the
// CSI sequences that shells and simple tools use for cursor moves and erasing. Colours and attributes
// (SGR) are read and ignored; there is no scrollback.
package com.termux.terminal;

import java.nio.charset.StandardCharsets;

/**
 * Bytes from append are decoded from UTF-8 into code points and passed one at a time to process, a
 * state machine that either writes printable characters into the grid at the cursor or gathers an
 * escape sequence and hands it to csi or osc when it ends. The cursor, saved cursor, grid and
 * parser state are shared by all these steps, so bytes must arrive in output order and from one
 * thread. Answers to status and identity queries, and pasted text, go back through the
 * TerminalOutput given at construction, which also receives title and bell events.
 */
public final class TerminalEmulator {

    public int mColumns;
    public int mRows;

    private final TerminalOutput output;
    private char[][] screen;
    private int cursorRow;
    private int cursorCol;
    private int savedRow;
    private int savedCol;
    private String title;

    private static final int NORMAL = 0, ESC = 1, CSI = 2, OSC = 3, ESC_CHARSET = 4, OSC_ESC = 5;
    private int state = NORMAL;
    private final int[] params = new int[16];
    private int paramCount;
    private boolean privateMarker;
    private final StringBuilder oscText = new StringBuilder();

    private int utf8Left;
    private int utf8Value;

    public TerminalEmulator(TerminalOutput output, int columns, int rows) {
        this.output = output;
        this.mColumns = Math.max(1, columns);
        this.mRows = Math.max(1, rows);
        screen = new char[mRows][mColumns];
        for (char[] row : screen) {
            java.util.Arrays.fill(row, ' ');
        }
    }

    /** Feeds the first length bytes of data, UTF-8 encoded program output. */
    public void append(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            int b = data[i] & 0xff;
            if (utf8Left > 0 && (b & 0xc0) == 0x80) {
                utf8Value = (utf8Value << 6) | (b & 0x3f);
                if (--utf8Left == 0) {
                    process(utf8Value);
                }
                continue;
            }
            utf8Left = 0;
            if (b < 0x80) {
                process(b);
            } else if ((b & 0xe0) == 0xc0) {
                utf8Left = 1;
                utf8Value = b & 0x1f;
            } else if ((b & 0xf0) == 0xe0) {
                utf8Left = 2;
                utf8Value = b & 0x0f;
            } else if ((b & 0xf8) == 0xf0) {
                utf8Left = 3;
                utf8Value = b & 0x07;
            } else {
                process(0xfffd);
            }
        }
    }

    private void process(int c) {
        switch (state) {
            case ESC:
                state = NORMAL;
                if (c == '[') {
                    state = CSI;
                    paramCount = 0;
                    params[0] = 0;
                    privateMarker = false;
                } else if (c == ']') {
                    state = OSC;
                    oscText.setLength(0);
                } else if (c == '(' || c == ')') {
                    state = ESC_CHARSET;
                } else if (c == '7') {
                    savedRow = cursorRow;
                    savedCol = cursorCol;
                } else if (c == '8') {
                    cursorRow = savedRow;
                    cursorCol = savedCol;
                } else if (c == 'M') {
                    if (cursorRow == 0) {
                        scrollDown(0, 1);
                    } else {
                        cursorRow--;
                    }
                } else if (c == 'c') {
                    eraseRows(0, mRows);
                    cursorRow = cursorCol = 0;
                }
                return;
            case ESC_CHARSET:
                state = NORMAL;
                return;
            case CSI:
                if (c >= '0' && c <= '9') {
                    if (paramCount == 0) {
                        paramCount = 1;
                    }
                    int i = paramCount - 1;
                    params[i] = Math.min(9999, params[i] * 10 + (c - '0'));
                } else if (c == ';') {
                    if (paramCount == 0) {
                        paramCount = 1;
                    }
                    if (paramCount < params.length) {
                        params[paramCount++] = 0;
                    }
                } else if (c == '?' || c == '>' || c == '=') {
                    privateMarker = true;
                } else if (c >= 0x40 && c <= 0x7e) {
                    state = NORMAL;
                    csi(c);
                } else if (c == 0x1b) {
                    state = ESC;
                }
                return;
            case OSC:
                if (c == 7) {
                    osc();
                    state = NORMAL;
                } else if (c == 0x1b) {
                    state = OSC_ESC;
                } else if (oscText.length() < 4096) {
                    oscText.appendCodePoint(c);
                }
                return;
            case OSC_ESC:
                osc();
                state = c == 0x1b ? ESC : NORMAL;
                return;
            default:
                break;
        }
        switch (c) {
            case 0x1b:
                state = ESC;
                break;
            case '\r':
                cursorCol = 0;
                break;
            case '\n':
            case 0x0b:
            case 0x0c:
                lineFeed();
                break;
            case '\b':
                cursorCol = Math.max(0, Math.min(cursorCol, mColumns - 1) - 1);
                break;
            case '\t':
                cursorCol = Math.min(mColumns - 1, (cursorCol / 8 + 1) * 8);
                break;
            case 7:
                output.onBell();
                break;
            default:
                if (c < 0x20 || c == 0x7f) {
                    break;
                }
                if (cursorCol >= mColumns) {
                    cursorCol = 0;
                    lineFeed();
                }
                // Every character fills exactly one cell, and a code point above U+FFFF is stored
                // as a single U+FFFD. The Termux library keeps such code points whole and gives
                // wide characters two columns.
                screen[cursorRow][cursorCol++] = c > 0xffff ? '\ufffd' : (char) c;
                break;
        }
    }

    private int param(int index, int defaultValue) {
        return index < paramCount && params[index] != 0 ? params[index] : defaultValue;
    }

    private void csi(int c) {
        int n = param(0, 1);
        if (privateMarker && c != 'c') {
            return; // private modes (cursor visibility, alternate screen, ...) are not kept
        }
        switch (c) {
            case 'A': cursorRow = Math.max(0, cursorRow - n); break;
            case 'B': cursorRow = Math.min(mRows - 1, cursorRow + n); break;
            case 'C': cursorCol = Math.min(mColumns - 1, cursorCol + n); break;
            case 'D': cursorCol = Math.max(0, Math.min(cursorCol, mColumns - 1) - n); break;
            case 'E': cursorRow = Math.min(mRows - 1, cursorRow + n); cursorCol = 0; break;
            case 'F': cursorRow = Math.max(0, cursorRow - n); cursorCol = 0; break;
            case 'G': case '`': cursorCol = clamp(n - 1, mColumns); break;
            case 'd': cursorRow = clamp(n - 1, mRows); break;
            case 'H': case 'f':
                cursorRow = clamp(param(0, 1) - 1, mRows);
                cursorCol = clamp(param(1, 1) - 1, mColumns);
                break;
            case 'J': {
                int mode = param(0, 0);
                int col = Math.min(cursorCol, mColumns);
                if (mode == 0) {
                    java.util.Arrays.fill(screen[cursorRow], col, mColumns, ' ');
                    eraseRows(cursorRow + 1, mRows);
                } else if (mode == 1) {
                    eraseRows(0, cursorRow);
                    java.util.Arrays.fill(screen[cursorRow], 0, Math.min(col + 1, mColumns), ' ');
                } else {
                    eraseRows(0, mRows);
                }
                break;
            }
            case 'K': {
                int mode = param(0, 0);
                int col = Math.min(cursorCol, mColumns);
                if (mode == 0) {
                    java.util.Arrays.fill(screen[cursorRow], col, mColumns, ' ');
                } else if (mode == 1) {
                    java.util.Arrays.fill(screen[cursorRow], 0, Math.min(col + 1, mColumns), ' ');
                } else {
                    eraseRows(cursorRow, cursorRow + 1);
                }
                break;
            }
            case 'X': {
                int col = Math.min(cursorCol, mColumns);
                java.util.Arrays.fill(screen[cursorRow], col, Math.min(mColumns, col + n), ' ');
                break;
            }
            case 'P': case '@': {
                char[] row = screen[cursorRow];
                int col = Math.min(cursorCol, mColumns - 1);
                n = Math.min(n, mColumns - col);
                if (c == 'P') {
                    System.arraycopy(row, col + n, row, col, mColumns - col - n);
                    java.util.Arrays.fill(row, mColumns - n, mColumns, ' ');
                } else {
                    System.arraycopy(row, col, row, col + n, mColumns - col - n);
                    java.util.Arrays.fill(row, col, col + n, ' ');
                }
                break;
            }
            case 'L': scrollDown(cursorRow, n); break;
            case 'M': scrollUp(cursorRow, n); break;
            case 'S': scrollUp(0, n); break;
            case 'T': scrollDown(0, n); break;
            case 's': savedRow = cursorRow; savedCol = cursorCol; break;
            case 'u': cursorRow = savedRow; cursorCol = savedCol; break;
            case 'n':
                if (param(0, 0) == 6) {
                    output.write("\033[" + (cursorRow + 1) + ";" + (Math.min(cursorCol, mColumns - 1) + 1) + "R");
                } else if (param(0, 0) == 5) {
                    output.write("\033[0n");
                }
                break;
            case 'c':
                if (!privateMarker) {
                    output.write("\033[?1;2c");
                }
                break;
            default:
                break; // SGR (m), modes (h/l), margins (r) and the rest are ignored
        }
    }

    private void osc() {
        String text = oscText.toString();
        int semicolon = text.indexOf(';');
        if (semicolon > 0) {
            String code = text.substring(0, semicolon);
            if (code.equals("0") || code.equals("2")) {
                String old = title;
                title = text.substring(semicolon + 1);
                output.titleChanged(old, title);
            }
        }
        oscText.setLength(0);
    }

    private static int clamp(int value, int size) {
        return Math.max(0, Math.min(size - 1, value));
    }

    private void lineFeed() {
        if (cursorRow >= mRows - 1) {
            scrollUp(0, 1);
            cursorRow = mRows - 1;
        } else {
            cursorRow++;
        }
    }

    /** Moves rows from top+n up to top, blanking the freed rows at the bottom. */
    private void scrollUp(int top, int n) {
        n = Math.min(n, mRows - top);
        for (int r = top; r < mRows; r++) {
            if (r + n < mRows) {
                screen[r] = screen[r + n];
            } else {
                screen[r] = blankRow();
            }
        }
    }

    /** Moves rows from top down by n, blanking the freed rows at top. */
    private void scrollDown(int top, int n) {
        n = Math.min(n, mRows - top);
        for (int r = mRows - 1; r >= top; r--) {
            screen[r] = r - n >= top ? screen[r - n] : blankRow();
        }
    }

    private char[] blankRow() {
        char[] row = new char[mColumns];
        java.util.Arrays.fill(row, ' ');
        return row;
    }

    private void eraseRows(int from, int to) {
        for (int r = Math.max(0, from); r < Math.min(to, mRows); r++) {
            screen[r] = blankRow();
        }
    }

    /** Changes the grid size. Rows leave at the top when it shrinks below the cursor. */
    public void resize(int columns, int rows) {
        columns = Math.max(1, columns);
        rows = Math.max(1, rows);
        if (columns == mColumns && rows == mRows) {
            return;
        }
        // The grid is only cropped or padded here. Rows scrolled off the top are lost, and cut
        // columns are not rewrapped. The Termux library reflows lines to the new width and keeps
        // rows in its transcript. Example: with the cursor on row 9 and the size shrinking to 5
        // rows, shift is 5, so old rows 5 to 9 become rows 0 to 4.
        int shift = Math.max(0, cursorRow - (rows - 1));
        char[][] next = new char[rows][];
        for (int r = 0; r < rows; r++) {
            next[r] = new char[columns];
            java.util.Arrays.fill(next[r], ' ');
            if (r + shift < mRows) {
                System.arraycopy(screen[r + shift], 0, next[r], 0, Math.min(columns, mColumns));
            }
        }
        screen = next;
        mColumns = columns;
        mRows = rows;
        cursorRow = clamp(cursorRow - shift, rows);
        cursorCol = Math.min(cursorCol, columns);
        savedRow = clamp(savedRow, rows);
        savedCol = Math.min(savedCol, columns);
    }

    /** Text of one screen row, trailing blanks removed. */
    public String getRowText(int row) {
        return trimEnd(new String(screen[row]));
    }

    public String getScreenText() {
        return getSelectedText(0, 0, mColumns - 1, mRows - 1).trim();
    }

    /**
     * Text from column x1 of row y1 to column x2 of row y2, both ends included; rows are joined
     * with newlines.
     */
    public String getSelectedText(int x1, int y1, int x2, int y2) {
        y1 = clamp(y1, mRows);
        y2 = clamp(y2, mRows);
        StringBuilder text = new StringBuilder();
        for (int r = y1; r <= y2; r++) {
            int from = r == y1 ? clamp(x1, mColumns) : 0;
            int to = r == y2 ? clamp(x2, mColumns) + 1 : mColumns;
            if (from < to) {
                text.append(trimEnd(new String(screen[r], from, to - from)));
            }
            if (r < y2) {
                text.append('\n');
            }
        }
        return text.toString();
    }

    private static String trimEnd(String s) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == ' ') {
            end--;
        }
        return s.substring(0, end);
    }

    /** Sends text to the program as typed input; line ends become carriage returns. */
    public void paste(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // Only line ends are changed before the text is sent. The Termux library also removes
        // escape and C1 control characters, and it wraps the text in bracketed-paste markers when
        // the program has enabled that mode.
        String typed = text.replace("\r\n", "\r").replace('\n', '\r');
        output.write(typed.getBytes(StandardCharsets.UTF_8));
    }

    public int getCursorRow() {
        return cursorRow;
    }

    /** Cursor column, kept within the screen (a full row leaves it one past the end). */
    public int getCursorCol() {
        return Math.min(cursorCol, mColumns - 1);
    }

    public String getTitle() {
        return title;
    }
}
