package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A copy of explicit (source, target folder) pairs: the sources may go to different folders.
 * With resolveNames, a source whose name is taken in its target folder gets a free name
 * ("a (1).txt"); the plan is made once (renames, keyed by the source's uri) and kept for a rerun.
 */
public final class PairCopyOperation extends TransferRoute {
    public final List pairs;
    public final boolean resolveNames;
    public Map renames;
    public final ArrayList sources;

    public PairCopyOperation(List pairs, boolean resolveNames) {
        super();
        T2.i.e("pairs", pairs);
        this.pairs = pairs;
        this.resolveNames = resolveNames;
        ArrayList list = new ArrayList(pairs.size());
        for (Object pair : pairs) {
            list.add((XFile) ((kotlin.Pair) pair).getFirst());
        }
        this.sources = list;
    }

    @Override
    public final List getEntries() {
        return this.sources;
    }
}
