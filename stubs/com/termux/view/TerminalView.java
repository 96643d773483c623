// Stand-in for the Termux terminal library (com.termux.view), which no reachable registry serves:
// written from this app's callers. TerminalView draws the attached session's emulator screen as
// text in the typeface set (monospace until setTypeface) with a block cursor, sizes the emulator to
// fit the view, sends hardware and soft keyboard input to the session, and offers a simple text
// selection (long press, then drag).
package com.termux.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;

public class TerminalView extends View {

    public TerminalEmulator mEmulator;
    public TerminalSession mTermSession;
    private TerminalViewClient client;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float charWidth;
    private int lineHeight;
    private int ascent;

    private boolean selecting;
    private int selStartRow, selStartCol, selEndRow, selEndCol;
    private final TextSelectionCursorController selectionController = new TextSelectionCursorController();

    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private float scale = 1f;

    public TerminalView(Context context) {
        this(context, null);
    }

    public TerminalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTypeface(Typeface.MONOSPACE);
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        setFocusable(true);
        setFocusableInTouchMode(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (selecting) {
                    stopTextSelectionMode();
                } else {
                    requestFocus();
                    if (client != null) {
                        client.onSingleTapUp(e);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (client != null && client.onLongPress(e)) {
                    return;
                }
                if (mEmulator != null) {
                    selStartRow = selEndRow = rowAt(e.getY());
                    selStartCol = selEndCol = colAt(e.getX());
                    selecting = true;
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    if (client != null) {
                        client.copyModeChanged(true);
                    }
                    invalidate();
                }
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                if (client != null) {
                    scale = client.onScale(scale);
                }
                return true;
            }
        });
    }

    public void setTerminalViewClient(TerminalViewClient client) {
        this.client = client;
    }

    /** Text size in pixels. */
    public void setTextSize(int size) {
        paint.setTextSize(size);
        charWidth = paint.measureText("M");
        lineHeight = Math.max(1, (int) Math.ceil(paint.getFontSpacing()));
        ascent = (int) Math.ceil(-paint.ascent());
        updateSize();
        invalidate();
    }

    /** The typeface the screen is drawn with (the library's member); the size stays. */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        setTextSize((int) paint.getTextSize());
    }

    /** Shows this session; false when it is already shown. */
    public boolean attachSession(TerminalSession session) {
        if (session == mTermSession) {
            return false;
        }
        mTermSession = session;
        mEmulator = session == null ? null : session.getEmulator();
        stopTextSelectionMode();
        updateSize();
        if (client != null) {
            client.onEmulatorSet();
        }
        invalidate();
        return true;
    }

    /** Redraws after the emulator's screen changed. */
    public void onScreenUpdated() {
        if (mTermSession != null && mEmulator != mTermSession.getEmulator()) {
            mEmulator = mTermSession.getEmulator();
            updateSize();
            if (client != null) {
                client.onEmulatorSet();
            }
        }
        invalidate();
    }

    /** Fits the emulator's columns and rows to the view's size. */
    public void updateSize() {
        // When no emulator exists yet this stub returns without sizing; the library's view instead
        // calls the session's updateSize, which starts the emulator, and then reads the new
        // emulator and tells the client.
        if (getWidth() <= 0 || getHeight() <= 0 || mTermSession == null || mEmulator == null || charWidth <= 0) {
            return;
        }
        int columns = Math.max(4, (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) / charWidth));
        int rows = Math.max(4, (getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
        if (columns != mEmulator.mColumns || rows != mEmulator.mRows) {
            mTermSession.updateSize(columns, rows);
            // As the library's view does, the client hears of the new size (its session's pty follows it).
            if (client != null) {
                client.onEmulatorSet();
            }
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The screen is drawn in fixed colours (black background, light grey text) with one glyph
        // per cell. Unlike the library's renderer, it ignores the emulator's colour scheme and
        // text attributes. It also has no scrollback: only rows 0 to mRows-1 are ever drawn,
        // whereas the library's view can scroll up into the transcript.
        canvas.drawColor(Color.BLACK);
        TerminalEmulator emulator = mEmulator;
        if (emulator == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (selecting) {
            int[] s = new int[4];
            selectionController.getSelectors(s);
            paint.setColor(0x664488ff);
            for (int r = s[0]; r <= s[1]; r++) {
                int from = r == s[0] ? s[2] : 0;
                int to = r == s[1] ? s[3] + 1 : emulator.mColumns;
                canvas.drawRect(left + from * charWidth, top + r * lineHeight,
                        left + to * charWidth, top + (r + 1) * lineHeight, paint);
            }
        }
        int cursorRow = emulator.getCursorRow();
        int cursorCol = emulator.getCursorCol();
        // A block cursor is always drawn here while the view is selected or has no client. The
        // library's view also honours the emulator's cursor visibility and style, and blinks the
        // cursor.
        if (client == null || client.isTerminalViewSelected()) {
            paint.setColor(0xffd0d0d0);
            canvas.drawRect(left + cursorCol * charWidth, top + cursorRow * lineHeight,
                    left + (cursorCol + 1) * charWidth, top + (cursorRow + 1) * lineHeight, paint);
        }
        for (int r = 0; r < emulator.mRows; r++) {
            String text = emulator.getRowText(r);
            for (int c = 0; c < text.length(); c++) {
                char ch = text.charAt(c);
                if (ch == ' ') {
                    continue;
                }
                boolean underCursor = r == cursorRow && c == cursorCol;
                paint.setColor(underCursor ? Color.BLACK : 0xffd0d0d0);
                canvas.drawText(text, c, c + 1, left + c * charWidth, top + r * lineHeight + ascent, paint);
            }
        }
    }

    private int rowAt(float y) {
        int rows = mEmulator == null ? 1 : mEmulator.mRows;
        return Math.max(0, Math.min(rows - 1, (int) ((y - getPaddingTop()) / lineHeight)));
    }

    private int colAt(float x) {
        int columns = mEmulator == null ? 1 : mEmulator.mColumns;
        return Math.max(0, Math.min(columns - 1, (int) ((x - getPaddingLeft()) / charWidth)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (selecting && event.getAction() == MotionEvent.ACTION_MOVE && !scaler.isInProgress()) {
            selEndRow = rowAt(event.getY());
            selEndCol = colAt(event.getX());
            invalidate();
        }
        if (!scaler.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        return true;
    }

    public boolean isSelectingText() {
        return selecting;
    }

    public TextSelectionCursorController getTextSelectionCursorController() {
        return selectionController;
    }

    public void stopTextSelectionMode() {
        if (selecting) {
            selecting = false;
            if (client != null) {
                client.copyModeChanged(false);
            }
            invalidate();
        }
    }

    /** The selected range of the screen. */
    public final class TextSelectionCursorController {
        /** Fills start row, end row, start column, end column (ends included, start first). */
        public void getSelectors(int[] out) {
            boolean forward = selStartRow < selEndRow || (selStartRow == selEndRow && selStartCol <= selEndCol);
            out[0] = forward ? selStartRow : selEndRow;
            out[1] = forward ? selEndRow : selStartRow;
            out[2] = forward ? selStartCol : selEndCol;
            out[3] = forward ? selEndCol : selStartCol;
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        boolean charBased = client != null && client.shouldEnforceCharBasedInput();
        outAttrs.inputType = charBased
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                : InputType.TYPE_NULL;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                String s = text.toString();
                boolean ctrl = client != null && client.readControlKey();
                boolean alt = client != null && client.readAltKey();
                for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
                    int cp = s.codePointAt(i);
                    inputCodePoint(cp == '\n' ? '\r' : cp, ctrl, alt);
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                for (int i = 0; i < beforeLength; i++) {
                    inputCodePoint(0x7f, false, false);
                }
                return true;
            }
        };
    }

    /**
     * These are fixed sequences that ignore the terminal's modes and any Shift or Ctrl key. The
     * library's key handler differs: it sends, for example, ESC O A for the up arrow in
     * application cursor mode, and it adds modifier parameters.
     */
    private static String keySequence(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: case KeyEvent.KEYCODE_NUMPAD_ENTER: return "\r";
            case KeyEvent.KEYCODE_DEL: return "\u007f";
            case KeyEvent.KEYCODE_FORWARD_DEL: return "\033[3~";
            case KeyEvent.KEYCODE_TAB: return "\t";
            case KeyEvent.KEYCODE_ESCAPE: return "\033";
            case KeyEvent.KEYCODE_DPAD_UP: return "\033[A";
            case KeyEvent.KEYCODE_DPAD_DOWN: return "\033[B";
            case KeyEvent.KEYCODE_DPAD_RIGHT: return "\033[C";
            case KeyEvent.KEYCODE_DPAD_LEFT: return "\033[D";
            case KeyEvent.KEYCODE_MOVE_HOME: return "\033[H";
            case KeyEvent.KEYCODE_MOVE_END: return "\033[F";
            case KeyEvent.KEYCODE_PAGE_UP: return "\033[5~";
            case KeyEvent.KEYCODE_PAGE_DOWN: return "\033[6~";
            default: return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mTermSession == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (client != null && client.onKeyDown(keyCode, event, mTermSession)) {
            invalidate();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (client != null && client.shouldBackButtonBeMappedToEscape()) {
                mTermSession.write("\033");
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        String sequence = keySequence(keyCode);
        if (sequence != null) {
            mTermSession.write((event.isAltPressed() ? "\033" : "") + sequence);
            return true;
        }
        boolean ctrl = event.isCtrlPressed() || (client != null && client.readControlKey());
        boolean alt = event.isAltPressed() || (client != null && client.readAltKey());
        int meta = event.getMetaState() & ~(KeyEvent.META_CTRL_MASK | KeyEvent.META_ALT_MASK);
        if (client != null && client.readShiftKey()) {
            meta |= KeyEvent.META_SHIFT_ON;
        }
        int codePoint = event.getUnicodeChar(meta);
        if (codePoint == 0 || (codePoint & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            return super.onKeyDown(keyCode, event);
        }
        inputCodePoint(codePoint, ctrl, alt);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (client != null && client.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Sends one typed character, applying Ctrl (control codes) and Alt (an escape before it). */
    private void inputCodePoint(int codePoint, boolean ctrl, boolean alt) {
        if (mTermSession == null) {
            return;
        }
        if (client != null && client.onCodePoint(codePoint, ctrl, mTermSession)) {
            return;
        }
        // Letters and '@' through '_' are masked to their control codes, so 'c' (0x63) becomes
        // 0x03. Ctrl with '3' to '8' or '/' passes through unchanged in this stub, while the
        // library's view maps those keys to the codes 27 to 31 and 127.
        if (ctrl) {
            if ((codePoint >= 'a' && codePoint <= 'z') || (codePoint >= '@' && codePoint <= '_')) {
                codePoint &= 0x1f;
            } else if (codePoint == ' ' || codePoint == '2') {
                codePoint = 0;
            } else if (codePoint == '?') {
                codePoint = 0x7f;
            }
        }
        mTermSession.writeCodePoint(alt, codePoint);
    }
}
