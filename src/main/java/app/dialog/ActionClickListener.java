/*
 * Runs one of several UI actions on click, chosen by an integer code fixed at construction, so one
 * listener class can serve many buttons and rows. Each case casts the stored owner and payload to
 * the types it needs, then opens a dialog, starts an activity, toggles a selection or fills text
 * fields. All fields are final, so a given instance runs the same case with the same objects on
 * every click.
 */
package app.dialog;


import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.media.CheckedItemsListener;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.GitActivity;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.PlaylistActivity;

import app.git.CommitInfo;
import forms.FormBinding;
import app.databinding.ActivityBinding;
import app.ui.PlaylistDrawer;
import app.ui.BrowserFragment;
import app.ui.EntryAdapter;
import app.ui.InputConfirmListener;
import app.tasks.DialogHelper;
import app.database.SqliteOperator;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

/** Click listener that runs one of several handlers, chosen by {@link #action}, on {@link #owner} and {@link #payload}. */
public final class ActionClickListener implements android.view.View.OnClickListener {
	/**
	 * Selects the handler in onClick: 0, 1, 2, 3, 12, 15, 16 and 17 have their own case (the others are in
	 * ActionClickListenerDetached) and any other value takes the
	 * default branch. Each case casts owner and payload to its own types, so a mismatched pair
	 * throws ClassCastException on click.
	 */
	public final int action;
	/**
	 * Host object for the chosen case, such as an activity, fragment, drawer or text field; its
	 * expected type depends on action.
	 */
	public final Object owner;
	/**
	 * Data for the chosen case, such as a form binding, list entry, commit or text field; its
	 * expected type depends on action.
	 */
	public final Object payload;


	@Override
	public final void onClick(android.view.View it) {
		// Every case ends in return, so exactly one branch runs per click.
		switch (action) {
			case 0: {
				MainActivity this1 = (MainActivity)owner;
				FormBinding inlinePlaylistPanel = ((FormBinding)(payload));

				// The key field is stored on the activity before launching, and the assignment
				// stays even if the launch below throws.
				this1.inputField = (android.widget.EditText)inlinePlaylistPanel.keyField;
				try {
					ActivityResultLauncher launcher = this1.filePickerLauncher;
					String title = this1.getString(2131624927);
					Intent intent = new Intent(this1, PickerActivity.class).putExtra("title", title);
					launcher.launch(intent);
				} catch (Throwable e) {
					T3.d_2.t(e);
				}
				return;
			}
			case 1: {
				CompareActivity this1 = (CompareActivity)owner;
				app.ui.CompareEntry n = ((app.ui.CompareEntry)(payload));

				HashSet importer = this1.getSelectedPaths();
				String source = n.key;
				// Toggles membership: remove returns false when the key was absent, and only then
				// is it added. With selection {a}, clicking a leaves {}, while clicking b gives
				// {a, b}.
				if (!importer.remove(source)) {
					importer.add(source);
				}
				
				// The list and subtitle are refreshed after the set change so both show the new
				// selection.
				this1.refreshList();
				this1.updateSubtitle();
				return;
			}
			case 2: {
				android.content.Context activity = ((android.content.Context)(owner));
				android.widget.EditText inputField = ((android.widget.EditText)(payload));

				List playlistFormat = java.util.Arrays.asList(app.ui.DialogHelpers.excludePresets);
				// One flag per preset, all false at first, so the dialog opens with nothing
				// checked.
				boolean[] importer = new boolean[playlistFormat.size()];
				com.google.android.material.dialog.MaterialAlertDialogBuilder context = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
				context.setTitle(2131624190);
				CharSequence[] source1 = (CharSequence[])(playlistFormat.toArray(new String[0]));
				CheckedItemsListener checkedListener = new CheckedItemsListener(importer);

				// multi-choice item list
				context.setMultiChoiceItems(source1, importer, checkedListener);
				// The same flags array given to the item listener is passed to the OK handler
				// along with the input field.
				context.setPositiveButton(android.R.string.ok, new DialogActionListener(inputField, 4, importer));
				context.show();
				return;
			}
			case 3: {
				Fragment this1 = (app.ui.CompressDialog)owner;
				ActivityBinding dialogBinding = (ActivityBinding)payload;

				// getSystemService may return null or another type; the instanceof test below is
				// false for null, so both cases leave manager null and hiding the keyboard is
				// skipped.
				Object systemService = this1.requireContext().getSystemService("input_method");
				InputMethodManager manager;
				if (systemService instanceof InputMethodManager) {
					manager = (InputMethodManager)(systemService);
				} else {
					manager = null;
				}
				
				// The keyboard is hidden using the scroll view's window token before the picker
				// opens. requireParentFragment throws if this fragment has no parent, and the cast
				// fails unless that parent is a BrowserFragment.
				if (manager != null) {
					manager.hideSoftInputFromWindow(((ScrollView)(dialogBinding.scroll)).getWindowToken(), 0);
				}
				
				((BrowserFragment)this1.requireParentFragment()).launchPicker();
				return;
			}
			case 12: {
				GitActivity this1 = (GitActivity)owner;
				CommitInfo c = (CommitInfo)payload;

				// The time is multiplied by 1000L to get milliseconds, and the long literal keeps
				// this in long arithmetic: 3_000_000 gives 3_000_000_000, which is beyond int
				// range.
				String constraintSnapshot = GitActivity.dateFormat.format(new java.util.Date(c.time * 1000L));
				com.google.android.material.dialog.MaterialAlertDialogBuilder job = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this1);
				// The title is a 7-character take of the commit hash rather than the full hash.
				String title = StringUtils.take(7, c.hash);
				job.setTitle(title);
				String source3 = c.message;
				job.setMessage(source3 + "\n\n" + c.authorName + " <" + c.authorEmail + ">\n" + constraintSnapshot);
				// A null listener means the button only dismisses the dialog.
				job.setPositiveButton(2131624286, null);
				job.show();
				return;
			}
			case 15: {
				Fragment this1 = (BrowserFragment)owner;
				android.widget.EditText editor = ((android.widget.EditText)(payload));
				kotlin.enums.EnumEntries sqliteOperators = SqliteOperator.ENTRIES;
				com.google.android.material.dialog.MaterialAlertDialogBuilder context = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this1.requireContext());
				context.setTitle(2131625025);
				// Names are added in ENTRIES order, so position i in the dialog matches entry i of
				// the operators handed to the click listener below.
				ArrayList items = new ArrayList(F2.l_2.N0(sqliteOperators, 10));
				Iterator iterator = sqliteOperators.iterator();
				while (iterator.hasNext()) {
					items.add(((SqliteOperator)iterator.next()).name);
				}

				context.setItems((CharSequence[])items.toArray(new String[0]), new DialogClickListener(sqliteOperators, 8, editor));
				context.show();
				return;
			}
			case 16: {
				PlaylistDrawer q = (PlaylistDrawer)owner;
				EntryAdapter onMove = (EntryAdapter)payload;

				CallbackLambda moveCb = new CallbackLambda(q, 18, onMove);
				Context ctx = (ThemeActivity)q.context;
				// A fresh input field is built on every click, so no text carries over between
				// dialogs.
				EditText input = new EditText(ctx);
				input.setHint(ctx.getString(2131624628));
				com.google.android.material.dialog.MaterialAlertDialogBuilder b = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx);
				b.setTitle(2131624627);
				b.setView(input);
				// OK passes the input and the move callback to the confirm listener; cancel has a
				// null listener and only dismisses.
				b.setPositiveButton(android.R.string.ok, new InputConfirmListener(input, moveCb, 0));
				b.setNegativeButton(2131624284, null);
				DialogHelper.showWithInput(b.create(), input, false);
				return;
			}
			case 17: {
				PlaylistDrawer panel = (PlaylistDrawer)owner;
				Playlist playlist = (Playlist)payload;

				((DrawerLayout) panel.anchor).closeDrawers();
				// The drawer is closed before the playlist screen starts; the playlist is
				// identified only by its id extra.
				Context ctx = (ThemeActivity)panel.context;
				String playlistId = playlist.id;
				ctx.startActivity(new Intent(ctx, PlaylistActivity.class).putExtra("playlist_id", playlistId));
				return;
			}
			// Reached for any action code without its own case; here owner and payload must both
			// be EditText.
			default: {
				TextView inputNetworkHome = (android.widget.EditText)owner;
				TextView inputNetworkTemplate = (android.widget.EditText)payload;

				SearchProvider provider = (SearchProvider)F2.j_2.b1(SearchProviders.PROVIDERS);
				inputNetworkHome.setText(provider.home);
				inputNetworkTemplate.setText(provider.template);
				// Errors are cleared after both fields get new text, so earlier validation
				// messages do not stay on replaced values.
				inputNetworkHome.setError(null);
				inputNetworkTemplate.setError(null);
				return;
			}
		}
	}

	/**
	 * The parameter order (owner, action, payload) differs from the field order, so callers must
	 * pass the code second.
	 */
	public ActionClickListener(Object owner, int action, Object payload) {
		this.action = action;
		this.owner = owner;
		this.payload = payload;
	}
}
