/*
 * Long-press handler for a list of PlaybackMark items: it opens a Material dialog titled with the
 * pressed mark's name and three options from string resources, and hands the choice to
 * ConfirmDialogListener along with the mark and every captured reference. items and actions are
 * Ref.ObjectRef holders, so each press reads the list the holder points to at that moment.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.CallbackAdapter2;
import app.dialog.FileActionFunction;
import app.dialog.PlaybackMark;

import java.util.List;
import androidx.appcompat.app.AlertDialog;

public final class TrackLongClickListener implements AdapterView.OnItemLongClickListener {
   public final kotlin.jvm.internal.Ref.ObjectRef items;
   public final Context context;
   public final AlertDialog dialogHost;
   public final FileActionFunction executors;
   public final CallbackAdapter2 launcher;
   public final kotlin.jvm.internal.Ref.ObjectRef actions;
   public final ConnectionListAdapter first;
   public final ConnectionListAdapter second;
   /**
    * Passed on to the dialog listener, so its changes are visible to whoever created this holder.
    */
   public final kotlin.jvm.internal.Ref.BooleanRef onSelected;
   public final k1.y0_2 settings;

   public TrackLongClickListener(kotlin.jvm.internal.Ref.ObjectRef items, Context context, AlertDialog dialogHost, FileActionFunction executors, CallbackAdapter2 launcher, kotlin.jvm.internal.Ref.ObjectRef actions, ConnectionListAdapter first, ConnectionListAdapter second, kotlin.jvm.internal.Ref.BooleanRef onSelected, k1.y0_2 settings) {
      this.items = items;
      this.context = context;
      this.dialogHost = dialogHost;
      this.executors = executors;
      this.launcher = launcher;
      this.actions = actions;
      this.first = first;
      this.second = second;
      this.onSelected = onSelected;
      this.settings = settings;
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      kotlin.jvm.internal.Ref.ObjectRef items = this.items;
      String[] options = new String[3];
      Context context = this.context;
      AlertDialog dialogHost = this.dialogHost;
      FileActionFunction executors = this.executors;
      CallbackAdapter2 launcher = this.launcher;
      kotlin.jvm.internal.Ref.ObjectRef actions = this.actions;
      ConnectionListAdapter first = this.first;
      ConnectionListAdapter second = this.second;
      kotlin.jvm.internal.Ref.BooleanRef onSelected = this.onSelected;
      k1.y0_2 settings = this.settings;
      // position indexes the current list directly, so the list must still match the adapter's
      // rows; a stale position past its end makes get throw.
      PlaybackMark mark = (PlaybackMark) ((List) items.element).get(position);

      com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
      String title = mark.name;
      builder.setTitle(title);
      // The dialog listener gets the tapped option's index, so this order decides which action
      // each label runs.
      options[0] = context.getString(2131624418);
      options[1] = context.getString(2131624624);
      options[2] = context.getString(2131624421);
      builder.setItems((CharSequence[]) options, new ConfirmDialogListener(dialogHost, executors, mark, launcher, context, actions, items, first, second, onSelected, settings));
      // Cancel has no listener and only dismisses the dialog.
      builder.setNegativeButton(android.R.string.cancel, null);
      builder.show();
      // true consumes the long press, so no regular item click follows it.
      return true;
   }
}
