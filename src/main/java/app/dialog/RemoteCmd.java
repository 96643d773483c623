/*
 * Describes a command to run: its text and working directory, an optional connection label and
 * display label, terminal and login-shell flags, and where it runs. The full constructor rejects
 * any target other than ssh, local, root, shizuku and shizuku_root with IllegalArgumentException.
 * isLocalAccess is true for every accepted target except ssh. The two Shizuku targets are also
 * reported by isShizukuAccess. equals and hashCode cover all seven fields.
 */
package app.dialog;

import app.util.HashUtils;
import T2.Intrinsics;

public final class RemoteCmd {
    public final String command;
    public final String connLabel;
    public final boolean inTerminal;
    public final String label;
    public final boolean loginShell;
    public final String target;
    public final String workdir;

    public RemoteCmd(String str, String str2, String str3) {
        // Short form: connLabel and label are empty, the terminal flag is on and the login-shell
        // flag is off. The three arguments become workdir, command and target, in that order.
        this("", str, str2, true, false, "", str3);
    }

    public final boolean isLocalAccess() {
        String str = this.target;
        // Because the constructor limits target, this amounts to "target is not ssh".
        return Intrinsics.areEqual(str, "local") || Intrinsics.areEqual(str, "root") || isShizukuAccess();
    }

    public final boolean isShizukuAccess() {
        String str = this.target;
        return Intrinsics.areEqual(str, "shizuku") || Intrinsics.areEqual(str, "shizuku_root");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteCmd)) {
            return false;
        }
        RemoteCmd remoteCmd = (RemoteCmd) obj;
        String str4 = remoteCmd.connLabel;
        String str5 = this.connLabel;
        if (!Intrinsics.areEqual(str5, str4) || !Intrinsics.areEqual(this.workdir, remoteCmd.workdir) || !Intrinsics.areEqual(this.command, remoteCmd.command) || this.inTerminal != remoteCmd.inTerminal || this.loginShell != remoteCmd.loginShell || !Intrinsics.areEqual(this.label, remoteCmd.label) || !Intrinsics.areEqual(this.target, remoteCmd.target)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fields are folded in the same order that equals compares them, and the two booleans are
        // mixed in through HashUtils.combineBoolean.
        int hashCode = this.connLabel.hashCode() * 31;
        String str = this.workdir;
        int combine = HashUtils.combineHash(str, hashCode, 31);
        String str2 = this.command;
        int combine2 = HashUtils.combineHash(this.label, HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.combineHash(str2, combine, 31), 31, this.inTerminal), 31, this.loginShell), 31);
        String str3 = this.target;
        return combine2 + str3.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RemoteCmd(connLabel=");
        sb.append(this.connLabel);
        sb.append(", workdir=");
        sb.append(this.workdir);
        sb.append(", command=");
        sb.append(this.command);
        sb.append(", inTerminal=");
        sb.append(this.inTerminal);
        sb.append(", loginShell=");
        sb.append(this.loginShell);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", target=");
        return HashUtils.append(sb, this.target, ")");
    }

    public RemoteCmd(String str, String str2, String str3, boolean z, boolean z2, String str4, String str5) {
        // Only workdir, command and target are checked for null here; connLabel and label are
        // stored as given.
        Intrinsics.checkNotNullParameter("workdir", str2);
        Intrinsics.checkNotNullParameter("command", str3);
        Intrinsics.checkNotNullParameter("target", str5);
        this.connLabel = str;
        this.workdir = str2;
        this.command = str3;
        this.inTerminal = z;
        this.loginShell = z2;
        this.label = str4;
        this.target = str5;
        // The check runs after every field is assigned, but a bad target still aborts
        // construction; for example, target "adb" throws "Failed requirement.".
        if (!str5.equals("ssh") && !str5.equals("local") && !str5.equals("root") && !str5.equals("shizuku") && !str5.equals("shizuku_root")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }
}
