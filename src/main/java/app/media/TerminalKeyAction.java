/*
 * One-argument action on TerminalActivity whose effect is chosen by kind. Kinds 0 to 3 send a
 * fixed string through sendText; kinds 4 to 8, 12 to 14 and any other value send a fixed key code
 * through sendKeyCode; kinds 9 to 11 flip the ctrl, alt and fn flags and refresh the matching
 * button. The View argument goes to l2.h_2.e and is otherwise unused.
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.TerminalActivity;

public final class TerminalKeyAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final int kind;

    public final TerminalActivity terminalActivity;

    public TerminalKeyAction(TerminalActivity terminalActivity, int kind) {
        super(1);
        this.kind = kind;
        this.terminalActivity = terminalActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch casts the argument to View first, so a non-View argument throws
        // ClassCastException before anything is sent.
        switch (this.kind) {
            case 0:
                View it = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it);
                // Sends the escape control character as text, not as a key code.
                TerminalActivity.sendText(this.terminalActivity, "\u001b");
                break;
            case 1:
                View it2 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it2);
                TerminalActivity.sendText(this.terminalActivity, "/");
                break;
            case 2:
                View it3 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it3);
                TerminalActivity.sendText(this.terminalActivity, "|");
                break;
            case 3:
                View it4 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it4);
                TerminalActivity.sendText(this.terminalActivity, "-");
                break;
            case 4:
                View it5 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it5);
                // The codes are passed to sendKeyCode exactly as written, one fixed number per
                // kind.
                TerminalActivity.sendKeyCode(this.terminalActivity, 122);
                break;
            case 5:
                View it6 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it6);
                TerminalActivity.sendKeyCode(this.terminalActivity, 19);
                break;
            case 6:
                View it7 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it7);
                TerminalActivity.sendKeyCode(this.terminalActivity, 123);
                break;
            case 7:
                View it8 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it8);
                TerminalActivity.sendKeyCode(this.terminalActivity, 92);
                break;
            case 8:
                View it9 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it9);
                TerminalActivity.sendKeyCode(this.terminalActivity, 61);
                break;
            case 9:
                View it10 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it10);
                TerminalActivity terminalActivity = this.terminalActivity;
                // The flag is flipped before setToggleState reads it, so the button shows the
                // state after the click. Example: ctrlActive false becomes true and
                // setToggleState(ctrlButton, true) runs; a second click restores false.
                terminalActivity.ctrlActive = !terminalActivity.ctrlActive;
                TerminalActivity.setToggleState(terminalActivity.ctrlButton, terminalActivity.ctrlActive);
                break;
            case 10:
                View it11 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it11);
                TerminalActivity terminalActivity2 = this.terminalActivity;
                // Same flip-then-refresh order as ctrl, here on altActive and altButton. The three
                // flags are independent, so more than one can be on at once.
                terminalActivity2.altActive = !terminalActivity2.altActive;
                TerminalActivity.setToggleState(terminalActivity2.altButton, terminalActivity2.altActive);
                break;
            case 11:
                View it12 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it12);
                TerminalActivity terminalActivity3 = this.terminalActivity;
                // fn follows the same pattern; the flags live on the activity, so they persist
                // across calls and across instances of this class.
                terminalActivity3.fnActive = !terminalActivity3.fnActive;
                TerminalActivity.setToggleState(terminalActivity3.fnButton, terminalActivity3.fnActive);
                break;
            case 12:
                View it13 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it13);
                TerminalActivity.sendKeyCode(this.terminalActivity, 21);
                break;
            case 13:
                View it14 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it14);
                TerminalActivity.sendKeyCode(this.terminalActivity, 20);
                break;
            case 14:
                View it15 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it15);
                TerminalActivity.sendKeyCode(this.terminalActivity, 22);
                break;
            // Any kind outside 0 to 14, negative ones included, lands here and sends 93.
            default:
                View it16 = (View) obj;
                l2.h_2.e("<anonymous parameter 0>", it16);
                TerminalActivity.sendKeyCode(this.terminalActivity, 93);
                break;
        }
        return W1.i.a;
    }
}
