/*
 * Click handler for several dialog buttons, dispatching on the index set by the constructor to
 * save a connection, save a comparison session, unlock a repository, jump to a typed path, open a
 * password-protected archive, import a key behind a biometric prompt, pick a terminal color
 * scheme, or save the enabled text charsets. The four Object fields hold whatever that dialog
 * passed in, and each branch casts them to its own types. Most branches do nothing when the
 * required input is empty. Longer work is launched as a coroutine on the view model's scope
 * instead of running on the click.
 */
package app.dialogs;
import app.dialog.SavedConnection;

import app.dialog.ThemeActivity;
import app.media.BiometricUnlock;
import app.ui.BrowserViewModel;
import app.media.DialogLabelState;
import app.media.DirectoryLoadContinuation;
import app.ui.BrowserFragment;
import app.media.IxdetecTreeNode;
import app.media.SettingsTextUpdate;
import app.media.SettingsValueProvider;
import app.ui.TerminalColors;
import app.net.KeyImportAction;
import app.tasks.ActivityHolder;
import app.tasks.DialogHelper;
import app.twig.actions.ActionLambda;
import app.fs2.XFile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.O_2;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.CompareActivity;

import storage.NodeStateHelper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import runtime.Intrinsics;

import app.text.StringUtils;
import text.StringUtils2;

import coroutines.CoroutineLauncher;

import collections.CollectionUtils;
import collections.CollectionUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 6 have their own branches, and any other value saves the
     * charset choice.
     */
    public final int caseIndex;
    public final Object primary;
    public final Object secondary;
    public final Object quaternary;
    public final Object tertiary;

    /**
     * Used for the path-jump dialog (index 3). Unlike the generic constructor, this one stores
     * rootKey in tertiary and baseDir in quaternary directly.
     */
    public DialogClickHandler(EditText pathInput, BrowserFragment browserFragment, String rootKey, XFile baseDir) {
        this.caseIndex = 3;
        this.primary = pathInput;
        this.secondary = browserFragment;
        this.tertiary = rootKey;
        this.quaternary = baseDir;
    }

    /**
     * The third argument goes to quaternary and the fourth to tertiary, so callers must pass them
     * in that swapped order.
     */
    public DialogClickHandler(Object obj, Object obj2, Object obj3, Object obj4, int caseIndex) {
        this.caseIndex = caseIndex;
        this.primary = obj;
        this.secondary = obj2;
        this.quaternary = obj3;
        this.tertiary = obj4;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            case 0:
                int requestCode = MainActivity.requestCode;
                ActivityHolder holder = (ActivityHolder) this.primary;
                // The URL loses its trailing slashes. Anything that doesn't begin with "http" is
                // dropped without saving or any message.
                String url = StringUtils.trimEnd(DialogHelper.textOf((EditText) holder.urlInput), '/');
                if (!StringUtils2.startsWith(url, "http", false)) {
                    return;
                }
                String username = DialogHelper.textOf((EditText) holder.userInput);
                String secret = DialogHelper.textOf((EditText) holder.secretInput);
                SavedConnection existing = (SavedConnection) this.secondary;
                String extraTwo = "";
                boolean sameAccount;
                // The earlier entry counts as the same account only if it exists and both its url
                // and username pass the comparison with the entered values. Only then are its
                // extra and extraTwo values carried over; otherwise both are empty.
                if (existing == null || !Intrinsics.a(existing.url, url) || !Intrinsics.a(existing.username, username)) {
                    sameAccount = false;
                } else {
                    sameAccount = true;
                }
                // The name is read raw, unlike the other fields, which go through
                // DialogHelper.textOf.
                String name = ((EditText) holder.nameInput).getText().toString();
                String path = DialogHelper.textOf((EditText) holder.pathInput);
                String extra = sameAccount ? existing.extra : extraTwo;
                if (sameAccount) {
                    extraTwo = existing.extraTwo;
                }
                ((MainActivity) this.quaternary).saveConnection(existing, new SavedConnection((String) this.tertiary, url, 0, null, username, name, null, path, null, null, null, false, secret, extra, extraTwo, 3916), "media");
                return;
            case 1:
                int defaultSide = CompareActivity.DEFAULT_SIDE;
                EditText titleInput = (EditText) this.primary;
                CompareActivity compareActivity = (CompareActivity) this.secondary;
                String title = titleInput.getText().toString();
                // A blank title defaults to "left name ↔ right name". For example, "Home" and
                // "Backup" give "Home ↔ Backup".
                if (StringUtils.isBlank(title)) {
                    title = ((ConnectionInfo) this.quaternary).name + " \u2194 " + ((ConnectionInfo) this.tertiary).name;
                }
                ConnectionInfo left = (ConnectionInfo) this.quaternary;
                ConnectionInfo right = (ConnectionInfo) this.tertiary;
                CompareSession session = new CompareSession(title, left, right, compareActivity.compareOptions);
                // Drops any saved session whose comparison key matches the new one's, then appends
                // the new session last. Saving the same pair twice therefore keeps one entry, and
                // that entry moves to the end.
                Iterable<CompareSession> savedSessions = NodeStateHelper.loadSessions(compareActivity);
                ArrayList otherSessions = new ArrayList();
                for (CompareSession saved : savedSessions) {
                    if (!Intrinsics.a(saved.comparisonKey(), session.comparisonKey())) {
                        otherSessions.add(saved);
                    }
                }
                NodeStateHelper.saveSessions(compareActivity, CollectionUtils.plus(otherSessions, session));
                String message = compareActivity.getString(2131624148);
                Intrinsics.d("getString(...)", message);
                compareActivity.showToast(message);
                return;
            case 2:
                EditText repoPasswordInput = (EditText) this.primary;
                Intrinsics.e("$pw", repoPasswordInput);
                BrowserFragment repoFragment = (BrowserFragment) this.secondary;
                Intrinsics.e("this$0", repoFragment);
                IxdetecTreeNode node = (IxdetecTreeNode) this.quaternary;
                Intrinsics.e("$node", node);
                CheckBox saveBox = (CheckBox) this.tertiary;
                Intrinsics.e("$save", saveBox);
                String repoPassword = repoPasswordInput.getText().toString();
                // An empty password closes the dialog without trying to unlock. The checkbox
                // decides whether the password is saved.
                if (repoPassword.length() > 0) {
                    repoFragment.unlockRepository(node, repoPassword, saveBox.isChecked());
                    return;
                }
                return;
            case 3:
                EditText pathInput = (EditText) this.primary;
                BrowserFragment browserFragment = (BrowserFragment) this.secondary;
                Intrinsics.e("this$0", browserFragment);
                String rootKey = (String) this.tertiary;
                Intrinsics.e("$rootKey", rootKey);
                // Typed input is trimmed; whitespace-only input does nothing.
                String enteredPath = StringUtils.trim(pathInput.getText().toString()).toString();
                if (enteredPath.length() == 0) {
                    return;
                }
                // The treemap is hidden, and jumpRequested is set before the load is launched.
                if (browserFragment.treemapShown) {
                    browserFragment.hideTreemap();
                }
                browserFragment.jumpRequested = true;
                BrowserViewModel model = browserFragment.getViewModel();
                String targetPath = StringUtils.trim(enteredPath).toString();
                XFile baseDir = (XFile) this.quaternary;
                String basePath = baseDir != null ? baseDir.path : null;
                if (basePath == null) {
                    basePath = "";
                }
                // An absolute path inside the current folder is made relative to it
                if (StringUtils2.startsWith(basePath, "/", false) && !basePath.equals("/") && StringUtils2.startsWith(targetPath, "/", false)) {
                    String relativePath = "";
                    if (!targetPath.equals(basePath)) {
                        if (StringUtils2.startsWith(targetPath, basePath.concat("/"), false)) {
                            relativePath = StringUtils.removePrefix(targetPath, basePath.concat("/"));
                        } else {
                            relativePath = targetPath;
                        }
                    }
                    targetPath = relativePath;
                }
                // Splits on both '/' and '\\', trims each part, then drops empty parts and "."
                // parts. For example, "rock/./ live//" gives ["rock", "live"], and a leading "/"
                // leaves no empty first segment.
                Iterable parts = StringUtils.split(targetPath, new char[]{'/', '\\'});
                ArrayList trimmedParts = new ArrayList(CollectionUtils2.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    trimmedParts.add(StringUtils.trim(part).toString());
                }
                ArrayList segments = new ArrayList();
                for (Object part : trimmedParts) {
                    String segment = (String) part;
                    if (segment.length() > 0 && !segment.equals(".")) {
                        segments.add(part);
                    }
                }
                // The view model's coroutine loads the segment list step by step, starting from
                // baseDir under rootKey.
                CoroutineLauncher.launch(O_2.g(model), null, new DirectoryLoadContinuation(model, rootKey, baseDir, segments, null), 3);
                return;
            case 4:
                EditText passwordInput = (EditText) this.primary;
                BrowserFragment archiveFragment = (BrowserFragment) this.secondary;
                Intrinsics.e("this$0", archiveFragment);
                final XFile xFile = (XFile) this.quaternary;
                Intrinsics.e("$archive", xFile);
                CheckBox rememberBox = (CheckBox) this.tertiary;
                String password = passwordInput.getText().toString();
                // An empty password does nothing. Otherwise the archive is opened in the view
                // model's scope with the password and the remember flag, and the ActionLambda is
                // the follow-up built for this fragment and archive.
                if (password.length() != 0) {
                    final BrowserViewModel browserModel = archiveFragment.getViewModel();
                    final boolean remember = rememberBox.isChecked();
                    CoroutineLauncher.launch(O_2.g(browserModel), null, new DialogLabelState(new ActionLambda(archiveFragment, 7, xFile), remember, browserModel, xFile, password, null), 3);
                    return;
                }
                return;
            case 5:
                WeakHashMap dialogs = BiometricUnlock.dialogsByActivity;
                // The passphrase is taken from the first EditText in the list as a char array,
                // then handed to the key import that the biometric dialog runs.
                char[] passphrase = ((EditText) ((List) this.quaternary).get(0)).getText().toString().toCharArray();
                Intrinsics.d("toCharArray(...)", passphrase);
                ThemeActivity host = (ThemeActivity) this.primary;
                byte[] keyData = (byte[]) this.secondary;
                BiometricUnlock.showDialog(host, new KeyImportAction(host, keyData, passphrase, 8), new ActionLambda(host, 13, (SettingsValueProvider) this.tertiary));
                return;
            case 6:
                ArrayList colorSchemes = (ArrayList) this.primary;
                Lambda onDefault = (Lambda) this.secondary;
                Context context = (Activity) this.quaternary;
                Intrinsics.e("$act", context);
                Lambda onApplied = (Lambda) this.tertiary;
                // The chooser is dismissed before the choice is applied. `which` indexes
                // colorSchemes directly, so the list must be in the same order as the dialog's
                // items.
                dialog.dismiss();
                String scheme = (String) colorSchemes.get(which);
                // A null entry stands for the default choice: onDefault runs and no preference is
                // written.
                if (scheme == null) {
                    ((Function0) onDefault).invoke();
                    return;
                } else {
                    // The scheme is stored under "terminal_colors" in "twig_prefs", then applied
                    // and reset, and only after that is onApplied called.
                    context.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_colors", scheme).apply();
                    TerminalColors.apply(context);
                    TerminalColors.reset();
                    ((Function0) onApplied).invoke();
                    return;
                }
            default:
                Context settingsContext = (Context) this.primary;
                Intrinsics.e("$ctx", settingsContext);
                ArrayList charsets = (ArrayList) this.secondary;
                SettingsTextUpdate onSaved = (SettingsTextUpdate) this.quaternary;
                HashSet selected = (HashSet) this.tertiary;
                // Keeps the charsets in their list order, not in the order they were selected. For
                // example, list [UTF-8, ISO-8859-1, Shift_JIS] with {Shift_JIS, UTF-8} selected
                // saves "UTF-8,Shift_JIS".
                ArrayList enabledCharsets = new ArrayList();
                for (Object charset : charsets) {
                    if (selected.contains((String) charset)) {
                        enabledCharsets.add(charset);
                    }
                }
                settingsContext.getSharedPreferences("twig_prefs", 0).edit().putString("text_charsets", CollectionUtils.joinToString(enabledCharsets, ",", null, 62)).apply();
                ArrayList loadedCharsets = CharsetDetector.supportedCharsets;
                // Fallback charsets are reloaded from the new preference before onSaved runs, so
                // the callback sees the updated list.
                CharsetDetector.loadFallbackCharsets(settingsContext);
                onSaved.invoke();
                return;
        }
    }

    /**
     * Used for the terminal color scheme chooser (index 6).
     */
    public DialogClickHandler(ArrayList colorSchemes, Function0 onDefault, Activity activity, Function0 onApplied) {
        this.caseIndex = 6;
        this.primary = colorSchemes;
        this.secondary = (Lambda) onDefault;
        this.quaternary = activity;
        this.tertiary = (Lambda) onApplied;
    }
}
