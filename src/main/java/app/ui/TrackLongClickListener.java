package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.CallbackAdapter2;
import app.dialog.FileActionFunction;
import app.dialog.PlaybackMark;

import java.util.List;

/**
 * Opens an options dialog for the long-pressed playback mark.
 */
public final class TrackLongClickListener implements AdapterView.OnItemLongClickListener {
   public final T2.p_2 items;
   public final Context context;
   public final h.g_2 dialogHost;
   public final FileActionFunction executors;
   public final CallbackAdapter2 launcher;
   public final T2.p_2 actions;
   public final ConnectionListAdapter first;
   public final ConnectionListAdapter second;
   public final T2.l_2 onSelected;
   public final k1.y0_2 settings;

   public TrackLongClickListener(T2.p_2 items, Context context, h.g_2 dialogHost, FileActionFunction executors, CallbackAdapter2 launcher, T2.p_2 actions, ConnectionListAdapter first, ConnectionListAdapter second, T2.l_2 onSelected, k1.y0_2 settings) {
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
      T2.p_2 items = this.items;
      String[] options = new String[3];
      Context context = this.context;
      h.g_2 dialogHost = this.dialogHost;
      FileActionFunction executors = this.executors;
      CallbackAdapter2 launcher = this.launcher;
      T2.p_2 actions = this.actions;
      ConnectionListAdapter first = this.first;
      ConnectionListAdapter second = this.second;
      T2.l_2 onSelected = this.onSelected;
      k1.y0_2 settings = this.settings;
      // The position is used directly as an index, so the items list must stay in the adapter's
      // order.
      PlaybackMark mark = (PlaybackMark) ((List) items.X).get(position);

      A.k_2 builder = new A.k_2(context);
      String title = mark.name;
      ((h.d_2) builder.Z).d = title;
      // These three options are passed in this order, so their positions must stay in line with
      // ConfirmDialogListener.
      options[0] = context.getString(2131624418);
      options[1] = context.getString(2131624624);
      options[2] = context.getString(2131624421);
      builder.t((CharSequence[]) options, new ConfirmDialogListener(dialogHost, executors, mark, launcher, context, actions, items, first, second, onSelected, settings));
      builder.x(android.R.string.cancel, null);
      builder.C();
      return true;
   }
}
