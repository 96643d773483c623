/*
 * Copies or moves a selection of files and folders into a destination folder, and can resume an
 * interrupted run through a CopyJournal. copyAll validates names and paths, creates intermediate
 * folders and then, for each item, either moves it within one root or calls copyItem, which takes
 * the target name from the journal and calls copyEntry. copyEntry recurses through folders, asks
 * the resolver about name clashes, and writes each file either to a hidden part file that a later
 * run can append to, or through writeFileDispatch. Every byte passes through copyStream, where a
 * reader thread fills buffers while the calling thread writes them. The progress count, the abort
 * flag and the cached folder listings live in the shared CopyContext. resolveTargetPaths, with
 * dropNested and collectChain, builds the map from item key to relative path that copyAll takes as
 * targetPaths.
 */
package app.files;
import app.xfile.ConflictResolver;

import app.base.NoCancel;
import app.cache.CopyJournal;
import app.data.ProgressReporter;
import app.data.ReaderTask;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.io.CopyWriter;
import app.tasks.CancelAdapter;

import com.dormeno.core.FsException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class FileCopyKt {

   // Walks from the file up through its parents on the same root; the result is ordered from the top down.
   public static List collectChain(File file, Function1 parentOf) {
      ArrayList chain = new ArrayList<>();
      HashSet seen = new HashSet<>();
      File current = file;
      // The seen set stops the walk if parentOf ever leads back to a file already visited, so a
      // cyclic parent relation cannot loop forever.
      while (current != null && seen.add(current.key())) {
         chain.add(current);
         current = (File) parentOf.invoke(current);
         // The walk ends at the first null parent or the first parent on a different root, so a
         // chain never crosses roots. For c.txt under /a/b, the links are collected as c.txt,
         // /a/b, /a, / in that order.
         if (current != null && Intrinsics.areEqual(current.root, file.root)) {
            continue;
         }
         current = null;
      }
      return F2.j_2.S0(chain);
   }

   // Cached listing of a folder, keyed by child name.
   public static Map childrenByName(CopyContext context, FileSystem fs, File dir) {
      // The cache lives as long as the context and is keyed by dir.key(). Callers put newly
      // created entries into the returned map, so it stays in step with what this run has written.
      HashMap listings = context.listings;
      String key = dir.key();
      Object cached = listings.get(key);
      if (cached == null) {
         Iterable children = fs.listFiles(dir);
         int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(children, 10));
         // The capacity is never below 16. For a listing of 3 children, mapCapacity is still
         // raised to 16.
         Map byName = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
         for (Object child : children) {
            // If two children report the same name, the later one replaces the earlier.
            byName.put(((File) child).name(), child);
         }
         // A mutable copy is stored because copyEntry and copyAll add entries to it directly.
         cached = MapsKt.toMutableMap(byName);
         listings.put(key, cached);
      }
      return (Map) cached;
   }

   /**
    * Returns true when the file, or every child of a folder, ends up at the destination. Returns
    * false on cancel, abort, an invalid name, SKIP, or an aborted stream. Other failures
    * propagate. target.name is updated in place so that copyItem's handler records the name
    * actually in use.
    */
   public static boolean copyEntry(File source, File destDir, CopyContext context, CopyTarget target) {
      try {
         CancelToken cancel = context.cancel;
         // Checked before anything is created, so nothing is written once the run is cancelled or
         // aborted.
         if (cancel.isCancelled() || context.aborted) {
            return false;
         }

         // An unsafe name is reported to the listener and skipped without throwing, so the
         // remaining items still run.
         boolean validName = isSafeName(source.name());
         CopyListener listener = context.listener;
         if (!validName) {
            if (listener != null) {
               listener.onInvalidName(source);
            }
            return false;
         }

         FileSystem sourceFs = FileSourceFactory.fileSystemOf(source);
         FileSystem destFs = FileSourceFactory.fileSystemOf(destDir);
         Map existing = childrenByName(context, destFs, destDir);
         // The lookup uses target.name, which may be a journal-supplied name rather than the
         // source name.
         File dir = (File) existing.get(target.name);
         if (source.isDir) {
            // A non-folder entry with the same name is not reused; a new folder is created and the
            // cache takes whatever name that folder reports.
            if (dir == null || !dir.isDir) {
               dir = destFs.createDirectory(destDir, target.name);
               existing.put(dir.name(), dir);
            }
            target.name = dir.name();
            boolean allCopied = true;
            // Each child starts with its own name; copyItem may replace that name with one
            // recorded in the journal.
            for (File child : (List<File>) sourceFs.listFiles(source)) {
               if (!copyItem(child, dir, context, child.name())) {
                  allCopied = false;
               }
               // Cancellation is checked after each child, so the children that remain are never
               // started.
               if (cancel.isCancelled() || context.aborted) {
                  return false;
               }
            }
            // Reached even when some child returned false; allCopied carries that result to the
            // caller.
            if (listener != null) {
               listener.onItemDone(true);
            }
            return allCopied;
         }

         CopyJournal journal = context.journal;
         // File records are keyed by the pair of source and destination folder, the same key
         // copyItem uses.
         String key = journal != null ? CopyJournal.key(source, destDir) : null;
         Map doneFiles;
         File previous;
         // previous is the destination file recorded when this key last completed.
         if (journal != null && (doneFiles = journal.doneFiles) != null) {
            previous = (File) doneFiles.get(key);
         } else {
            previous = null;
         }
         File current;
         // current is kept only if the cached listing still holds an entry under the recorded name
         // at the recorded path.
         if (previous == null || (current = (File) existing.get(previous.name())) == null
               || !Intrinsics.areEqual(current.path, previous.path)) {
            current = null;
         }

         long total = context.total;
         long modified = source.modified;
         long size = source.size;
         // already copied in an earlier run and unchanged since
         if (key != null && size > 0L && modified > 0L && journal.completed.contains(key) && previous != null
               && current != null && !current.isDir && (size <= 0L || current.size == size)) {
            // The skip also needs matching modification times, unless the record holds 0 (time not
            // set). For example, with 4096 bytes recorded at time T and 4096 bytes at T in the
            // listing, the bytes are counted and no I/O happens.
            long previousModified = previous.modified;
            if (previousModified <= 0L || current.modified == previousModified) {
               // Clamping at 0 stops a negative size from lowering the running total.
               long copied = context.copied = RangesKt.coerceAtLeast(size, 0L) + context.copied;
               if (listener != null) {
                  listener.onProgress(copied, total);
               }
               if (listener != null) {
                  listener.onItemDone(false);
               }
               return true;
            }
         }
         if (key != null) {
            // Once the shortcut fails, the key no longer counts as completed, so a run that breaks
            // off partway cannot skip this file later.
            journal.completed.remove(key);
         }

         Map partials;
         PartialCopy partial;
         if (journal != null && (partials = journal.partials) != null) {
            partial = (PartialCopy) partials.get(key);
         } else {
            partial = null;
         }
         String name;
         // The name comes from the pending partial first, then from the last completed copy, then
         // from the caller. A file placed under a numbered name in an earlier run therefore keeps
         // that name.
         if (partial != null) {
            name = partial.targetName;
         } else if (previous != null) {
            name = previous.name();
         } else {
            name = target.name;
         }
         target.name = name;

         File occupant = (File) existing.get(name);
         File recorded = partial != null ? partial.existing : null;
         // unchanged means the occupant is the same file, by path, size, time and kind, that was
         // there when the partial was started. In that case the clash was settled in that run and
         // the resolver is not asked again.
         boolean unchanged = recorded != null && occupant != null
               && (Intrinsics.areEqual(recorded.path, occupant.path) && recorded.size == occupant.size
                     && recorded.modified == occupant.modified && recorded.isDir == occupant.isDir);
         if (occupant != null && !unchanged) {
            ConflictAction action = context.resolver.resolve(source, occupant);
            // A null action aborts the whole run: the flag stops the folder loops above and the
            // loop in copyAll.
            if (action == null) {
               context.aborted = true;
               return false;
            }
            switch (action) {
               case SKIP: {
                  // A skipped file's bytes still count toward progress. Returning false means a
                  // move will not delete the source and the root will not be marked done.
                  long copied = context.copied += size;
                  if (listener != null) {
                     listener.onProgress(copied, total);
                  }
                  if (listener != null) {
                     listener.onItemDone(false);
                  }
                  return false;
               }
               case KEEP_BOTH: {
                  Set names = existing.keySet();
                  String original = source.name();
                  // The name is split at index dot. When dot is 0 or negative, the whole name is
                  // the base and there is no extension.
                  int dot = b3.j_2.g1(original, '.', 0, 6);
                  String base = dot > 0 ? original.substring(0, dot) : original;
                  String extension = dot > 0 ? original.substring(dot) : "";
                  int number;
                  // Numbering starts at 1 and checks only names in the cached listing. For
                  // report.txt split at index 6, with report (1).txt taken, the new name is report
                  // (2).txt.
                  for (number = 1; names.contains(base + " (" + number + ")" + extension); number++) {
                  }
                  name = base + " (" + number + ")" + extension;
                  break;
               }
               // Any other action keeps the name, so the occupant found here is written over
               // further down.
               default:
                  break;
            }
         }

         target.name = name;
         if (listener != null) {
            listener.onFileStarted(source);
         }
         // blocking is whatever sits under the final name; after KEEP_BOTH it is normally null. A
         // folder there cannot be replaced by a file.
         File blocking = (File) existing.get(name);
         if (blocking != null && blocking.isDir) {
            throw new FsException("A folder named " + source.name() + " is in the way", null, 2, null);
         }

         File copiedFile;
         try {
            // Resuming needs a journal, a destination that supports resume in destDir, and a known
            // positive size and modification time. Otherwise the plain write path below is used.
            if (journal != null && key != null && destFs instanceof ResumableFileSystem
                  && ((ResumableFileSystem) destFs).supportsResume(destDir) && size > 0L && modified > 0L) {
               Map partialMap = journal.partials;
               PartialCopy pending = (PartialCopy) partialMap.get(key);
               if (pending == null) {
                  // hidden temporary file that survives an interrupted copy
                  File partFile = destFs.createFile(destDir, "." + UUID.randomUUID() + ".twigpart");
                  // The record stores the part file, the entry it will replace and the final name,
                  // so a later run can pick up the same part file.
                  pending = new PartialCopy(partFile, blocking, name);
                  partialMap.put(key, pending);
               } else if (!pending.targetName.equals(name) || !Intrinsics.areEqual(pending.existing, blocking)) {
                  // The part file is kept but the record is refreshed when the final name or the
                  // blocker has changed since it was recorded.
                  pending = new PartialCopy(pending.partFile, blocking, name);
                  partialMap.put(key, pending);
               }

               File partOnDisk = null;
               // The folder is listed again, bypassing the cache, to get the part file's current
               // length on disk.
               for (Object child : destFs.listFiles(destDir)) {
                  if (Intrinsics.areEqual(((File) child).path, pending.partFile.path)) {
                     partOnDisk = (File) child;
                     break;
                  }
               }
               long resumeFrom = partOnDisk != null ? partOnDisk.size : 0L;
               // The resume offset must lie between 0 and the source size; a longer part file is
               // rejected rather than trimmed.
               if (resumeFrom < 0L || resumeFrom > size) {
                  throw new FsException("Invalid partial size for " + source.name(), null, 2, null);
               }
               // Bytes already on disk are counted up front, so progress starts at the resumed
               // point.
               context.copied += resumeFrom;
               if (listener != null) {
                  listener.onResumed(resumeFrom, size);
               }
               if (listener != null) {
                  listener.onProgress(context.copied, total);
               }

               // Reading starts at resumeFrom through the position shared with OffsetInputStream,
               // so the source continues where the part file ends.
               try (SeekableSource seekable = sourceFs.openRandomAccess(source)) {
                  Ref.LongRef position = new Ref.LongRef();
                  position.element = resumeFrom;
                  OffsetInputStream offsetInput = new OffsetInputStream(seekable, position);
                  // When resuming, the part file is appended to; otherwise it is written from the
                  // start.
                  try (OutputStream output = resumeFrom > 0L
                        ? ((ResumableFileSystem) destFs).openAppendStream(pending.partFile)
                        : destFs.openOutputStream(pending.partFile, false)) {
                     // The count starts at resumeFrom, so a full copy returns the whole size. For
                     // a 10 MB file with 4 MB already present, streaming 6 MB yields 10 MB.
                     long written = copyWithProgress(offsetInput, output, context, source.size, resumeFrom);
                     if (written < 0L) {
                        // The exception is caught below and becomes false, leaving the part file
                        // and its record in place for the next run.
                        throw new CopyAbortedException();
                     }
                     if (written != size) {
                        throw new FsException("Short copy of " + source.name() + ": " + written + "" + size + " bytes",
                              null, 2, null);
                     }
                  }
               }

               // A fresh listing confirms the part file has exactly the source size before
               // anything at the destination is replaced.
               Iterable children = destFs.listFiles(destDir);
               File part = null;
               for (Object child : children) {
                  if (Intrinsics.areEqual(((File) child).path, pending.partFile.path)) {
                     part = (File) child;
                     break;
                  }
               }
               if (part == null || part.isDir || part.size != size) {
                  throw new FsException("Incomplete destination for " + source.name(), null, 2, null);
               }
               File clash = null;
               for (Object child : children) {
                  if (Intrinsics.areEqual(((File) child).name(), name)) {
                     clash = (File) child;
                     break;
                  }
               }
               if (clash != null && clash.isDir) {
                  throw new FsException("A folder named " + name + " is in the way", null, 2, null);
               }
               if (clash != null) {
                  // The old file is deleted before the rename. The partial record is removed only
                  // after the rename succeeds, so a failure in between can still resume.
                  destFs.delete(clash);
               }
               copiedFile = destFs.rename(pending.partFile, name);
               partialMap.remove(key);
            } else {
               try (InputStream input = sourceFs.openInputStream(source)) {
                  // Without resume support, the source is streamed through writeFileDispatch with
                  // blocking as the file to replace.
                  copiedFile = writeFileDispatch(destFs, destDir, name, blocking, new CopyWriter(11, source, input, context));
               }
            }
         } catch (CopyAbortedException e) {
            return false;
         }

         // The cache takes the name the file system reports for the copied file.
         existing.put(copiedFile.name(), copiedFile);
         boolean timeSet;
         if (modified > 0L) {
            try {
               // Setting the time is best effort; any failure counts as not set.
               timeSet = destFs.setLastModified(copiedFile, modified);
            } catch (Throwable e) {
               timeSet = false;
            }
         } else {
            timeSet = false;
         }
         if (journal != null) {
            // A 0 here makes the shortcut above accept any modification time on the copy, since
            // the time was never applied.
            long recordedModified = timeSet ? modified : 0L;
            File record = File.copyWith(copiedFile, null, null, false, source.size, recordedModified, false, false, null,
                  null, 2023);
            journal.doneFiles.put(key, record);
            // doneFiles and completed are updated together; the shortcut above needs both.
            journal.completed.add(key);
         }
         if (listener != null) {
            listener.onItemDone(false);
         }
         return true;
      } catch (Throwable t) {
         // Rethrows the original throwable unchanged; aborted streams were already turned into
         // false above.
         throw sneakyThrow(t);
      }
   }

   public static boolean copyItem(File source, File destDir, CopyContext context, String name) {
      CopyJournal journal = context.journal;
      if (journal != null) {
         // Skipped pairs still count their bytes and finish the item through skipItem.
         if (journal.skippedPairs.contains(source.key() + "" + destDir.key())) {
            skipItem(source, context);
            return false;
         }
      }
      String key = journal != null ? CopyJournal.key(source, destDir) : null;
      Map partials;
      PartialCopy partial;
      // Same name priority as in copyEntry, applied before the CopyTarget is built, so a failure
      // record carries the resumed name.
      if (journal != null && (partials = journal.partials) != null && (partial = (PartialCopy) partials.get(key)) != null) {
         name = partial.targetName;
      } else if (journal != null) {
         Map doneFiles = journal.doneFiles;
         if (doneFiles != null) {
            File previous = (File) doneFiles.get(key);
            if (previous != null) {
               name = previous.name();
            }
         }
      }
      CopyTarget target = new CopyTarget(source, destDir, name);
      try {
         return copyEntry(source, destDir, context, target);
      } catch (Throwable e) {
         // Nested calls record their target first, so failedAt ends up at the innermost item that
         // failed, and outer handlers leave it alone.
         if (journal != null && journal.failedAt == null) {
            journal.failedAt = target;
         }
         throw e;
      }
   }

   public static boolean isSafeName(String name) {
      // "/" is accepted as is. Other names must be non-empty, not "..", and pass the T0 checks for
      // '/' and '\0'. Unlike isValidSegment, "." is allowed.
      if (!name.equals("/")) {
         if (name.length() <= 0 || name.equals("..") || b3.j_2.T0(name, '/') || b3.j_2.T0(name, '\0')) {
            return false;
         }
      }
      return true;
   }

   public static boolean isValidRelativePath(String path) {
      boolean valid = false;
      // An empty path is invalid; otherwise every segment r1 yields for '/' must pass
      // isValidSegment.
      if (path.length() > 0) {
         List segments = b3.j_2.r1(path, new char[]{'/'}, 6);
         for (Object segment : segments) {
            if (!isValidSegment((String) segment)) {
               return false;
            }
         }
         valid = true;
      }
      return valid;
   }

   public static boolean isValidSegment(String name) {
      // Rejects empty, "." and "..", then any '/', '\\' or ISO control character (U+0000–U+001F
      // and U+007F–U+009F).
      if (name.length() > 0 && !name.equals(".") && !name.equals("..")) {
         for (int i = 0; i < name.length(); i++) {
            char cx = name.charAt(i);
            if (cx == '/' || cx == '\\' || Character.isISOControl(cx)) {
               return false;
            }
         }
         return true;
      } else {
         return false;
      }
   }

   // Drops duplicates and items that lie inside another selected folder.
   public static ArrayList dropNested(List items, Function1 parentOf) {
      HashSet seen = new HashSet<>();
      ArrayList uniqueItems = new ArrayList<>();
      for (Object item : items) {
         // Duplicates are judged by key, and the first occurrence is kept.
         if (seen.add(((File) item).key())) {
            uniqueItems.add(item);
         }
      }
      // Despite its name, this list holds only folders; only a folder can contain another item.
      ArrayList uniqueFiles = new ArrayList<>();
      for (Object item : uniqueItems) {
         if (((File) item).isDir) {
            uniqueFiles.add(item);
         }
      }
      HashSet uniqueKeys = new HashSet<>();
      for (Object dir : uniqueFiles) {
         uniqueKeys.add(((File) dir).key());
      }

      // With fewer than two items, or no folders at all, nothing can be nested, so the
      // deduplicated list is returned as is.
      if (uniqueItems.size() >= 2 && !uniqueKeys.isEmpty()) {
         ArrayList preserved = new ArrayList<>();
         label52:
         for (Object item : uniqueItems) {
            // An item is dropped as soon as a link from its chain is one of the selected folders.
            // For example, selecting /docs and /docs/x.txt keeps only /docs.
            List ancestors = F2.j_2.E0(collectChain((File) item, parentOf));
            for (Object ancestor : ancestors) {
               if (uniqueKeys.contains(((File) ancestor).key())) {
                  continue label52;
               }
            }
            preserved.add(item);
         }
         return preserved;
      }
      return uniqueItems;
   }

   public static LinkedHashMap resolveTargetPaths(List items, Function1 parentOf, Function1 sourceLabel) {
      int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
      Map chains = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
      for (Object item : items) {
         // Each item's chain is computed once and reused both for finding roots and for building
         // the tail of the path.
         chains.put(item, collectChain((File) item, parentOf));
      }

      // single files are represented by their folder
      ArrayList roots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
      for (File item : (List<File>) items) {
         File root = item;
         if (!item.isDir) {
            File parent = (File) F2.j_2.O0(F2.j_2.E0((List) MapsKt.getValue(chains, item)));
            if (parent != null) {
               root = parent;
            }
         }
         roots.add(root);
      }

      HashSet seen = new HashSet<>();
      ArrayList uniqueRoots = new ArrayList<>();
      for (Object root : roots) {
         if (seen.add(((File) root).key())) {
            uniqueRoots.add(root);
         }
      }
      // Removing nested roots leaves each item with the outermost selected folder above it as its
      // root.
      ArrayList topLevel = dropNested(uniqueRoots, parentOf);

      HashSet usedLabels = new HashSet<>();
      HashMap labels = new HashMap<>();
      for (Object element : topLevel) {
         File file = (File) element;
         String raw;
         // A folder with a valid name uses that name; any other root, such as a file or "/", takes
         // its label from sourceLabel.
         if (file.isDir && isValidSegment(file.name())) {
            raw = file.name();
         } else {
            raw = (String) sourceLabel.invoke(file);
         }
         ArrayList chars = new ArrayList<>(raw.length());
         for (int i = 0; i < raw.length(); i++) {
            char cx = raw.charAt(i);
            // Separators and control characters become '_' so the label can be used as a single
            // segment.
            if (cx == '/' || cx == '\\' || Character.isISOControl(cx)) {
               cx = '_';
            }
            chars.add(Character.valueOf(cx));
         }
         String cleaned = b3.j_2.F1(F2.j_2.M0(chars, "", null, null, null, 62)).toString();
         String label = isValidSegment(cleaned) ? cleaned : null;
         // If the cleaned label still fails isValidSegment, the fixed label "source" is used.
         if (label == null) {
            label = "source";
         }
         int number = 2;
         String unique = label;
         // labels must differ regardless of case
         while (!usedLabels.add(unique.toLowerCase(Locale.ROOT))) {
            // Numbering starts at 2. Roots named Photos and photos become Photos and photos (2).
            unique = label + " (" + number + ")";
            number++;
         }
         labels.put(file.key(), unique);
      }

      LinkedHashMap targets = new LinkedHashMap<>();
      int rootCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(topLevel, 10));
      LinkedHashMap rootsByKey = new LinkedHashMap<>(rootCapacity >= 16 ? rootCapacity : 16);
      for (Object root : topLevel) {
         rootsByKey.put(((File) root).key(), root);
      }

      for (File item : (List<File>) items) {
         List chain = (List) MapsKt.getValue(chains, item);
         File root = null;
         // The root is the first link in the chain that is a top-level root; this throws if none
         // is found.
         for (Object link : chain) {
            root = (File) rootsByKey.get(((File) link).key());
            if (root != null) {
               break;
            }
         }
         if (root == null) {
            throw new NoSuchElementException("No element of the collection was transformed to a non-null value.");
         }

         // index is the root's position in the chain; the tail for a folder root is taken from
         // index + 1 on.
         int index = 0;
         boolean found = false;
         for (Object link : chain) {
            if (Intrinsics.areEqual(((File) link).key(), root.key())) {
               found = true;
               break;
            }
            index++;
         }
         if (!found) {
            index = -1;
         }

         // When the single top-level root is "/" and the item is not that root, the label is left
         // out, so paths start with the names below it.
         List head = Intrinsics.areEqual(root.path, "/") && topLevel.size() == 1 && !Intrinsics.areEqual(root.key(), item.key())
               ? CollectionsKt.emptyList()
               : CollectionsKt.listOf(MapsKt.getValue(labels, root.key()));
         List tail;
         if (root.isDir) {
            Iterable below = F2.j_2.D0(index + 1, chain);
            ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(below, 10));
            tail = names;
            for (File link : (Iterable<File>) below) {
               names.add(link.name());
            }
         } else {
            // A root that is not a folder only occurs when the item itself is a file with no
            // parent, so its own name is the only tail.
            tail = CollectionsKt.listOf(item.name());
         }

         ArrayList segments = F2.j_2.Q0(head, tail);
         boolean valid = !segments.isEmpty();
         if (valid) {
            for (String segment : (ArrayList<String>) segments) {
               if (!isValidSegment(segment)) {
                  valid = false;
                  break;
               }
            }
         }
         // The path must have at least one segment, and every segment must be valid; otherwise the
         // whole selection is rejected.
         if (!valid) {
            throw new IllegalArgumentException("Invalid source path: " + item.name());
         }
         targets.put(item.key(), F2.j_2.M0(segments, "/", null, null, null, 62));
      }

      Collection values = targets.values();
      if (F2.j_2.C0(values).size() != targets.size()) {
         throw new IllegalArgumentException("Selected sources have duplicate output paths");
      }
      return targets;
   }

   // Reads on a background thread into a small pool of buffers so that reading and writing overlap.
   public static boolean copyStream(InputStream input, OutputStream output, CancelToken token, Function1 progress) {
      try {
         // Three 1 MiB buffers move back and forth between the reader and this loop, which bounds
         // memory to about 3 MiB per copy.
         ArrayBlockingQueue freeBuffers = new ArrayBlockingQueue<>(3);
         for (int i = 0; i < 3; i++) {
            freeBuffers.put(new byte[1048576]);
         }
         ArrayBlockingQueue filledBuffers = new ArrayBlockingQueue<>(4);
         AtomicReference readError = new AtomicReference<>();
         Thread thread = new Thread(new ReaderTask(8, readError, freeBuffers, input, filledBuffers), "twig-copy-read");
         // As a daemon, the reader thread cannot keep the JVM alive if it stays blocked.
         thread.setDaemon(true);
         thread.start();
         try {
            while (!token.isCancelled()) {
               // The 500 ms poll timeout lets cancellation be noticed even while the reader is
               // stalled.
               Pair pair = (Pair) filledBuffers.poll(500L, TimeUnit.MILLISECONDS);
               if (pair == null) {
                  continue;
               }
               byte[] b = (byte[]) pair.getFirst();
               int count = ((Number) pair.getSecond()).intValue();
               if (count >= 0) {
                  // The buffer goes back to the free queue only after the write returns, so the
                  // reader never refills data still being written.
                  output.write(b, 0, count);
                  freeBuffers.put(b);
                  progress.invoke(count);
                  continue;
               }
               // A negative count ends the loop: if the reader recorded an error it is thrown,
               // otherwise the stream is complete.
               Throwable error = (Throwable) readError.get();
               if (error != null) {
                  RuntimeException runtimeError = error instanceof RuntimeException ? (RuntimeException) error : null;
                  // RuntimeExceptions are rethrown as they are; other throwables are wrapped in an
                  // FsException that keeps the cause.
                  throw runtimeError == null ? new FsException("Read failed: " + error.getMessage(), error) : runtimeError;
               }
               return true;
            }
            return false;
         } finally {
            // The reader is interrupted on every exit, including cancel and failure, so it does
            // not stay blocked on a queue.
            thread.interrupt();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Counts folders, files and bytes below the given file.
   public static final void getResolvedPath(Ref.IntRef dirs, Ref.IntRef files, Ref.LongRef bytes, CancelToken token, File file) {
      // Cancellation throws instead of returning, so a partial count never reaches the caller.
      if (token.isCancelled()) {
         throw new CancellationException("Size planning cancelled");
      }
      // The counters are shared across the recursion. A folder holding files of 10 and 20 bytes
      // gives dirs 1, files 2, bytes 30.
      if (file.isDir) {
         dirs.element++;
         for (File child : (List<File>) FileSourceFactory.fileSystemOf(file).listFiles(file)) {
            getResolvedPath(dirs, files, bytes, token, child);
         }
      } else {
         files.element++;
         bytes.element += file.size;
      }
   }

   public static long copyWithProgress(InputStream input, OutputStream output, CopyContext context, long total, long already) {
      Ref.LongRef copied = new Ref.LongRef();
      // Starting at already makes both the progress reports and the return value include bytes
      // copied in an earlier run.
      copied.element = already;
      // Returns the final byte count, or -1 when the context is cancelled.
      return copyStream(input, output, new CancelAdapter(13, context), new ProgressReporter(copied, context, total, 2))
            ? copied.element
            : -1L;
   }

   public static File writeFileDispatch(FileSystem fs, File parent, String name, File targetFile, Function1 writer) {
      try {
         // A new file is created and written; on any failure it is deleted and the original error
         // is rethrown.
         if (targetFile == null) {
            targetFile = fs.createFile(parent, name);
            try {
               try (OutputStream output = fs.openOutputStream(targetFile, false)) {
                  writer.invoke(output);
               }
               return targetFile;
            } catch (Throwable e) {
               // remove the incomplete file, keeping the original failure
               try {
                  fs.delete(targetFile);
               } catch (Throwable ignored) {
               }
               throw e;
            }
         }

         // When the file system can overwrite in place, the existing target is rewritten directly.
         if (fs.canOverwriteInPlace()) {
            try (OutputStream output = fs.openOutputStream(targetFile, false)) {
               writer.invoke(output);
            }
         } else {
            // write next to the target first, then swap it in
            String tempName = name.concat(".twigpart");
            File tempFile;
            OutputStream tempOutput;
            try {
               tempFile = fs.createFile(parent, tempName);
               tempOutput = fs.openOutputStream(tempFile, false);
            } catch (Throwable e) {
               tempFile = null;
               tempOutput = null;
            }

            if (tempFile != null) {
               try {
                  try (OutputStream output = tempOutput) {
                     writer.invoke(output);
                  }
               } catch (Throwable e) {
                  try {
                     fs.delete(tempFile);
                  } catch (Throwable ignored) {
                  }
                  throw e;
               }
               // The target is deleted, ignoring errors, before the rename. A failed rename is
               // reported as a RenameException with the temporary and intended names.
               try {
                  fs.delete(targetFile);
               } catch (Throwable ignored) {
               }
               try {
                  targetFile = fs.rename(tempFile, name);
                  return targetFile;
               } catch (Throwable e) {
                  throw new RenameException(tempFile.name(), name, e);
               }
            }

            try (OutputStream output = fs.openOutputStream(targetFile, false)) {
               writer.invoke(output);
            }
         }
         return targetFile;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Counts an item as done without copying it.
   public static void skipItem(File item, CopyContext context) {
      // Clamping at 0 stops a negative size from lowering the total; the listener learns whether
      // the item was a folder.
      long copied = context.copied = RangesKt.coerceAtLeast(item.size, 0L) + context.copied;
      CopyListener listener = context.listener;
      if (listener != null) {
         listener.onProgress(copied, context.total);
      }
      if (listener != null) {
         listener.onItemDone(item.isDir);
      }
   }

   public static void copyAll(List items, File destDir, boolean move, CopyListener listener, CancelToken cancel,
         ConflictResolver resolver, long totalBytes, CopyJournal journal, Map names, Map targetPaths, int defaults) {
      try {
         File dest = destDir;
         // Bits in defaults replace arguments: 8 drops the listener, 0x10 uses a token that never
         // cancels, 0x40 forces size planning, 0x80 drops the journal, 0x100 drops names and 0x200
         // drops targetPaths.
         CopyListener copyListener = (defaults & 8) != 0 ? null : listener;
         CancelToken cancelToken = (defaults & 0x10) != 0 ? new NoCancel(10) : cancel;
         if ((defaults & 0x40) != 0) {
            totalBytes = -1L;
         }
         CopyJournal copyJournal = (defaults & 0x80) != 0 ? null : journal;
         Map empty = MapsKt.emptyMap();
         Map targetNames = (defaults & 0x100) != 0 ? empty : names;
         Map paths = (defaults & 0x200) == 0 ? targetPaths : empty;

         if (copyJournal != null) {
            // Clearing failedAt means only a failure from this run is recorded.
            copyJournal.failedAt = null;
         }

         // Roots already marked done under their "root:" key are left out of the size plan.
         ArrayList pending = new ArrayList<>();
         for (Object element : items) {
            File item = (File) element;
            if (copyJournal != null) {
               Set completed = copyJournal.completed;
               if (completed != null && completed.contains("root:".concat(CopyJournal.key(item, destDir)))) {
                  continue;
               }
            }
            pending.add(element);
         }

         if (totalBytes < 0L) {
            // Planning uses a token that never cancels, so it walks every pending item in full.
            NoCancel planToken = new NoCancel(10);
            Ref.LongRef bytes = new Ref.LongRef();
            Ref.IntRef files = new Ref.IntRef();
            Ref.IntRef dirs = new Ref.IntRef();
            for (File item : (ArrayList<File>) pending) {
               getResolvedPath(dirs, files, bytes, planToken, item);
            }
            totalBytes = bytes.element;
         }

         CopyContext context = new CopyContext(copyListener, cancelToken, resolver, totalBytes, move, copyJournal);
         // All names and paths are checked before anything is written, so a bad entry fails the
         // run with no changes.
         for (Object value : targetNames.values()) {
            if (!isSafeName((String) value)) {
               throw new IllegalArgumentException("Invalid destination name");
            }
         }
         for (Object value : paths.values()) {
            if (!isValidRelativePath((String) value)) {
               throw new IllegalArgumentException("Invalid destination path");
            }
         }

         FileSystem destFs = FileSourceFactory.fileSystemOf(destDir);
         for (File item : (List<File>) items) {
            CancelToken token = context.cancel;
            if (token.isCancelled() || context.aborted) {
               // Breaking out still reaches onFinished below; the return inside the folder loop
               // does not.
               break;
            }
            if (!isSafeName(item.name())) {
               if (copyListener != null) {
                  copyListener.onInvalidName(item);
               }
               continue;
            }
            if (copyJournal != null) {
               Set completed = copyJournal.completed;
               if (completed != null && completed.contains("root:".concat(CopyJournal.key(item, destDir)))) {
                  continue;
               }
            }
            if (copyJournal != null && copyJournal.skippedPairs.contains(item.key() + "" + destDir.key())) {
               skipItem(item, context);
               continue;
            }

            try {
               List segments;
               // A relative path takes priority over a plain name; without either, the item keeps
               // its own name.
               String path = (String) paths.get(item.key());
               if (path != null) {
                  segments = b3.j_2.r1(path, new char[]{'/'}, 6);
               } else {
                  String name = (String) targetNames.get(item.key());
                  if (name == null) {
                     name = item.name();
                  }
                  segments = CollectionsKt.listOf(name);
               }

               // create the intermediate folders of the target path
               File parent = dest;
               for (Object element : F2.j_2.E0(segments)) {
                  String segment = (String) element;
                  if (token.isCancelled()) {
                     return;
                  }
                  Map children = childrenByName(context, destFs, parent);
                  File child = (File) children.get(segment);
                  if (child != null && !child.isDir) {
                     // A file standing where a folder is needed fails this item; created folders
                     // are added to the cache.
                     throw new FsException("Destination is not a directory: " + segment, null, 2, null);
                  }
                  if (child == null) {
                     child = destFs.createDirectory(parent, segment);
                     children.put(segment, child);
                  }
                  parent = child;
               }

               String root = item.root;
               boolean isDir = item.isDir;
               String sourcePath = item.path;
               // For a folder on the same root, the destination parent is compared with the source
               // path to refuse copying a folder into itself or below itself.
               if (isDir && Intrinsics.areEqual(root, parent.root)) {
                  String parentPath = parent.path;
                  if (sourcePath.startsWith("/")
                        && (Intrinsics.areEqual(b3.j_2.I1(parentPath, '/'), b3.j_2.I1(sourcePath, '/'))
                              || parentPath.startsWith(b3.j_2.I1(sourcePath, '/') + "/"))) {
                     throw new FsException("Cannot copy a directory into itself: " + item.name(), null, 2, null);
                  }
               }

               String targetName = (String) F2.j_2.N0(segments);
               File occupant = (File) childrenByName(context, destFs, parent).get(targetName);
               // An occupant with the item's own key means the source and the destination are the
               // same entry.
               if (Intrinsics.areEqual(occupant != null ? occupant.key() : null, item.key())) {
                  throw new FsException("Source and destination are the same: " + item.name(), null, 2, null);
               }

               // A move is done natively only on the same root with a free target name, and only
               // if destFs.move reports success. Otherwise the item is copied and its source
               // deleted afterwards.
               if (move && Intrinsics.areEqual(root, parent.root) && occupant == null && destFs.move(item, parent, targetName)) {
                  // The move changed the parent outside the cache, so its listing is dropped and
                  // read again on next use.
                  context.listings.remove(parent.key());
                  if (copyJournal != null) {
                     copyJournal.completed.add("root:" + CopyJournal.key(item, destDir));
                  }
                  if (copyListener != null) {
                     copyListener.onItemDone(isDir);
                  }
               } else {
                  // File records use the destination parent as the folder, matching copyItem's
                  // key; root markers use destDir.
                  String key = copyJournal != null ? CopyJournal.key(item, parent) : null;
                  File source;
                  // a resumed file is looked up again in case it changed
                  if (copyJournal != null && (copyJournal.partials.containsKey(key) || copyJournal.doneFiles.containsKey(key)) && !isDir) {
                     source = FileSourceFactory.fileSystemOf(item).findFile(sourcePath);
                     if (source == null) {
                        throw new FsException("Source unavailable: " + item.name(), null, 2, null);
                     }
                  } else {
                     source = item;
                  }
                  boolean copied = copyItem(source, parent, context, targetName);
                  if (move && copied) {
                     // The source is deleted only when copyItem returned true, so a skipped or
                     // partly copied item stays in place.
                     FileSourceFactory.fileSystemOf(item).delete(item);
                  }
                  if (copied && copyJournal != null) {
                     copyJournal.completed.add("root:" + CopyJournal.key(item, destDir));
                  }
               }
            } catch (Throwable e) {
               // Records this item only if no deeper failure was recorded, using the name taken
               // from its journal entry.
               if (copyJournal != null && copyJournal.failedAt == null) {
                  String key = CopyJournal.key(item, destDir);
                  PartialCopy partial = (PartialCopy) copyJournal.partials.get(key);
                  String name;
                  if (partial == null) {
                     File done = (File) copyJournal.doneFiles.get(key);
                     name = done != null ? done.name() : item.name();
                  } else {
                     name = partial.targetName;
                  }
                  copyJournal.failedAt = new CopyTarget(item, destDir, name);
               }
               throw e;
            }
         }

         if (copyListener != null) {
            copyListener.onFinished();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
