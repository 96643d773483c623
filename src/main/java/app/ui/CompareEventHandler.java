/*
 * Implements one flow collector whose emit behaviour is chosen by an integer kind set at
 * construction, with owner, sink and state cast to different types in each branch. Kind 0 applies
 * compare events to a CompareActivity's node map, issue groups and progress, then throttles tree
 * refreshes through a shared LongRef. Kind 1 records the latest scan counts and emits their sum
 * with a base count downstream. Kind 2 appends files to a section and throttles view-model
 * updates. Any other kind forwards values through withContextUndispatched.
 */
package app.ui;

import android.os.SystemClock;

import com.dormeno.app.ui.CompareActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.fs2.XFile;

import kotlin.Pair;
import kotlin.Unit;
import T2.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlowKt;
import kotlinx.coroutines.internal.ThreadContextKt;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CompareEventHandler implements FlowCollector {
   /**
    * The general constructor takes this from the caller; the other two constructors fix it at 2
    * and 3, and emit sends every value other than 0, 1 or 2 to the default branch.
    */
   public final int kind;
   public final Object owner;
   public final Object sink;
   public final Serializable state;

   /**
    * Fields are stored as given, so the caller must pass objects of the types its kind casts to.
    * For kind 0 that is a LongRef state, a CompareActivity owner and a CompareNode sink; otherwise
    * the first emit throws ClassCastException.
    */
   public CompareEventHandler(int kind, Serializable state, Object owner, Object sink) {
      this.kind = kind;
      this.owner = owner;
      this.sink = sink;
      this.state = state;
   }

   /**
    * The LongRef is kept by reference, so the caller sees each timestamp that emit writes into it.
    */
   public CompareEventHandler(Section section, LongRef lastUpdate, BrowserViewModel viewModel) {
      this.kind = 2;
      this.owner = section;
      this.state = lastUpdate;
      this.sink = viewModel;
   }

   // Forwards each value to the downstream collector inside the given context
   public CompareEventHandler(FlowCollector downstream, CoroutineContext context) {
      this.kind = 3;
      this.owner = context;
      // Computed once here and passed to every emit in the default branch.
      this.sink = ThreadContextKt.threadContextElements(context);
      // The emitRef wrapper around downstream is built once and reused for every value.
      this.state = new kotlinx.coroutines.flow.internal.UndispatchedContextCollector$emitRef$1(downstream, null);
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // Each branch returns Unit unless a downstream emit suspends, in which case the suspension
      // marker is passed up instead.
      Object unit = Unit.INSTANCE;
      Serializable state = this.state;
      Object sink = this.sink;
      Object owner = this.owner;
      switch(this.kind) {
         case 0: {
            CompareEvent event = (CompareEvent)value;
            CompareNode node = (CompareNode)sink;
            CompareActivity activity = (CompareActivity)owner;
            if (event instanceof ChildrenLoaded) {
               ChildrenLoaded loaded = (ChildrenLoaded)event;
               // The directory is found by joining this handler's node key with the event's name;
               // if no node exists under that key, the event changes nothing.
               String key = CompareActivity.joinKey(node.key, loaded.name);
               HashMap nodes = activity.nodesByKey;
               CompareNode parent = (CompareNode)nodes.get(key);
               if (parent != null) {
                  ArrayList children = parent.children;
                  // Clearing first makes a repeated load replace the child list instead of
                  // appending to it; stale child keys stay in nodesByKey unless the same names
                  // come again and are overwritten.
                  children.clear();
                  for (Iterator iterator = ((List)loaded.children).iterator(); iterator.hasNext();) {
                     ChildEntry entry = (ChildEntry)iterator.next();
                     // Each child's key extends the parent key, so later events addressed by that
                     // path find it.
                     String childKey = CompareActivity.joinKey(key, entry.name);
                     CompareNode child = new CompareNode(childKey, entry.name, parent.depth + 1, entry.isDirectory, entry.left, entry.right, entry.status, false);
                     children.add(child);
                     nodes.put(childKey, child);
                  }
               }
            } else if (event instanceof StatusChanged) {
               HashMap nodes = activity.nodesByKey;
               StatusChanged changed = (StatusChanged)event;
               CompareNode target = (CompareNode)nodes.get(CompareActivity.joinKey(node.key, changed.name));
               if (target != null) {
                  DiffStatus status = changed.status;
                  target.status = status;
                  // hasDiff is only ever set to true here, so a later non-DIFF status leaves the
                  // flag raised.
                  if (status == DiffStatus.DIFF) {
                     target.hasDiff = true;
                  }
               }
            } else if (event instanceof ScanProgress) {
               // Progress is only shown for the active node, relative to its offsets
               if (node == activity.activeNode) {
                  ScanProgress progress = (ScanProgress)event;
                  // Example: progress.files 120 with filesOffset 150 gives -30, which is stored as
                  // 0; dirs 40 with dirsOffset 10 gives 30.
                  int files = progress.files - activity.filesOffset;
                  int clampedFiles = files < 0 ? 0 : files;
                  int dirs = progress.dirs - activity.dirsOffset;
                  activity.scanProgress = ScanProgress.copy(progress, clampedFiles, dirs >= 0 ? dirs : 0);
               }
            } else if (event instanceof CompareIssue) {
               HashMap issues = activity.issuesByCategory;
               CompareIssue issue = (CompareIssue)event;
               String category = issue.category;
               // A group is created on first use of a category; the LinkedHashSet keeps insertion
               // order and holds an identical key and detail pair only once.
               Object group = issues.get(category);
               if (group == null) {
                  group = new LinkedHashSet<>();
                  issues.put(category, group);
               }
               AbstractCollection collection = (LinkedHashSet)group;
               String key = CompareActivity.joinKey(node.key, issue.name);
               String detail = issue.detail;
               collection.add(new Pair(key, detail));
            } else if (Intrinsics.a(event, ScanFailed.INSTANCE)) {
               // Shows a string resource as a message; this branch changes no node state.
               String message = activity.getString(2131624239);
               Intrinsics.d("getString(...)", message);
               activity.showMessage(message);
            }
            // Refresh the tree at most every 150 ms
            long now = System.currentTimeMillis();
            // This check runs after every event type, including those that changed nothing.
            // Example: last refresh at 1000 ms, an event at 1100 skips, one at 1151 refreshes and
            // stores 1151. Changes made inside the window are only redrawn once a later event
            // passes the check.
            LongRef lastRefresh = (LongRef)state;
            if (now - lastRefresh.element > 150L) {
               lastRefresh.element = now;
               activity.refreshTree();
            }
            return unit;
         }
         case 1: {
            ScanCounts latest = (ScanCounts)value;
            ((ObjectRef)owner).element = latest;
            ScanCounts base = (ScanCounts)((ObjectRef)state).element;
            // Example: a base of (10 files, 2 dirs, 500 bytes) plus a latest of (3, 1, 20) emits
            // (13, 3, 520). The base is read on every emit, so a null element in state throws
            // NullPointerException.
            ScanCounts total = new ScanCounts(base.files + latest.files, base.dirs + latest.dirs, base.bytes + latest.bytes);
            Object result = ((FlowCollector)sink).emit(total, continuation);
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
         }
         case 2: {
            XFile file = (XFile)value;
            ((Section)owner).items.add(file);
            // Publish at most every 250 ms
            long now = SystemClock.elapsedRealtime();
            LongRef lastUpdate = (LongRef)state;
            if (now - lastUpdate.element > 250L) {
               lastUpdate.element = now;
               ((BrowserViewModel)sink).publishUpdate();
            }
            return unit;
         }
         default: {
            // owner is the context, sink the thread-context elements and state the emitRef
            // wrapper, all set by the third constructor.
            Object result = ChannelFlowKt.withContextUndispatched((CoroutineContext)owner, value, sink, (kotlinx.coroutines.flow.internal.UndispatchedContextCollector$emitRef$1)state, continuation);
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
         }
      }
   }
}
