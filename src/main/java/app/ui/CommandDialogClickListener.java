/*
 * Turns the confirm click of a command dialog into either a background run or a terminal run. The
 * dialog views are kept by reference and read only when the button is pressed, so the command
 * reflects what the user entered at that moment. A background run goes through
 * DiffUtils.startCommand and shows a toast. A terminal run opens in the given session when a
 * session id was supplied; otherwise a TerminalCommandCoroutine is handed off with the fragment's
 * view lifecycle owner.
 */
package app.ui;
import com.dormeno.app.R;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import app.dialog.RemoteCmd;
import app.dialog.SavedConnection;
import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class CommandDialogClickListener implements DialogInterface.OnClickListener {
    public final BrowserFragment owner;
    public final SavedConnection session;
    public final String targetSessionId;
    public final EditText nameInput;
    public final CheckBox nameCheck;
    public final String commandText;
    public final String pathText;
    public final EditText argsInput;
    public final CheckBox flagCheck;
    public final CheckBox flagCheck2;
    public final EditText timeoutInput;
    public final String dialogTitle;

    public CommandDialogClickListener(BrowserFragment owner, SavedConnection session, String targetSessionId, EditText nameInput, CheckBox nameCheck, String commandText, String pathText, EditText argsInput, CheckBox flagCheck, CheckBox flagCheck2, EditText timeoutInput, String dialogTitle) {
        this.owner = owner;
        this.session = session;
        this.targetSessionId = targetSessionId;
        this.nameInput = nameInput;
        this.nameCheck = nameCheck;
        this.commandText = commandText;
        this.pathText = pathText;
        this.argsInput = argsInput;
        this.flagCheck = flagCheck;
        this.flagCheck2 = flagCheck2;
        this.timeoutInput = timeoutInput;
        this.dialogTitle = dialogTitle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // All dialog fields are collapsed into one RemoteCmd here, and its inTerminal flag picks
        // the branch below.
        RemoteCmd cmd = BrowserFragment.readEntryInput(nameInput, session, nameCheck, commandText, pathText, argsInput, flagCheck, flagCheck2, timeoutInput, dialogTitle);
        Context context = owner.requireContext();
        if (!cmd.inTerminal) {
            AtomicInteger notificationIds = CmdService.nextNotificationId;
            DiffUtils.startCommand(context, cmd);
            String started = owner.getString(R.string.cmd_started, cmd.label);
            owner.showToast(started);
        } else {
            String sessionId = this.targetSessionId;
            if (sessionId != null) {
                Set sessions = TerminalActivity.sessions;
                // The saved connection's display name is preferred, and without a connection the
                // command label is shown instead.
                String displayName = session != null ? session.getDisplayName() : cmd.label;
                String workdir = cmd.workdir;
                // An empty working directory is passed on as null, so no start directory is given:
                // "" becomes null while "/sdcard" is kept as it is.
                String initialDir = workdir.length() != 0 ? workdir : null;
                AppHelpers.startTerminal(context, sessionId, displayName, initialDir, cmd.command);
            } else {
                // With no target session the user gets a toast before the coroutine is handed off
                // together with the fragment's view lifecycle owner.
                String opening = owner.getString(R.string.cmd_opening_terminal);
                owner.showToast(opening);
                c3.x_2.p(androidx.lifecycle.U_2.e(owner.getViewLifecycleOwner()), null, null, new TerminalCommandCoroutine(owner, context, session, cmd, null), 3);
            }
        }
    }
}
