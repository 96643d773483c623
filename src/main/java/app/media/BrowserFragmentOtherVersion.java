// Members of the other pane version (app.media's FileBrowserFragment) that BrowserFragment still
// carried and that nothing calls: the SSH key dialog of a connection (showKeyDialog, readKeySpec),
// the saved-entries list (showSavedEntries), render(PaneState) and openRepo (the program's is
// openRepository). Moved here unchanged from
// app/ui/BrowserFragment.java; this file stays out of the build (fs.SshKeySpec, helpers.AppUtils,
// SavedEntryAdapter, PaneState and the other names it uses exist only in that version).
package app.media;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import com.dormeno.app.MainActivity;
import connections.ConnectionStore;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.LinkedHashMap;
import java.util.List;
import app.ui.PaneAdapter;

final class BrowserFragmentOtherVersion {

    /**
     * Builds the key form in code: a label field prefilled with the connection's host, the key
     * field, a browse button, a name field prefilled with defaultName and two check boxes.
     */
    public static final void showKeyDialog(BrowserFragment fragment, app.dialog.SavedConnection connection, String startPath,
            String defaultName, String title) {
        Context context = fragment.requireContext();
        float density = fragment.requireContext().getResources().getDisplayMetrics().density;
        String labelHint = fragment.getString(2131624100);
        jvm.Intrinsics.d("getString(...)", labelHint);
        EditText labelField = createField(context, labelHint, connection.host, 1);
        String keyHint = fragment.getString(2131624092);
        jvm.Intrinsics.d("getString(...)", keyHint);
        EditText keyField = createField(context, keyHint, "", 4);
        String nameHint = fragment.getString(2131624110);
        jvm.Intrinsics.d("getString(...)", nameHint);
        EditText nameField = createField(context, nameHint, defaultName, 1);
        // The second box starts hidden (GONE) and is handed to the first box's
        // CheckToggleListener.
        CheckBox secondaryBox = new CheckBox(context);
        secondaryBox.setText(fragment.getString(2131624101));
        secondaryBox.setTextSize(14.0F);
        secondaryBox.setVisibility(8);
        CheckBox primaryBox = new CheckBox(context);
        primaryBox.setText(fragment.getString(2131624099));
        // The first box starts checked.
        primaryBox.setChecked(true);
        primaryBox.setTextSize(14.0F);
        primaryBox.setOnCheckedChangeListener(new CheckToggleListener(secondaryBox));
        Button browseButton = new Button(context);
        browseButton.setText(fragment.getString(2131624102));
        browseButton.setAllCaps(false);
        // The browse listener gets both the key and name fields, and the start path.
        browseButton.setOnClickListener(new BrowseKeyListener(fragment, keyField, startPath, nameField, connection, 0));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(1);
        // Padding is converted from dp to px and truncated: at density 2.75, 20 dp gives 55 px and
        // 8 dp gives 22 px.
        int padding = (int) (20 * density);
        layout.setPadding(padding, (int) (8 * density), padding, 0);
        layout.addView(labelField);
        layout.addView(keyField);
        layout.addView(browseButton);
        layout.addView(nameField);
        layout.addView(primaryBox);
        layout.addView(secondaryBox);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(title);
        // The form sits in a ScrollView so it can scroll when it is taller than the dialog.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        builder.setView(scroll);
        builder.setNegativeButton(2131624211, null);
        // The neutral and positive buttons share KeySaveListener with modes 0 and 1; the same
        // argument slot carries startPath for the first and the context for the second.
        builder.setNeutralButton(2131624104, new KeySaveListener(keyField, fragment, connection, nameField, primaryBox,
                secondaryBox, labelField, startPath, 0));
        builder.setPositiveButton(2131624094, new KeySaveListener(keyField, fragment, connection, nameField, primaryBox,
                secondaryBox, labelField, context, 1));
        builder.show();
    }

    /**
     * Reads the form into a key spec, or shows a message and returns null when the key field is
     * empty, so callers must handle null.
     */
    public static final fs.SshKeySpec readKeySpec(EditText keyField, BrowserFragment fragment,
            app.dialog.SavedConnection connection, EditText nameField, CheckBox primaryBox, CheckBox secondaryBox,
            EditText labelField) {
        String key = app.util.HashUtils.textOf(keyField);
        if (key.length() == 0) {
            app.util.HashUtils.showMessage(fragment, 2131624096, "getString(...)");
            return null;
        }
        // The spec is tied to the connection through its login URI.
        String connectionId = connection.getLoginUri();
        String name = app.util.HashUtils.textOf(nameField);
        boolean primary = primaryBox.isChecked();
        boolean secondary = secondaryBox.isChecked();
        String labelText = app.util.HashUtils.textOf(labelField);
        // An empty label field falls back to Strings.take(24, key), so a label is derived from the
        // key whenever none is typed.
        String label = labelText.length() == 0 ? strings.Strings.take(24, key) : labelText;
        return new fs.SshKeySpec(connectionId, name, key, primary, secondary, label);
    }

    /**
     * Shows a message and stops when there are no saved entries; otherwise it lists them in a
     * dialog, with each entry's connection looked up by login URI.
     */
    public final void showSavedEntries() {
        Context context = requireContext();
        List entries = helpers.AppUtils.loadSavedEntries(context);
        if (entries.isEmpty()) {
            app.util.HashUtils.showMessage(this, 2131624327, "getString(...)");
            return;
        }
        Iterable connections = ConnectionStore.load(context);
        // The map's capacity comes from Maps.capacityFor on the connection count, with 10 as the
        // fallback that Iterables.sizeOrDefault is given, and is raised to at least 16.
        int capacity = collections.Maps.capacityFor(collections.Iterables.sizeOrDefault(connections, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap connectionsById = new LinkedHashMap<>(initialCapacity);
        // LinkedHashMap keeps load order; a repeated login URI replaces the earlier connection but
        // keeps its first position.
        for (Object connection : connections) {
            connectionsById.put(((app.dialog.SavedConnection) connection).getLoginUri(), connection);
        }
        SavedEntryAdapter listAdapter = new SavedEntryAdapter(entries, this, connectionsById);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(2131624329);
        fs.FragmentListAction onItemClick = new fs.FragmentListAction(this, 11, entries);
        builder.setAdapter(listAdapter, onItemClick);
        builder.setNeutralButton(2131624325, new ContextAction(context, 1));
        builder.setNegativeButton(android.R.string.cancel, null);
        // The list view exists only once the dialog is shown, so the long-click listener is
        // attached after show() and only when the list view is not null.
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        AdapterView listView = dialog.getListView();
        if (listView != null) {
            listView.setOnItemLongClickListener(new SavedEntryLongClick(context, entries, dialog, this));
        }
    }

    /**
     * Applies one pane state to the views: path and icon, adapter contents, empty text and
     * toolbar, then any message, password request and confirmation.
     */
    public final void render(PaneState paneState) {
        app.databinding.PaneListBinding form = this.binding;
        jvm.Intrinsics.b(form);
        app.fs2.XFile dir = paneState.dir;
        String path;
        // A missing dir or a null display path both leave the path text empty.
        if (dir == null || (path = displayPath(dir)) == null) {
            path = "";
        }
        ((TextView) form.pathText).setText(path);
        jvm.Intrinsics.b(this.binding);
        app.fs2.XFile iconDir = paneState.dir;
        int icon;
        // Without a dir, the icon falls back to a fixed drawable.
        if (iconDir != null) {
            icon = app.ui.IconResolver.iconFor(iconDir.scheme);
        } else {
            icon = 2131165311;
        }
        ((ImageView) this.binding.icon).setImageResource(icon);
        PaneAdapter adapter = this.adapter;
        androidx.fragment.app.FragmentActivity context = null;
        if (adapter == null) {
            jvm.Intrinsics.h("adapter");
            throw null;
        }
        adapter.viewMode = paneState.viewMode;
        // The StateApplier runs once the adapter's differ has committed the new list.
        actions.StateApplier onCommitted = new actions.StateApplier(this, 12, paneState);
        // submits the new node list to the adapter's differ
        List newList = paneState.nodes;
        adapter.submitList(newList, onCommitted);
        jvm.Intrinsics.b(this.binding);
        // The empty text is visible (0) only for an empty list and gone (8) otherwise.
        int emptyVisibility = newList.isEmpty() ? 0 : 8;
        ((TextView) this.binding.emptyText).setVisibility(emptyVisibility);
        MainActivity activity = getParentActivity();
        if (activity != null) {
            activity.refreshToolbar();
        }
        // The message and the password request are acted on every time render sees them set.
        String message = paneState.message;
        if (message != null) {
            showToast(message);
        }
        app.fs2.XFile passwordRequest = paneState.passwordRequest;
        if (passwordRequest != null) {
            promptPassword(passwordRequest);
        }
        app.fs2.XFile confirm = paneState.confirmRequest;
        // lastPromptKey keeps repeated renders from stacking the same dialog: with scheme "s" and
        // path "/a" the key is "s:/a", and while it equals the stored key no new dialog opens;
        // dismissing the dialog clears it.
        if (confirm != null) {
            String key = confirm.scheme + ":" + confirm.path;
            if (!jvm.Intrinsics.a(lastPromptKey, key)) {
                androidx.fragment.app.FragmentActivity fragmentHost = getActivity();
                if (fragmentHost != null) {
                    context = fragmentHost;
                }
                // The dialog is shown only when there is a host activity; without one
                // lastPromptKey stays unchanged, so a later render tries again.
                if (context != null) {
                    lastPromptKey = key;
                    long size = confirm.size;
                    String prompt;
                    // A positive size adds the formatted size to the prompt; a zero or negative
                    // size uses the shorter prompt.
                    if (size > 0L) {
                        prompt = getString(2131624033, confirm.getName(), app.dialog.Formatter.formatSize(size));
                    } else {
                        prompt = getString(2131624034, confirm.getName());
                    }
                    jvm.Intrinsics.b(prompt);
                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                    builder.setMessage(prompt);
                    // Both buttons use PermissionRevokeClickListener with modes 1 and 2, and
                    // cancelling goes to CancelListener.
                    builder.setNegativeButton(2131624211, new app.media.PermissionRevokeClickListener(this, confirm, 1));
                    builder.setPositiveButton(2131624213, new app.media.PermissionRevokeClickListener(this, confirm, 2));
                    builder.setOnCancelListener(new app.media.CancelListener(this, confirm));
                    builder.setOnDismissListener(dialog -> lastPromptKey = null);
                    builder.show();
                }
            }
        }
        // File observers are synced to the new list at the end of every render, whether or not a
        // dialog opened.
        syncFileObservers(newList);
    }

    /**
     * Opens a ixdetec repository under the key "ixdetec:f:<scheme>:<path>". Any state held for that
     * key is forgotten first.
     */
    public final void openRepo(app.media.IxdetecTreeNode node, String password, boolean remember) {
        // The toast is shown before the open starts.
        String message = getString(2131624585);
        jvm.Intrinsics.d("getString(...)", message);
        showToast(message);
        BrowserViewModel model = getViewModel();
        app.fs2.XFile repoFile = node.repoDir;
        app.media.PasswordSaveLambda callback = new app.media.PasswordSaveLambda(remember, this, node, password);
        jvm.Intrinsics.e("password", password);
        // For scheme "s" and path "/r", the key is "ixdetec:f:s:/r".
        String fileKey = "f:" + repoFile.scheme + ":" + repoFile.path;
        String repoKey = "ixdetec:" + fileKey;
        model.forget(repoKey);
        // add returns false when this key is already loading, and then only the list is rebuilt
        // and no second open starts; otherwise the list is rebuilt with the key now in
        // loadingRepos, and RepoOpenCoroutine is launched for the model.
        if (!model.loadingRepos.add(repoKey)) {
            model.rebuildList();
        } else {
            model.rebuildList();
            coroutines.Builders.launch(androidx.lifecycle.O_2.g(model), null,
                    new RepoOpenCoroutine(model, repoKey, repoFile, password, callback, null), 3);
        }
    }
}
