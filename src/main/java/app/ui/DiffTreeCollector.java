/*
 * Turns a flow of comparison events into lists shared with the creator. Progress events go to
 * onEvent, errored directories and entries go to errors, and each listed entry is sorted into
 * results or pending by DiffUtils.toDiffAction. mode chooses which side of an entry is primary:
 * left for 0, right otherwise. A directory placed in either list is added to skipPrefixes, so
 * callbacks that arrive later for that directory are dropped whole. The lists are stored by
 * reference and mutated in place.
 */
package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;
import java.util.List;

public final class DiffTreeCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final ArrayList<String> errors;
    public final ArrayList<KeyedEntry> results;
    public final ArrayList<KeyedEntry> pending;
    /**
     * Grows during collection and affects only CommandCallback events emitted after a directory
     * was added to it.
     */
    public final ArrayList<String> skipPrefixes;
    public final int mode;
    public final kotlin.jvm.functions.Function1 onEvent;
    public final CompareOptions comparer;

    public DiffTreeCollector(kotlin.jvm.functions.Function1 onEvent, ArrayList<String> errors, ArrayList<String> skipPrefixes, int mode, ArrayList<KeyedEntry> results, CompareOptions comparer, ArrayList<KeyedEntry> pending) {
        this.onEvent = onEvent;
        this.errors = errors;
        this.skipPrefixes = skipPrefixes;
        this.mode = mode;
        this.results = results;
        this.comparer = comparer;
        this.pending = pending;
    }

    @Override
    public Object emit(Object o, kotlin.coroutines.Continuation continuation) {
        CompareEvent event = (CompareEvent) o;
        boolean b = event instanceof Progress;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (b) {
            this.onEvent.invoke(event);
            return unit;
        } else if (event instanceof DirectoryDone) {
            DirectoryDone done = (DirectoryDone) event;
            // Only an ERROR state is recorded; any other DirectoryDone event is consumed without
            // effect.
            if (done.state == CompareStatus.ERROR) {
                this.errors.add(done.dirKey);
            }
            return unit;
        } else if (!(event instanceof CommandCallback)) {
            return unit;
        } else {
            if (!this.skipPrefixes.isEmpty()) {
                for (String str : this.skipPrefixes) {
                    String path = ((CommandCallback) event).path;
                    // the listed directory is a skipped prefix itself or lies below one
                    if (T2.i.a(path, str) || b3.r_2.B0(path, str + "/", false)) {
                        return unit;
                    }
                }
            }
            CommandCallback commandCallback = (CommandCallback) event;
            for (CompareEntry compareEntry : (List<CompareEntry>) commandCallback.entries) {
                String string = commandCallback.path.length() == 0 ? compareEntry.name : l.E_2.g(commandCallback.path, "/", compareEntry.name);
                // An errored entry is still logged here and is then classified below like any
                // other entry.
                if (compareEntry.state == CompareStatus.ERROR) {
                    this.errors.add(string);
                }
                XFile primary = compareEntry.left;
                if (this.mode != 0) {
                    primary = compareEntry.right;
                }
                XFile secondary = compareEntry.right;
                if (this.mode != 0) {
                    secondary = compareEntry.left;
                }
                // Action 0 keeps the primary file as a result, action 1 queues the secondary file
                // as pending, and any other ordinal drops the entry.
                int ordinal = DiffUtils.toDiffAction(compareEntry.state, compareEntry.isDir, this.mode).ordinal();
                if (ordinal == 0) {
                    // An action-0 entry with no primary file adds nothing and also skips the
                    // directory bookkeeping.
                    if (primary == null) {
                        continue;
                    } else {
                        // The flag is false when there is no secondary file; otherwise
                        // DiffUtils.isNewer compares the two files under comparer.
                        this.results.add(new KeyedEntry(primary, string, secondary != null && DiffUtils.isNewer(primary, secondary, this.comparer)));
                        if (compareEntry.isDir) {
                            // Recording the directory here stops its children from being listed
                            // again as separate results.
                            this.skipPrefixes.add(string);
                        }
                    }
                } else if (ordinal == 1 && secondary != null) {
                    this.pending.add(new KeyedEntry(secondary, string, false));
                    if (compareEntry.isDir) {
                        this.skipPrefixes.add(string);
                    }
                }
            }
            return unit;
        }
    }
}
