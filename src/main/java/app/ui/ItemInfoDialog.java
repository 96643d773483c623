/*
 * A dialog fragment that shows the current session held by the parent BrowserFragment's
 * ContentViewModel. It binds check boxes and text views to the flags of the session's
 * ShareTargetChecker and shows the chosen target's type and icon. onCreateDialog inflates the
 * layout and creates the Label binding, and onStart wires the path row and positive button and
 * then calls updateViews. updateViews picks the target, asks the session to check it, and enables
 * the positive button only when a target exists and the check returns null. Without a session an
 * empty dialog is built and dismissed on start.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.anim.FileStorage;
import app.databinding.Label;
import app.fs2.XFile;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class ItemInfoDialog extends DialogFragment {
    /**
     * Set in onCreateDialog and cleared in onDestroyView; while it is null, onStart and
     * updateViews return early without touching views.
     */
    public Label binding;

    @Override
    public final void onDestroyView() {
        // Cleared before the view is torn down so no later callback reaches destroyed views.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // No session means onCreateDialog built an empty dialog, so it is closed at once.
        if (this.getViewModel().session == null) {
            dismiss();
            return;
        }
        Label binding = this.binding;
        if (binding == null) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        AlertDialog alertDialog = (AlertDialog) dialog;
        ((LinearLayout) ((FileStorage) binding.storage).pathRow).setOnClickListener(new ActionClickListener(this, 0));
        alertDialog.getButton(-1).setOnClickListener(new ActionClickListener(this, 1));
        updateViews();
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        // With no session an empty dialog is returned so the fragment still has a Dialog; onStart
        // then dismisses it.
        ShareTargetChecker shareTargetChecker = this.getViewModel().session;
        if (shareTargetChecker == null) {
            Context requireContext = requireContext();
            return new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext).create();
        }
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View inflate = mLayoutInflater.inflate(com.dormeno.app.R.layout.fileops_item_info, null, false);
        // missingId always holds the ID of the view being looked up, so when a lookup returns null
        // the error below names that view.
        int missingId = 2131230911;
        CheckBox dirtyBox = (CheckBox) w3.v_2.y(inflate, 2131230911);
        if (dirtyBox != null) {
            missingId = 2131230912;
            CheckBox readOnlyBox = (CheckBox) w3.v_2.y(inflate, 2131230912);
            if (readOnlyBox != null) {
                missingId = 2131230914;
                CheckBox resolvedBox = (CheckBox) w3.v_2.y(inflate, 2131230914);
                if (resolvedBox != null) {
                    missingId = 2131230917;
                    CheckBox headerBox = (CheckBox) w3.v_2.y(inflate, 2131230917);
                    if (headerBox != null) {
                        missingId = 2131230956;
                        View storageView = w3.v_2.y(inflate, 2131230956);
                        if (storageView != null) {
                            FileStorage bind = FileStorage.bind(storageView);
                            missingId = 2131231328;
                            TextView noteView = (TextView) w3.v_2.y(inflate, 2131231328);
                            if (noteView != null) {
                                missingId = 2131231329;
                                TextView titleView = (TextView) w3.v_2.y(inflate, 2131231329);
                                if (titleView != null) {
                                    missingId = 2131231351;
                                    TextView detailView = (TextView) w3.v_2.y(inflate, 2131231351);
                                    if (detailView != null) {
                                        missingId = 2131231353;
                                        TextView sourceView = (TextView) w3.v_2.y(inflate, 2131231353);
                                        if (sourceView != null) {
                                            missingId = 2131231355;
                                            TextView summaryView = (TextView) w3.v_2.y(inflate, 2131231355);
                                            if (summaryView != null) {
                                                ScrollView rootView = (ScrollView) inflate;
                                                Label binding = this.binding = new Label(rootView, dirtyBox, readOnlyBox,
                                                        resolvedBox, headerBox, bind, noteView, titleView, detailView,
                                                        sourceView, summaryView);
                                                // Saving view state is disabled so that after
                                                // recreation the check states come from the session,
                                                // not from restored state.
                                                headerBox.setSaveEnabled(false);
                                                ProbeHeader header = shareTargetChecker.header;
                                                // 8 is View.GONE and 0 is View.VISIBLE: the header
                                                // box shows only when there is a header, and the
                                                // dirty box (below) only when there is none.
                                                headerBox.setVisibility(header == null ? 8 : 0);
                                                headerBox.setChecked(header != null && header.flag);
                                                XFile headerTarget;
                                                boolean enabled;
                                                // The header box is enabled only when the header has
                                                // a non-null target and checkTarget returns null for
                                                // it.
                                                if (header != null && (headerTarget = (XFile) header.target) != null
                                                        && shareTargetChecker.checkTarget(headerTarget) == null) {
                                                    enabled = true;
                                                } else {
                                                    enabled = false;
                                                }
                                                headerBox.setEnabled(enabled);
                                                // Listeners are attached after setChecked so that
                                                // setting the initial state does not fire them.
                                                headerBox.setOnCheckedChangeListener(new CheckedChangeListener4(shareTargetChecker, 1, this));
                                                dirtyBox.setSaveEnabled(false);
                                                dirtyBox.setChecked(shareTargetChecker.dirty);
                                                dirtyBox.setVisibility(header == null ? 0 : 8);
                                                titleView.setText(header == null ? 2131624274 : 2131624358);
                                                summaryView.setText(shareTargetChecker.summary());
                                                dirtyBox.setOnCheckedChangeListener(new FormCheckListener(shareTargetChecker, binding, this, 0));
                                                XFile first;
                                                String name;
                                                // If the header's first entry yields a name, that
                                                // name is shown. Otherwise the number of sources
                                                // decides: one source gives the name of the XFile
                                                // F2.j_2.o1 returns, and any other count, including
                                                // 0, is formatted into a counted string.
                                                if (header == null || (first = (XFile) header.first) == null
                                                        || (name = first.getName()) == null) {
                                                    List sources = shareTargetChecker.sources;
                                                    if (sources.size() == 1) {
                                                        name = ((XFile) F2.j_2.o1(sources)).getName();
                                                    } else {
                                                        name = getString(2131624269, sources.size());
                                                        T2.i.d("getString(...)", name);
                                                    }
                                                }
                                                sourceView.setText(name);
                                                resolvedBox.setSaveEnabled(false);
                                                resolvedBox.setChecked(shareTargetChecker.resolved);
                                                resolvedBox.setOnCheckedChangeListener(new CheckChangeListener(shareTargetChecker, 1));
                                                readOnlyBox.setChecked(shareTargetChecker.readOnly);
                                                // The read-only box is shown only for remote
                                                // sessions.
                                                readOnlyBox.setVisibility(!shareTargetChecker.remote ? 8 : 0);
                                                readOnlyBox.setOnCheckedChangeListener(new CheckChangeListener(shareTargetChecker, 2));
                                                c3.x_2.p(androidx.lifecycle.U_2.e(this), null, null,
                                                        new ObserveStateTask(this, null), 3);
                                                Context requireContext2 = requireContext();
                                                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext2);
                                                builder.setTitle(header == null ? 2131624273 : 2131624358);
                                                builder.setView(rootView);
                                                // The positive button gets no listener here; onStart
                                                // attaches it after the dialog exists.
                                                builder.setNegativeButton(2131624284, new ClickHandler4(5, this));
                                                builder.setPositiveButton(2131624286, null);
                                                return builder.create();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns missingId into the
        // resource's name for the message.
        String message = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Requires the parent to be a BrowserFragment: with no parent requireParentFragment throws
     * IllegalStateException, and any other parent type fails the cast.
     */
    public final ContentViewModel getViewModel() {
        return ((BrowserFragment) requireParentFragment()).getContentViewModel();
    }

    /**
     * Returns the target only when the session accepts it, otherwise null, and updates the path
     * row, the message and the positive button to match.
     */
    public final XFile updateViews() {
        Label binding = this.binding;
        if (binding == null) {
            return null;
        }
        ShareTargetChecker session = this.getViewModel().session;
        if (session == null) {
            return null;
        }
        CompressOptions root = session.root;
        XFile xFile;
        // Target priority: root.target when root exists with useTarget set, then header.target
        // when the header's flag is set, then the session destination.
        if (root != null && root.useTarget) {
            xFile = (XFile) root.target;
        } else {
            ProbeHeader header = session.header;
            if (header != null && header.flag) {
                xFile = (XFile) header.target;
            } else {
                xFile = session.destination;
            }
        }
        FileStorage storage = (FileStorage) binding.storage;
        TextView textView = (TextView) storage.pathText;
        String mimeType;
        // With no target, or no MIME type for it, a fixed fallback string is shown.
        if (xFile == null || (mimeType = ((BrowserFragment) requireParentFragment()).getMimeType(xFile)) == null) {
            mimeType = getString(2131624240);
        }
        textView.setText(mimeType);
        ImageView iconView = (ImageView) storage.pathIcon;
        int icon;
        if (xFile != null) {
            icon = IconResolver.forScheme(xFile.scheme);
        } else {
            icon = 2131165319;
        }
        iconView.setImageResource(icon);
        ((LinearLayout) storage.pathRow).setContentDescription(getString(2131624268) + ": " + textView.getText());
        Number reason;
        if (xFile != null) {
            // A non-null reason is used as a string resource ID for the message explaining why the
            // target is not accepted.
            reason = session.checkTarget(xFile);
        } else {
            reason = null;
        }
        String string = reason != null ? getString(reason.intValue()) : null;
        TextView textView2 = (TextView) binding.sizeView;
        textView2.setText(string);
        textView2.setVisibility(reason == null ? 8 : 0);
        Dialog mDialog = getDialog();
        AlertDialog alertDialog;
        // getDialog can be null or of another type at this point, so the button is updated only
        // when an AlertDialog is present.
        if (mDialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) mDialog;
        } else {
            alertDialog = null;
        }
        View button;
        if (alertDialog != null) {
            button = alertDialog.getButton(-1);
        } else {
            button = null;
        }
        if (button != null) {
            button.setEnabled(xFile != null && reason == null);
        }
        return xFile != null && reason == null ? xFile : null;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        T2.i.e("dialog", dialogInterface);
        // Cancelling (back or an outside tap) does not go through the button listeners, so the
        // view model is reset here.
        this.getViewModel().reset();
    }
}
