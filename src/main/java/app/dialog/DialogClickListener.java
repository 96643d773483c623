package app.dialog;

import app.database.SqliteCondition;
import app.database.SqliteOperator;
import app.fs2.XFile;
import app.secure.SecureStore;
import app.ui.PlaylistDrawer;
import app.backup.ComparisonUtils;
import app.ui.DiffUtils;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.CompareActivityLambda;
import app.ui.CompareLoadJob;
import app.ui.EmptyCallbacks;
import app.ui.FileNode;
import app.ui.InputDialogClickListener;
import app.ui.LabeledAction;
import app.ui.PlaylistTrackUpdater;
import app.ui.SettingsTextUpdater;
import app.ui.SecureSealCallback;
import app.ui.SecurityDialogs;
import app.util.wrapper.MultiWrapper;
import app.util2.AppUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.TextViewerActivity;

import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/** Click listener shared by several dialogs; {@link #kind} selects which dialog it serves. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects which branch of onClick runs, and so fixes the runtime types that owner and data are
     * cast to there; a mismatched owner or data type for a given kind fails with a
     * ClassCastException on click.
     */
    public final int kind;
    /**
     * The object the dialog acts on or reports back to, for example an activity, a fragment, an
     * EditText or a callback, depending on kind.
     */
    public final Object owner;
    /**
     * The per-kind payload, such as an action list, an int array of mode or action values, a
     * config to delete or a second EditText.
     */
    public final Object data;

    /**
     * Fixes kind to 1: a list dialog whose optional onDismiss runs before the chosen
     * LabeledAction.
     */
    public DialogClickListener(kotlin.jvm.functions.Function0 onDismiss, ArrayList actions) {
        kind = 1;
        owner = onDismiss;
        data = actions;
    }

    /**
     * Dispatches on kind and interprets which as an index into the dialog's item list in every
     * branch; any kind not matched by a case (for example 2, 4 or 7) falls to the search-provider
     * preset branch at the end.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 11:
                {
                    final AppCompatActivity act = (AppCompatActivity) owner;
                    final SettingsTextUpdater refresh = (SettingsTextUpdater) data;

                    // Read here but never used in this branch.
                    WeakHashMap map = SecurityDialogs.dialogsByActivity;

                    // Item 0 opens a change-password dialog, item 1 a remove-password dialog; any
                    // other index toggles biometric unlock.
                    switch (which) {
                        case 0:
                            {
                                // Three labelled fields (current, new, confirm) are built; the
                                // Pair holds the container view and the list of EditTexts that the
                                // positive button reads.
                                kotlin.Pair pw = SecurityDialogs.buildFieldsLayout(act, null,
                                        F2.k_2.H0(new String[]{
                                            act.getString(R.string.settings_pw_current),
                                            act.getString(R.string.settings_pw_new),
                                            act.getString(R.string.settings_pw_confirm)
                                        }));
                                final View pView = (View) pw.getFirst();
                                final List ef = (List) pw.getSecond();
                                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(act);
                                builder.setTitle(R.string.settings_pw_title);
                                builder.setView(pView);
                                // Mode 2 of InputDialogClickListener receives all three fields
                                // plus refresh so it can update the settings text after the
                                // password change.
                                builder.setPositiveButton(R.string.settings_pw_ok, new InputDialogClickListener(ef, act, refresh, 2));
                                builder.setNegativeButton(R.string.settings_pw_cancel, null);
                                builder.show();
                                break;
                            }
                        case 1:
                            {
                                // Only the current password is asked for, so the edit list has a
                                // single entry and the listener runs in mode 1.
                                kotlin.Pair p = SecurityDialogs.buildFieldsLayout(act, null,
                                        u.g_2.c0(act.getString(R.string.settings_pw_current)));
                                View v = (View) p.getFirst();
                                List edits = (List) p.getSecond();
                                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(act);
                                builder.setTitle(R.string.settings_remove_password);
                                builder.setView(v);
                                builder.setPositiveButton(R.string.settings_pw_ok, new InputDialogClickListener(edits, act, refresh, 1));
                                builder.setNegativeButton(R.string.settings_pw_cancel, null);
                                builder.show();
                                break;
                            }
                        default:
                            // When a biometric key already exists this item disables biometrics;
                            // refresh is invoked only on this path, since the enrol path leaves it
                            // to SecureSealCallback.
                            if (SecureStore.hasBiometricDek(act)) {
                                SecureStore.clearBiometricDek(act);
                                SecurityDialogs.showToast(act, act.getString(R.string.settings_biometric_removed));
                                refresh.invoke();
                            } else {
                                // Replace the biometric key with a fresh one that requires user authentication
                                try {
                                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                                    ks.load(null);
                                    // Any old entry under the same alias is dropped first so the
                                    // generator below creates a new key rather than reusing one
                                    // with other parameters; failures, such as no entry existing,
                                    // are swallowed.
                                    ks.deleteEntry("twig_dek_bio");
                                } catch (Throwable ignore) {}
                                Cipher cipher = null;
                                try {
                                    KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                                    // Purpose 3 is encrypt plus decrypt; the key is 256-bit
                                    // AES-GCM, usable only after user authentication and
                                    // invalidated when a new biometric is enrolled.
                                    generator.init(new KeyGenParameterSpec.Builder("twig_dek_bio", 3)
                                            .setBlockModes("GCM").setEncryptionPaddings("NoPadding")
                                            .setKeySize(256).setUserAuthenticationRequired(true)
                                            .setInvalidatedByBiometricEnrollment(true).build());
                                    SecretKey key = generator.generateKey();
                                    Cipher created = Cipher.getInstance("AES/GCM/NoPadding");
                                    // Mode 1 initialises the cipher for encryption; cipher stays
                                    // null if any step here throws, which selects the failure
                                    // toast below.
                                    created.init(1, key);
                                    cipher = created;
                                } catch (Throwable e) {
                                    Log.w("twig-sec", "bio key create failed: " + e.getMessage());
                                }
                                if (cipher == null) {
                                    SecurityDialogs.showToast(act, act.getString(R.string.settings_biometric_failed));
                                } else {
                                    // The cipher is handed to the biometric prompt so the
                                    // authenticated cipher reaches SecureSealCallback (mode 3),
                                    // which also gets refresh.
                                    DiffUtils.authenticateBiometric(act, act.getString(R.string.settings_biometric_enroll_title),
                                            act.getString(R.string.settings_pw_cancel), cipher,
                                            new SecureSealCallback(act, refresh, 3), EmptyCallbacks.NONE);
                                }
                            }
                            break;
                    }
                }
                break;
            case 10:
                {
                    PlaylistDrawer panel = (PlaylistDrawer) owner;
                    // The payload is the playlist the user chose to delete from the drawer.
                    Playlist playlist = (Playlist) data;
                    PlaylistStore store = PlaylistStore.INSTANCE;
                    ThemeActivity ctx = (ThemeActivity) panel.context;
                    String id = playlist.id;
                    // Locking the store singleton keeps the load, filter and save sequence from
                    // interleaving with other code that synchronises on the same store.
                    synchronized (store) {
                        // Built-in playlists are never removed
                        if (!id.equals("fav") && !id.equals("now") && !id.equals("temporary")) {
                            // Rebuilds the full list without entries whose id matches, then writes
                            // it back; if no entry matches, the saved list is the same as before.
                            Iterable all = PlaylistStore.load(ctx);
                            ArrayList remaining = new ArrayList<>();
                            for (Object item : all) {
                                if (!T2.i.a(((Playlist) item).id, id)) {
                                    remaining.add(item);
                                }
                            }
                            PlaylistStore.save(ctx, remaining);
                        }
                    }
                    // Runs even for built-in ids, so the drawer redraws whether or not anything
                    // was removed.
                    panel.refresh();
                }
                break;
            case 9:
                {
                    PlaylistActivity activity = (PlaylistActivity) owner;
                    // Maps list positions to action codes; index 8 is handled separately and never
                    // read from this array.
                    int[] actionValues = (int[]) data;

                    Playlist playlist = activity.getPlaylist();
                    // No playlist means there is nothing to act on, so the click is ignored.
                    if (playlist == null) return;
                    List items = playlist.tracks;
                    if (which == 8) {
                        // A scroll position of -1 marks the reset case, and the track list is
                        // re-applied from the playlist's own tracks.
                        activity.scrollPosition = -1;
                        activity.applyTrackList(F2.j_2.n1(items));
                    } else {
                        int action = actionValues[which];
                        // The chosen action code is stored as scrollPosition before the selection
                        // update, so the activity keeps it for later use.
                        activity.scrollPosition = action;
                        activity.updateSelection(playlist, action);
                        // Action codes 3 and 7 also start a PlaylistTrackUpdater on the activity's
                        // executor, off the UI thread.
                        if (action == 3 || action == 7) {
                            activity.getExecutor().execute(new PlaylistTrackUpdater(items, activity, 0));
                        }
                    }
                }
                break;
            case 5:
                {
                    BrowserViewModel vm = ((BrowserFragment) owner).getViewModel();
                    // Deletes a saved compare entry: every entry except those matching target's
                    // key is kept, the list is saved, and the view model rebuilds its list.
                    ServerConfig target = (ServerConfig) data;
                    Application app = vm.getApplication();
                    // The list is read from storage on each click rather than cached, so the save
                    // writes back whatever was current at that moment.
                    Iterable<ServerConfig> list = AppUtils.loadCompareList(app);
                    List<ServerConfig> filtered = new ArrayList<>();
                    for (ServerConfig s : list) {
                        if (!T2.i.a(s.getKey(), target.getKey())) filtered.add(s);
                    }
                    AppUtils.saveCompareList(app, filtered);
                    vm.rebuildList();
                }
                break;
            case 6:
                {
                    BrowserViewModel vm = ((BrowserFragment) owner).getViewModel();
                    // Same delete-by-key flow as the compare case, applied to the stored backup
                    // configurations.
                    BackupConfig target = (BackupConfig) data;
                    Application app = vm.getApplication();
                    Iterable<BackupConfig> list = ComparisonUtils.loadBackups(app);
                    List<BackupConfig> filtered = new ArrayList<>();
                    for (BackupConfig b : list) {
                        if (!T2.i.a(b.getKey(), target.getKey())) filtered.add(b);
                    }
                    ComparisonUtils.saveBackups(app, filtered);
                    vm.rebuildList();
                }
                break;
            case 3:
                {
                    EditText editText = (EditText) owner;
                    // The callback receives the URL list parsed from the text field.
                    CompareActivityLambda callback = (CompareActivityLambda) data;
                    List<String> urls = new ArrayList<>();
                    // The field text is split by a helper; each piece is passed through a second
                    // helper and kept only if the result is non-empty, so blank pieces never reach
                    // the callback.
                    Iterator<String> iterator = ((Iterable<String>) b3.j_2.T0(editText.getText().toString())).iterator();
                    while (iterator.hasNext()) {
                        String trimmed = b3.j_2.q1(iterator.next()).toString();
                        if (trimmed.length() > 0) urls.add(trimmed);
                    }
                    // May be called with an empty list when the field holds no usable text.
                    callback.invoke(urls);
                }
                break;
            case 1:
                {
                    ArrayList actions = (ArrayList) data;
                    // The dismiss hook is optional; when present it runs before the selected
                    // action, so the action sees the earlier dialog already handled.
                    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) owner;
                    if (onDismiss != null) {
                        ((kotlin.jvm.functions.Function0) onDismiss).invoke();
                    }
                    ((kotlin.jvm.functions.Function0) ((LabeledAction) actions.get(which)).action).invoke();
                }
                break;
            case 0:
                {
                    MainActivity activity = (MainActivity) owner;
                    // data maps list positions to stored theme modes, so which picks the mode
                    // directly.
                    int mode = ((int[]) data)[which];
                    int previous = activity.getSharedPreferences("twig_prefs", 0).getInt("theme_mode", -1);
                    // Choosing the mode that is already stored skips all theme work and only
                    // dismisses the dialog.
                    if (previous != mode) {
                        activity.getSharedPreferences("twig_prefs", 0).edit().putInt("theme_mode", mode).apply();
                        Context applicationContext = activity.getApplicationContext();
                        ActivityTracker2.applyTheme(applicationContext);
                        // Modes 3 and 4 map to the platform's "yes" and "follow system" night modes
                        int nightMode;
                        if (mode == 3) {
                            nightMode = 2;
                        } else if (mode == 4) {
                            nightMode = -1;
                        } else {
                            nightMode = mode;
                        }
                        // uiMode is the night-bits value the recreated activities are matched
                        // against: 16 (night off) for night mode 1, 32 (night on) for night mode
                        // 2, otherwise the application's current night bits masked with 0x30. For
                        // example mode 3 gives night mode 2 and so uiMode 32.
                        int uiMode = 16;
                        if (nightMode != 1) {
                            uiMode = nightMode != 2
                                    ? activity.getApplicationContext().getResources().getConfiguration().uiMode & 0x30
                                    : 32;
                        }
                        Iterable toRecreate;
                        // Activities are gathered for manual recreation only when the old or new
                        // mode is 3 or 4; otherwise the list is empty and only the default night
                        // mode is set.
                        if (previous != 3 && previous != 4 && mode != 3 && mode != 4) {
                            toRecreate = kotlin.collections.EmptyList.INSTANCE;
                        } else {
                            // Only live activities whose current night bits equal the computed
                            // uiMode are chosen; finishing or destroyed ones are skipped.
                            Iterable all = F2.j_2.v1(ActivityTracker2.activities);
                            ArrayList matching = new ArrayList<>();
                            for (Object item : all) {
                                Activity candidate = (Activity) item;
                                if (!candidate.isFinishing() && !candidate.isDestroyed()
                                        && (candidate.getResources().getConfiguration().uiMode & 0x30) == uiMode) {
                                    matching.add(item);
                                }
                            }
                            toRecreate = matching;
                        }
                        // The default night mode is applied before recreating, so each recreated
                        // activity starts under the new setting.
                        AppCompatDelegate.setDefaultNightMode(nightMode);
                        for (Activity target : (Iterable<Activity>) toRecreate) {
                            target.recreate();
                        }
                    }
                    // Dismissed on every click, whether or not the mode changed.
                    dialog.dismiss();
                }
                break;
            case 8:
                {
                    // The operator options are the enum entries, so which indexes them directly.
                    kotlin.enums.EnumEntries operators = (kotlin.enums.EnumEntries) owner;
                    EditText editText = (EditText) data;

                    SqliteOperator operator = (SqliteOperator) operators.get(which);
                    SqliteCondition condition = AppUtils.parseCondition(editText.getText().toString());
                    String value;
                    String text;
                    // If the current text does not parse to a condition, or the condition has no
                    // SQL form, the value is null and the field keeps no old value.
                    if (condition != null && (text = condition.toSql()) != null) {
                        value = b3.j_2.q1(b3.j_2.Y0(text, condition.operator.symbol)).toString();
                    } else {
                        value = null;
                    }
                    String current = value == null ? "" : value;
                    // The field is rewritten as the chosen operator's symbol followed by a space
                    // and the kept value; an operator flagged noValue gets its symbol only. For
                    // example, with symbol ">" and kept value "5" the text becomes "> 5".
                    editText.setText(operator.symbol + (!operator.noValue ? " ".concat(current) : ""));
                    // Puts the cursor at the end of the rewritten text and clears any earlier
                    // validation error.
                    editText.setSelection(editText.getText().length());
                    editText.setError(null);
                }
                break;
            default:
                {
                    EditText nameView = (EditText) owner;
                    EditText valueView = (EditText) data;
                    // Fills the two fields from the chosen preset: the name field gets its home
                    // string and the value field its template; both errors are cleared so stale
                    // validation messages go away.
                    SearchProvider preset = (SearchProvider) SearchProviders.PROVIDERS.get(which);
                    nameView.setText(preset.home);
                    valueView.setText(preset.template);
                    nameView.setError(null);
                    valueView.setError(null);
                }
                break;
        }
    }

    /**
     * Fixes kind to 9 and stores only actionValues as data.
     */
    public DialogClickListener(PlaylistActivity activity, int[] options, int[] actionValues) {
        kind = 9;
        owner = activity;
        data = actionValues;
    }

    /**
     * General constructor; the caller must pair kind with owner and data of the types that branch
     * expects.
     */
    public DialogClickListener(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original checked exception escapes
        // without wrapping; the RuntimeException return type lets a caller write throw rethrow(e)
        // so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
