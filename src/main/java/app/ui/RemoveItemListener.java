/*
 * On a long press in a connection list, removes the pressed history entry from stored history and
 * rebuilds the settings lists. The pressed entry comes from the list currently held in items.
 * History is then reloaded through FileUtils, filtered by key and saved back. Finally
 * refreshSettingsLists gets the same adapters, refs and prefs captured at construction. Because
 * items is a ref read on each press, any list later placed in it changes what positions map to.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.HistoryEntry;
import app.util3.FileUtils;

import T2.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RemoveItemListener implements AdapterView.OnItemLongClickListener {
   public final ObjectRef items;
   public final ObjectRef backup;
   public final Context context;
   public final ConnectionListAdapter primaryHandler;
   public final ConnectionListAdapter secondaryHandler;
   public final kotlin.jvm.internal.Ref.BooleanRef callback;
   public final k1.y0_2 prefs;

   public RemoveItemListener(ConnectionListAdapter primaryHandler, ConnectionListAdapter secondaryHandler, kotlin.jvm.internal.Ref.BooleanRef callback, ObjectRef items, ObjectRef backup, Context context, k1.y0_2 prefs) {
      this.context = context;
      this.items = items;
      this.backup = backup;
      this.primaryHandler = primaryHandler;
      this.secondaryHandler = secondaryHandler;
      this.callback = callback;
      this.prefs = prefs;
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      Context ctx = this.context;
      ObjectRef items = this.items;
      ObjectRef backup = this.backup;
      ConnectionListAdapter primaryHandler = this.primaryHandler;
      ConnectionListAdapter secondaryHandler = this.secondaryHandler;
      kotlin.jvm.internal.Ref.BooleanRef callback = this.callback;
      k1.y0_2 prefs = this.prefs;
      // position indexes the list now in items, so it must match what the adapter shows; an
      // out-of-range position throws.
      HistoryEntry e = (HistoryEntry)((List)items.element).get(position);
      Intrinsics.e("e", e);
      // History is reloaded from storage on each press, so stored entries not shown in the list
      // are kept unless their key matches.
      Iterable history = (Iterable)FileUtils.loadHistory(ctx);
      Collection kept = (Collection)(new ArrayList());
      Iterator iterator = history.iterator();

      // Drops every stored entry with the same key as the pressed one
      while(iterator.hasNext()) {
         Object entry = iterator.next();
         if (!Intrinsics.a(((HistoryEntry)entry).key(), e.key())) {
            kept.add(entry);
         }
      }

      // Saved before the lists are refreshed; if no stored entry matched, the history is written
      // back unchanged.
      FileUtils.saveHistory(ctx, (List)kept);
      AppHelpers.refreshSettingsLists(primaryHandler, secondaryHandler, callback, items, backup, ctx, prefs);
      // Returning true marks the long press as consumed.
      return true;
   }
}
