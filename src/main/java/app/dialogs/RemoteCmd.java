/*
 * Describes a command to run for a connection label: working directory, command text, whether to
 * use a terminal and a login shell, and a display label. Equality and hashing cover all six
 * fields.
 */
package app.dialogs;

import app.keys.CodeHelpers;
import app.tasks.DialogHelper;

public final class RemoteCmd {
    public final String command;
    public final String connLabel;
    public final boolean inTerminal;
    public final String label;
    public final boolean loginShell;
    public final String workdir;

    public RemoteCmd(String connLabel, String workdir, String command, boolean inTerminal, boolean loginShell, String label) {
        l2.h_2.e("connLabel", connLabel);
        // Only connLabel, workdir and command are passed to l2.h_2.e; the flags and label are
        // stored as given.
        l2.h_2.e("workdir", workdir);
        l2.h_2.e("command", command);
        this.connLabel = connLabel;
        this.workdir = workdir;
        this.command = command;
        this.inTerminal = inTerminal;
        this.loginShell = loginShell;
        this.label = label;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RemoteCmd)) {
            return false;
        }
        RemoteCmd other = (RemoteCmd) o;
        String otherConnLabel = other.connLabel;
        // Fields are compared in constructor order, stopping at the first difference, with the two
        // flags compared by value.
        if (!l2.h_2.a(this.connLabel, otherConnLabel)) {
            return false;
        }
        if (!l2.h_2.a(workdir, other.workdir)) {
            return false;
        }
        if (!l2.h_2.a(command, other.command)) {
            return false;
        }
        if (inTerminal != other.inTerminal) {
            return false;
        }
        if (loginShell != other.loginShell) {
            return false;
        }
        if (!l2.h_2.a(label, other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds connLabel, workdir, command and both flags with multiplier 31 through
        // DialogHelper, then adds the label hash last without another multiply.
        int h = connLabel.hashCode() * 31;
        int h1 = DialogHelper.hashString(workdir, h, 31);
        int h2 = DialogHelper.hashBoolean(DialogHelper.hashBoolean(DialogHelper.hashString(command, h1, 31), 31, this.inTerminal), 31, this.loginShell);
        return label.hashCode() + h2;
    }

    @Override
    public final String toString() {
        // Prints every field in constructor order in a RemoteCmd(...) form.
        return CodeHelpers.finishWith(new StringBuilder("RemoteCmd(connLabel=").append(connLabel).append(", workdir=").append(workdir).append(", command=").append(command).append(", inTerminal=").append(inTerminal).append(", loginShell=").append(loginShell).append(", label="), label, ")");
    }
}
