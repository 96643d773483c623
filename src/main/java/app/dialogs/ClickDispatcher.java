/*
 * Routes a view click to a kind-specific behaviour, casting owner and payload to the types that
 * kind expects. The behaviours are: launch the folder picker for a connection form, toggle a
 * compare selection, show a multi-choice name dialog, forward a tree node to a pane adapter's
 * listener, show commit details, prompt for a name, open a playlist, or run a callback followed by
 * an action. The casts are unchecked, so a dispatcher built with owner or payload types that don't
 * match its kind throws ClassCastException only when clicked.
 */
package app.dialogs;

import app.ui.PaneAdapter;
import app.media.UiActionLambda;
import app.media.CompareItem;
import app.media.CheckedItemsListener;
import app.media.IxdetecTreeNode;
import app.media.GroupNode;
import app.media.ServerNode;
import app.media.ActionNode;
import app.media.CompareNode;
import app.media.RowAdapter;
import app.media.DialogOkListener;
import app.media.DefaultNames;

import app.forms.ConnectionForm;

import app.tasks.ActivityHolder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.HashUtils;
import app.git.CommitInfo;
import app.twig.actions.ActionLambda;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.GitActivity;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.Date;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.ActivityResultLauncher;

/* Click listener whose behaviour is selected by kind; owner and payload are the captured values. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Kinds 0 to 10 have their own cases, and any other value runs
     * the default branch, including 11 from the two-argument constructor.
     */
    public final int kind;
    /**
     * The object the action runs on, such as an activity, adapter, holder or callback. Its
     * required type depends on kind.
     */
    public final Object owner;
    /**
     * The data the click acts on, such as a form, item, text field, node, commit, row adapter,
     * playlist or action. It is cast according to kind.
     */
    public final Object payload;

    /**
     * Arguments come in the order owner, kind, payload, unlike ContinuationDispatcher, which takes
     * kind first.
     */
    public ClickDispatcher(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                int i = MainActivity.STABLE_FLAGS;
                MainActivity mainActivity = (MainActivity) owner;
                l2.h_2.e("this$0", mainActivity);
                // The form's input field is recorded as the picker target before the launch, so
                // the activity knows which field the picker's result belongs to.
                mainActivity.pickerTarget = (EditText) ((ConnectionForm) payload).input;
                // Failures while building or launching the picker intent are caught, so the click
                // itself never throws.
                try {
                    ActivityResultLauncher activityLauncher = mainActivity.pickerLauncher;
                    String string = mainActivity.getString(2131624697);
                    Intent intent = new Intent(mainActivity, (Class<?>) PickerActivity.class);
                    intent.putExtra("title", string);
                    l2.h_2.d("putExtra(...)", intent);
                    activityLauncher.launch(intent);
                } catch (Throwable th) {
                    l3.d_2.E(th);
                }
                return;
            case 1:
                CompareActivity compareActivity = (CompareActivity) owner;
                l2.h_2.e("this$0", compareActivity);
                CompareItem compareItem = (CompareItem) payload;
                l2.h_2.e("$n", compareItem);
                // Toggles the item's selection
                if (!compareActivity.selectedPaths.remove(compareItem.key)) {
                    compareActivity.selectedPaths.add(compareItem.key);
                }
                // Both the adapters and the subtitle are refreshed after each toggle, so the list
                // and header show the new selection.
                compareActivity.refreshAdapters();
                compareActivity.updateSubtitle();
                return;
            case 2:
                final EditText editText = (EditText) payload;
                List<String> list = DefaultNames.names;
                // One flag per name in DefaultNames.names. The same array is the dialog's initial
                // checked state and is passed to both the checkbox listener and the OK listener,
                // so all three share one set of flags.
                final boolean[] zArr = new boolean[list.size()];
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder((Context) owner);
                dialogBuilder.setTitle(2131624127);
                // Labels follow the list's order, so label index n lines up with flag index n.
                String[] strArr = (String[]) list.toArray(new String[0]);
                CheckedItemsListener checkedItemsListener = new CheckedItemsListener(zArr);
                dialogBuilder.setMultiChoiceItems(strArr, zArr, checkedItemsListener);
                dialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickListener(editText, 5, zArr));
                dialogBuilder.show();
                return;
            case 3:
                // Kinds 3 to 7 all pass the payload to the adapter's listener and differ only in
                // the node type the payload must have.
                PaneAdapter paneAdapter = (PaneAdapter) owner;
                l2.h_2.e("this$0", paneAdapter);
                paneAdapter.listener.invoke((IxdetecTreeNode) payload);
                return;
            case 4:
                PaneAdapter paneAdapter2 = (PaneAdapter) owner;
                l2.h_2.e("this$0", paneAdapter2);
                paneAdapter2.listener.invoke((GroupNode) payload);
                return;
            case 5:
                PaneAdapter paneAdapter3 = (PaneAdapter) owner;
                l2.h_2.e("this$0", paneAdapter3);
                paneAdapter3.listener.invoke((ServerNode) payload);
                return;
            case 6:
                PaneAdapter paneAdapter4 = (PaneAdapter) owner;
                l2.h_2.e("this$0", paneAdapter4);
                paneAdapter4.listener.invoke((ActionNode) payload);
                return;
            case 7:
                PaneAdapter paneAdapter5 = (PaneAdapter) owner;
                l2.h_2.e("this$0", paneAdapter5);
                paneAdapter5.listener.invoke((CompareNode) payload);
                return;
            case 8:
                GitActivity gitActivity = (GitActivity) owner;
                CommitInfo commitInfo = (CommitInfo) payload;
                l2.h_2.e("$c", commitInfo);
                // The timestamp is scaled by 1000 to the milliseconds Date expects; for example,
                // 90 becomes 90000 ms.
                String formatDate = GitActivity.DATE_FORMAT.format(new Date(commitInfo.timestamp * 1000));
                MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(gitActivity);
                String strAbbreviate = t2.j_2.n1(7, commitInfo.hash);
                dialogBuilder2.setTitle(strAbbreviate);
                // The message is the subject, a blank line, then "author <email>" and the
                // formatted date on the last line.
                dialogBuilder2.setMessage(HashUtils.concat(new StringBuilder().append(commitInfo.subject).append("\n\n").append(commitInfo.author).append(" <"), commitInfo.email, ">\n", formatDate));
                // A null listener means the button only dismisses the dialog.
                dialogBuilder2.setPositiveButton(2131624213, null);
                dialogBuilder2.show();
                return;
            case 9:
                ActivityHolder activityHolder = (ActivityHolder) owner;
                l2.h_2.e("this$0", activityHolder);
                RowAdapter rowAdapter = (RowAdapter) payload;
                l2.h_2.e("this$1", rowAdapter);
                // The action passed to the OK listener is built from the holder and the row
                // adapter, so it can act on that row with the entered text.
                ActionLambda actionLambda = new ActionLambda(activityHolder, 12, rowAdapter);
                // The holder's host activity is the context for the text field, its hint and the
                // dialog.
                Context activityHost = (AppCompatActivity) activityHolder.host;
                EditText editText2 = new EditText(activityHost);
                editText2.setHint(activityHost.getString(2131624490));
                MaterialAlertDialogBuilder dialogBuilder3 = new MaterialAlertDialogBuilder(activityHost);
                dialogBuilder3.setTitle(2131624489);
                dialogBuilder3.setView(editText2);
                dialogBuilder3.setPositiveButton(android.R.string.ok, new DialogOkListener(editText2, actionLambda, 0));
                // The negative button has no listener, so cancelling just closes the dialog
                // without running the action.
                dialogBuilder3.setNegativeButton(2131624211, null);
                dialogBuilder3.show();
                return;
            case 10:
                ActivityHolder activityHolder2 = (ActivityHolder) owner;
                l2.h_2.e("this$0", activityHolder2);
                ((DrawerLayout) activityHolder2.drawerLayout).closeDrawers();
                int i2 = PlaylistActivity.INITIAL_INDEX;
                Playlist playlist = (Playlist) payload;
                Context activityHost2 = (AppCompatActivity) activityHolder2.host;
                String str = playlist.id;
                l2.h_2.e("playlistId", str);
                Intent intent2 = new Intent(activityHost2, (Class<?>) PlaylistActivity.class);
                // PlaylistActivity receives only the playlist's id, under the extra "playlist_id".
                intent2.putExtra("playlist_id", str);
                activityHost2.startActivity(intent2);
                return;
            default:
                kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) owner;
                UiActionLambda uiActionLambda = (UiActionLambda) payload;
                ((kotlin.jvm.functions.Function0) callback).invoke();
                uiActionLambda.a();
                return;
        }
    }

    /**
     * Builds a kind-11 dispatcher, which always takes the default branch in onClick.
     */
    public ClickDispatcher(kotlin.jvm.functions.Function0 callback, UiActionLambda action) {
        this.kind = 11;
        this.owner = (kotlin.jvm.internal.Lambda) callback;
        this.payload = action;
    }
}
