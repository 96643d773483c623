/*
 * Handles a button on the remote command dialog: mode 0 runs the command, and any other mode pins
 * it as a home-screen shortcut. Both modes first build a RemoteCmd from the dialog's fields
 * through ActionHost.collectFormInput. A null result ends the click with no action. Mode 0 does
 * one of three things: starts the command service and shows a toast, opens a terminal using the
 * tag in extra, or, when no tag is given, shows a message and launches a TerminalCommandCoroutine.
 * The shortcut mode stores the command in the "twig_cmds" preferences under a key. It reuses the
 * key of an equal saved command when one exists, and points the shortcut intent at
 * RunCommandActivity with that key.
 */
package app.media;

import app.ui.TerminalCommandCoroutine;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.core.content.pm.ShortcutInfoCompat;

import app.commands.NodeLabelFormatter;
import app.dialog.SavedConnection;
import app.dialog.RemoteCmd;
import app.dialogs.SortKeyComparator;
import app.dialogs.StreamCallbacks;
import app.dialogs.TimedCommand;
import app.keys.CodeHelpers;
import app.tasks.DialogHelper;
import com.dormeno.app.ui.RunCommandActivity;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The two dialog-button click listeners in ActionHost.
 */
public final class ShortcutDialogListener implements DialogInterface.OnClickListener {
  /**
   * The dialog's form widgets, handed to collectFormInput in both modes.
   */
  public final EditText nameField;
  public final ActionHost owner;
  public final SavedConnection connection;
  public final EditText workdirField;
  public final CheckBox terminalBox;
  public final CheckBox loginBox;
  public final EditText labelField;
  /** Mode 0: terminal tag (String, may be null); otherwise the Context. */
  public final Object extra;
  /**
   * Picks the branch in onClick: 0 runs the command, and every other value builds a shortcut.
   */
  public final int mode;

  public ShortcutDialogListener(EditText nameField, ActionHost owner, SavedConnection connection, EditText workdirField, CheckBox terminalBox, CheckBox loginBox, EditText labelField, Object extra, int mode) {
    this.mode = mode;
    this.nameField = nameField;
    this.owner = owner;
    this.connection = connection;
    this.workdirField = workdirField;
    this.terminalBox = terminalBox;
    this.loginBox = loginBox;
    this.labelField = labelField;
    this.extra = extra;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    try {
      switch (mode) {
        case 0: {
          ShortcutDialogListener self = this;
          EditText nameField = self.nameField;
          ActionHost owner = self.owner;
          l2.h_2.e("this$0", owner);
          final SavedConnection conn = self.connection;
          l2.h_2.e("$conn", conn);
          final EditText workdirField = self.workdirField;
          CheckBox terminalBox = self.terminalBox;
          CheckBox loginBox = self.loginBox;
          EditText labelField = self.labelField;
          final RemoteCmd cmd = ActionHost.collectFormInput(nameField, owner, conn, workdirField, terminalBox, loginBox, labelField);
          if (cmd == null) return;
          final Context ctx = owner.requireContext();
          if (!cmd.inTerminal) {
            FileUtilsKt.startCommandService(ctx, cmd);
            String toast = owner.getString(2131624107, cmd.label);
            l2.h_2.d("getString(...)", toast);
            owner.showToast(toast);
            return;
          } else {
            // In this mode extra holds the terminal tag, so it is cast to String.
            final String terminalTag = (String) self.extra;
            if (terminalTag != null) {
              String connLabel = conn.connectionName();
              String wd = cmd.workdir;
              // An empty working directory is passed on as null instead of "".
              String workdir = wd.length() == 0 ? null : wd;
              ColorUtils.openTerminal(ctx, terminalTag, connLabel, workdir, cmd.command);
            } else {
              // Without a terminal tag, a message is shown and the work is handed to a
              // TerminalCommandCoroutine built from the owner, context, connection and command.
              String toast = owner.getString(2131624282);
              l2.h_2.d("getString(...)", toast);
              owner.showToast(toast);
              u2.w_2.k(androidx.lifecycle.O_2.e(owner.getViewLifecycleOwner()), null,
                  new TerminalCommandCoroutine(owner, ctx, conn, cmd, null), 3);
            }
            return;
          }
        }
        default: {
          ShortcutDialogListener self = this;
          EditText nameField = self.nameField;
          ActionHost owner = self.owner;
          l2.h_2.e("this$0", owner);
          final SavedConnection conn = self.connection;
          l2.h_2.e("$conn", conn);
          EditText workdirField = self.workdirField;
          CheckBox terminalBox = self.terminalBox;
          CheckBox loginBox = self.loginBox;
          EditText labelField = self.labelField;
          // In this mode extra must be a Context. Any other type fails this cast, and the failure
          // is rethrown by the catch below.
          Context context = (Context) self.extra;
          RemoteCmd cmd = ActionHost.collectFormInput(nameField, owner, conn, workdirField, terminalBox, loginBox, labelField);
          if (cmd == null) return;
          Context ctx = context;
          // When this check on the context fails, a message is shown and no shortcut is created.
          if (!u.e_2.J(ctx)) {
            DialogHelper.showMessage(2131624103, owner, "getString(...)");
            return;
          }
          String sc = cmd.connLabel;
          String sw = cmd.workdir;
          String sd = cmd.command;
          StringBuilder sb = new StringBuilder();
          sb.append(sc);
          sb.append("|");
          sb.append(sw);
          sb.append("|");
          sb.append(sd);
          // The shortcut id comes from the hash of the connection label, workdir and command
          // joined by "|", combined with the prefix "cmd_". The same triple therefore always
          // yields the same id, whatever its label or flags.
          String scHash = CodeHelpers.appendInt(sb.toString().hashCode(), "cmd_");
          final ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(ctx, scHash);
          String scLabel = cmd.label;
          // When the label is empty, the short label is derived from the command text instead.
          builder.setShortLabel(scLabel.length() == 0 ? t2.j_2.n1(24, sd) : scLabel);
          builder.setIcon(FileUtilsKt.loadIconCompat(ctx, 2131165372));
          Intent scIntent = new Intent(ctx, RunCommandActivity.class);
          scIntent.setAction("android.intent.action.VIEW");
          scIntent.setFlags(335544320);
          SharedPreferences scPrefs = ctx.getSharedPreferences("twig_cmds", 0);
          Map scMap = NodeLabelFormatter.loadEntries(ctx);
          // Saved entries are scanned for one whose command equals cmd under RemoteCmd.equals. A
          // match reuses its key, so pinning the same command again adds no new entry.
          Iterator it = scMap.entrySet().iterator();
          Map.Entry scEntry = null;
          while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Object value = ((TimedCommand) e.getValue()).command;
            if (value.equals(cmd)) {
              scEntry = e;
              break;
            }
          }
          String scId;
          if (scEntry != null) {
            scId = (String) scEntry.getKey();
          } else {
            // Each new entry takes the next "_seq" number. The first one is 1, because a missing
            // key reads as 0.
            long nextSeq = scPrefs.getLong("_seq", 0L) + 1;
            SharedPreferences.Editor scEditor = scPrefs.edit().putLong("_seq", nextSeq);
            // Keep at most 100 saved commands: drop the oldest ones.
            if (scMap.size() >= 100) {
              List sortedEntries = X1.i.k1(scMap.entrySet(), new SortKeyComparator(2));
              // The count handed on is size - 100 + 1: for example 1 when exactly 100 entries
              // exist, or 6 when 105 exist. The removals go into the same editor as the "_seq"
              // update.
              List toRemove = X1.i.l1(scMap.size() - 100 + 1, sortedEntries);
              Iterator rIt = toRemove.iterator();
              while (rIt.hasNext()) {
                scEditor.remove((String) ((Map.Entry) rIt.next()).getKey());
              }
            }
            // The new key comes from 16 bytes of SecureRandom output, so it does not depend on the
            // command contents.
            byte[] scBytes = new byte[16];
            new SecureRandom().nextBytes(scBytes);
            scId = X1.g_2.m0(scBytes, StreamCallbacks.ACTION_8);
            // The stored value is JSON shaped as {seq, cmd:{conn, workdir, command, terminal,
            // login, label}}.
            JSONObject item = new JSONObject().put("seq", nextSeq);
            JSONObject jc = new JSONObject();
            jc.put("conn", sc);
            jc.put("workdir", sw);
            jc.put("command", sd);
            jc.put("terminal", cmd.inTerminal);
            jc.put("login", cmd.loginShell);
            jc.put("label", scLabel);
            String itemStr = item.put("cmd", jc).toString();
            l2.h_2.d("toString(...)", itemStr);
            // apply saves the sequence bump, any removals and the new entry together, and writes
            // to disk asynchronously.
            scEditor.putString(scId, itemStr).apply();
          }
          // The intent carries only the key, not the command fields.
          scIntent.putExtra("cmd_id", scId);
          builder.setIntents(new Intent[]{scIntent});
          u.e_2.T(ctx, builder.build());
        }
      }
    } catch (Throwable thrown) {
      // Any throwable, including a JSONException from put, reaches the dialog's caller unchanged.
      throw rethrowUnchecked(thrown);
    }
  }

  // Rethrows checked exceptions (such as JSONException) without wrapping them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
