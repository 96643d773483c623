/*
 * Keeps the sources and options of a pending file operation and checks a chosen destination for
 * it. validateSources returns the string resource of the first check that fails, or null;
 * destinationNames gives the name map its last check reads, and summary builds multi-line text
 * from either the probe's roots or the source list. The destination and the resolved, dirty,
 * confirmed and readOnly flags are mutable and read on each call, so results follow their current
 * values.
 */
package app.ui;

import app.archive.Probe;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShareTargetChecker {

    public final List sources;
    public XFile destination;
    public boolean dirty;
    public final boolean remote;
    public final CompressOptions root;
    public final Map labels;
    public boolean resolved;
    public final ProbeHeader header;
    public boolean confirmed;
    /** The state of the read-only box of CompressDialog and ItemInfoDialog (CheckChangeListener kinds 0 and 2). */
    public boolean readOnly;

    /**
     * resolved and confirmed always start false; labels and the remaining arguments are stored as
     * given.
     */
    public ShareTargetChecker(List sources, XFile destination, boolean dirty, boolean remote, CompressOptions root,
            Map labels, ProbeHeader header, int defaultsMask) {
        T2.i.e("sources", sources);
        // Bits of defaultsMask select the default (null) for root and header.
        CompressOptions rootOrDefault = (defaultsMask & 0x10) != 0 ? null : root;
        ProbeHeader headerOrDefault = (defaultsMask & 0x80) != 0 ? null : header;
        this.sources = sources;
        this.destination = destination;
        this.dirty = dirty;
        this.remote = remote;
        this.root = rootOrDefault;
        this.labels = labels;
        resolved = false;
        this.header = headerOrDefault;
        confirmed = false;
    }

    /** The name the dialogs and the host use for validateSources. */
    public final Integer checkTarget(XFile destination) {
        return validateSources(destination);
    }

    /**
     * Returns the string resource describing why the destination can't be used, or null when it can.
     */
    public final Integer validateSources(XFile destination) {
        T2.i.e("destination", destination);
        // Checks run in this order and the first failure wins: not a writable folder, resolved
        // without labels, repeated source names, FileSelection's conflict message, then a source
        // mapping onto its own path.
        if (!app.fs2.FileSourceFactory.isWritableFolder(destination)) {
            return 2131624588;
        }
        boolean resolved = this.resolved;
        if (resolved && labels == null) {
            return 2131625125;
        }
        CompressOptions root = this.root;
        List sources = this.sources;
        if (root != null && !resolved) {
            // The selected entry names must be distinct.
            ArrayList list = new ArrayList<>(F2.l_2.N0(sources, 10));
            Iterator ref = sources.iterator();
            while (ref.hasNext()) {
                list.add(((XFile) ref.next()).getName());
            }
            // This returns the same resource as the missing-labels check, so both cases show one
            // message.
            if (F2.j_2.X0(list).size() != sources.size()) {
                return 2131625125;
            }
        }
        kotlinx.coroutines.flow.MutableStateFlow lock = FileSelection.selectionFlow;
        // The third argument is true whenever root, header or resolved is set, so only a plain
        // selection is checked with false.
        Number number = FileSelection.findConflictMessage(destination, sources, root != null || header != null || this.resolved);
        if (number != null) {
            return number.intValue();
        }
        if (root == null && this.resolved) {
            String path = destination.path;
            if (b3.r_2.B0(path, "/", false) && !sources.isEmpty()) {
                for (XFile source : (List<XFile>) sources) {
                    if (T2.i.a(source.scheme, destination.scheme)
                            && T2.i.a(b3.j_2.t1(path, '/') + "/" + destinationNames().get(UiHelpers.buildFileKey(source)), source.path)) {
                        return 2131624151;
                    }
                }
            }
        }
        return null;
    }

    public final Map destinationNames() {
        boolean resolved = this.resolved;
        Map map = kotlin.collections.MapsKt.emptyMap();
        if (!resolved) {
            return map;
        }
        Map labels = this.labels;
        CompressOptions root = this.root;
        if (root != null) {
            String basePath = (String) root.basePath;
            if (basePath != null) {
                if (labels != null) {
                    map = labels;
                }
                // Values are made relative to the base path.
                Map relative = new LinkedHashMap<>(F2.A_2.r0(map.size()));
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Object key = entry.getKey();
                    String value = (String) entry.getValue();
                    // Keys and iteration order are kept; a value equal to basePath becomes empty,
                    // so basePath "a/b" turns the value "a/b" into "".
                    relative.put(key, T2.i.a(value, basePath) ? "" : b3.j_2.Y0(value, basePath.concat("/")));
                }
                return relative;
            }
        }
        // With no root or no basePath the labels come back as they are, or the empty map when
        // labels is null.
        return labels != null ? labels : map;
    }

    public final String summary() {
        String ellipsis = "\n\u2026";
        ProbeHeader header = this.header;
        if (header != null) {
            Probe probe = (Probe) header.probe;
            if (probe != null) {
                LineFormatter formatter = new LineFormatter(this, 0);
                return F2.j_2.h1(probe.roots, "\n", null, null, formatter, 30).concat(probe.complete ? "" : ellipsis);
            }
        }
        List sources = this.sources;
        // Without a probe the source list goes through F2.j_2.s1 with 4 and LineFormatter kind 1;
        // the ellipsis line is added only above four sources, so 6 sources add it and 4 do not.
        return F2.j_2.h1(F2.j_2.s1(sources, 4), "\n", null, null, new LineFormatter(this, 1), 30)
                .concat(sources.size() <= 4 ? "" : ellipsis);
    }
}
